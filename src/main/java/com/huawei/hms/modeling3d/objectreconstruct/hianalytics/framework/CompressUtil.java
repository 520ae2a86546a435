/*
 * Compresses a byte array with zlib deflate into an in-memory buffer and returns the compressed
 * bytes, or an empty array if any step throws; the deflater is ended and the stream closed on both
 * paths.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.log.HiLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

public class CompressUtil {
    /**
     * 关闭流
     */
    private static void closeStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                HiLog.sw("StreamUtil", "closeStream(): Exception: close OutputStream error!");
            }
        }
    }


    public static byte[] compress(byte[] input) {
        byte[] out = new byte[0];
        ByteArrayOutputStream baos = null;
        Deflater deflater = null;
        try {
            baos = new ByteArrayOutputStream();
            deflater = new Deflater();
            deflater.setInput(input);
            // finish() marks the input as complete; without it, finished() would not become true
            // and the loop below would not end.
            deflater.finish();
            final byte[] bufZip = new byte[1024];
            while(!deflater.finished()) {
                // deflate reports how many bytes of the 1024-byte buffer it filled, so only that
                // prefix is copied; for example, 3000 compressed bytes take at least three passes.
                int rlenZip = deflater.deflate(bufZip);
                baos.write(bufZip, 0, rlenZip);
            }
            out = baos.toByteArray();
        } catch (Exception e) {
            HiLog.e("StreamUtil", "getBitZip, Exception: e " + e.getMessage());
        } finally {
            if (deflater != null) {
                // end() frees the native zlib memory right away instead of waiting for garbage
                // collection.
                deflater.end();
            }
            closeStream(baos);
        }
        return out;
    }
}
