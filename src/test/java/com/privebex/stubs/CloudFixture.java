package com.privebex.stubs;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * One stand-in cloud server for the test run, with GRS pointed at it, and photos to upload.
 */
public final class CloudFixture {
    private static Modeling3dCloudServer server;

    private CloudFixture() {
    }

    public static synchronized Modeling3dCloudServer server() throws IOException {
        if (server == null) {
            server = Modeling3dCloudServer.start(8192);
            System.setProperty("grs.com.huawei.cloud.modeling3d.ROOT", server.url());
        }
        return server;
    }

    /** Writes count images of one size into a new folder dir, each a different colour. */
    public static File photos(File dir, int count, int width, int height, String format) throws IOException {
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(i * 12 % 256, 255 - i * 12 % 256, 128));
            graphics.fillRect(0, 0, width, height / (i + 1));
            ImageIO.write(image, format, new File(dir, "photo_" + i + "." + format));
        }
        return dir;
    }
}
