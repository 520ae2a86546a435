/*
 * Shared helpers for the Robolectric tests: one Modeling3dCloudServer per run, generated photo
 * folders, a model upload through the SDK, a chunked zip server, a way to queue Handler messages
 * together and a polling wait on the main looper. The server lives in a static field made on first
 * call and is never stopped here, so every test class shares it and its tasks. Its URL goes into
 * the system property grs.com.huawei.cloud.modeling3d.ROOT, which GrsClient checks before its
 * routes file. Work that posts back to the main looper runs only when the looper is idled, which
 * is why tests wait through awaitOnMainLooper.
 */
package com.privebex.stubs;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * One stand-in cloud server for the test run, with GRS pointed at it, and photos to upload.
 */
public final class CloudFixture {
    private static Modeling3dCloudServer server;

    private CloudFixture() {
    }

    /**
     * synchronized so that two first calls cannot both start a server; the property is set before
     * any caller receives the instance.
     */
    public static synchronized Modeling3dCloudServer server() throws IOException {
        if (server == null) {
            server = Modeling3dCloudServer.start(8192);
            System.setProperty("grs.com.huawei.cloud.modeling3d.ROOT", server.url());
        }
        return server;
    }

    /** Writes count images of one size into a new folder dir, each of other colours and noise. */
    public static File photos(File dir, int count, int width, int height, String format) throws IOException {
        // mkdirs leaves an existing folder and its files in place, so a second call on the same
        // dir overwrites photo_0 upward and keeps any others.
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            // (i * 12) % 256 sets red and green: i = 3 gives red 36, green 219, blue 128, and i =
            // 22 gives 264 % 256 = 8, green 247. Colours repeat every 64 photos, and only the top
            // half is filled.
            graphics.setColor(new Color(i * 12 % 256, 255 - i * 12 % 256, 128));
            graphics.fillRect(0, 0, width, height / 2);
            // The top-left 96x96 block gets random pixels seeded by i, so each index looks the
            // same in every run but differs from the others; an image smaller than 96 on a side
            // would make setRGB go out of bounds.
            Random noise = new Random(i);
            for (int x = 0; x < 96; x++) {
                for (int y = 0; y < 96; y++) {
                    image.setRGB(x, y, noise.nextInt());
                }
            }
            // Files are named photo_0 to photo_{count-1} with format as the extension, for example
            // photo_3.jpg, and dir is returned so callers can list it.
            ImageIO.write(image, format, new File(dir, "photo_" + i + "." + format));
        }
        return dir;
    }

    /** A model task whose photos went up through the SDK, which the stand-in server completes. */
    public static String reconstructedTask(Context context) throws Exception {
        // Only onResult releases the latch, so an upload that ends in onError leaves the wait to
        // run its full 60 s and then fail.
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(context);
        String taskId = engine.initTask(new Modeling3dReconstructSetting.Factory().create()).getTaskId();
        CountDownLatch uploaded = new CountDownLatch(1);
        engine.setReconstructUploadListener(new Modeling3dReconstructUploadListener() {
            @Override
            public void onUploadProgress(String id, double progress, Object ext) {
            }

            @Override
            public void onResult(String id, Modeling3dReconstructUploadResult result, Object ext) {
                uploaded.countDown();
            }

            @Override
            public void onError(String id, int code, String message) {
            }
        });
        // Each task gets its own cache folder named after its id, and the engine is given that
        // folder's path.
        engine.uploadFile(taskId, photos(new File(context.getCacheDir(), "photos_" + taskId), 20, 1280, 720, "jpg").getPath());
        // This blocks the test thread without idling the main looper, so it succeeds only when
        // onResult is called from another thread.
        if (!uploaded.await(60, TimeUnit.SECONDS)) {
            throw new AssertionError("upload of " + taskId + " did not finish");
        }
        return taskId;
    }

    /**
     * Starts a loopback server that answers every request with a zip of one entry, sent chunked, so
     * that its length is unknown to the client. The caller stops it.
     */
    public static HttpServer chunkedZipServer(String entryName, byte[] entry) throws IOException {
        // Closing the ZipOutputStream writes the zip's central directory, so the bytes are
        // complete only after this try block.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entryName));
            out.write(entry);
        }
        // Port 0 lets the system choose a free port, which callers read from getAddress; a backlog
        // of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // A response length of 0 makes the JDK server send the body chunked, which keeps its
            // length from the client; every path under / gets the same bytes.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip.toByteArray());
            }
        });
        server.start();
        return server;
    }

    /** Sends the messages to handler so that it takes none of them before the last is queued. */
    public static void sendTogether(Handler handler, Message... messages) {
        // The first posted runnable holds the handler's thread on the latch, so the messages sent
        // meanwhile only queue, and counting down releases them in order. An interrupt restores
        // the flag and releases the handler early.
        CountDownLatch hold = new CountDownLatch(1);
        handler.post(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        for (Message message : messages) {
            handler.sendMessage(message);
        }
        hold.countDown();
    }

    /** Runs the main looper until done holds, for at most 30 s. */
    public static void awaitOnMainLooper(BooleanSupplier done) throws InterruptedException {
        // 600 rounds of idling and a 50 ms sleep make the 30 s; the sleep lets other threads post
        // back between idles.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A final idle runs whatever was posted during the last sleep, so a condition met right at
        // the limit still passes.
        ShadowLooper.idleMainLooper();
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
