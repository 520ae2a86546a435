/*
 * Compresses a byte array with the zlib deflate format at default settings and collects the output
 * in memory. Output is drained through a 1024-byte buffer until the deflater reports it is done.
 * Any exception is logged and gives an empty array, and the deflater and stream are released in
 * every case.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework;

import com.huawei.hms.modeling3d.motioncapture.hianalytics.core.log.HiLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;

public class DeflateUtil {
    // Compresses the input; returns an empty array if compression fails.
    public static byte[] deflate(byte[] input) {
        byte[] result = new byte[0];
        ByteArrayOutputStream outputStream = null;
        Deflater deflater = null;
        try {
            outputStream = new ByteArrayOutputStream();
            deflater = new Deflater();
            deflater.setInput(input);
            // finish() must come before the loop; without it, finished() never turns true and the
            // loop would not end.
            deflater.finish();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                // The count returned by deflate limits each write, so 2500 compressed bytes come
                // out as writes of 1024, 1024 and 452.
                outputStream.write(buffer, 0, deflater.deflate(buffer));
            }
            result = outputStream.toByteArray();
        } catch (Exception e) {
            HiLog.e("StreamUtil", "getBitZip, Exception: e " + e.getMessage());
        } finally {
            if (deflater != null) {
                // end() frees the native zlib memory the Deflater holds.
                deflater.end();
            }
            closeStream(outputStream);
        }
        return result;
    }

    private static void closeStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                HiLog.sw("StreamUtil", "closeStream(): Exception: close OutputStream error!");
            }
        }
    }
}
