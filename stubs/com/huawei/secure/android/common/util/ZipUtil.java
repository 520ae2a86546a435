/*
 * Stand-in for secure-android-common's ZipUtil: unzips an archive into a folder, refusing entries
 * that would land outside it and archives past the given total size or entry count.
 */
package com.huawei.secure.android.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * @param cover whether an existing file is overwritten; when false it is kept
     * @return the files written; empty when the archive cannot be read
     */
    public static List<File> unZipNew(String zipFile, String targetDir, long maxTotalSize, int maxEntries, boolean cover)
            throws SecurityCommonException {
        File target = new File(targetDir);
        List<File> written = new ArrayList<>();
        long total = 0;
        int entries = 0;
        byte[] buffer = new byte[8192];
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(zipFile)))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (++entries > maxEntries) {
                    throw new SecurityCommonException("too many entries in " + zipFile);
                }
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath() + File.separator)) {
                    throw new SecurityCommonException("entry outside the target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                if (out.exists() && !cover) {
                    continue;
                }
                written.add(out);
                try (OutputStream os = new FileOutputStream(out)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        total += read;
                        if (total > maxTotalSize) {
                            throw new SecurityCommonException("archive larger than " + maxTotalSize);
                        }
                        os.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            written.clear();
        }
        return written;
    }
}
