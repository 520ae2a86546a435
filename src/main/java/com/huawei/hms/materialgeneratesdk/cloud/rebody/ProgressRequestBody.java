/*
 * Lets the network client send a file as a request body and report progress. The client reads
 * contentLength and contentType, then writeTo copies the file into its stream and calls
 * UploadCallback with the running byte total. Each writeTo call reopens the file and counts from
 * zero, so a body that is sent again reports its progress from the start again.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

import com.huawei.hms.network.httpclient.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Streams a file as the request body and reports upload progress after each chunk is written.
 */
public class ProgressRequestBody extends RequestBody {
    private final File mFile;

    private final String mMediaType;

    /**
     * Called on whatever thread runs writeTo; a null listener fails on the first chunk.
     */
    private final UploadCallback mListener;

    public ProgressRequestBody(File file, String mediaType, UploadCallback listener) {
        mFile = file;
        mMediaType = mediaType;
        mListener = listener;
    }

    @Override
    public long contentLength() {
        // Read from the file each time it is called.
        return mFile.length();
    }

    @Override
    public String contentType() {
        return mMediaType;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Copies in chunks of up to 8192 bytes.
        byte[] buffer = new byte[8192];
        // A long, so files past 2 GB still count correctly.
        long uploadLength = 0;
        int readBytes;
        // Only the input stream is closed here. The output stream belongs to the caller.
        try (FileInputStream in = new FileInputStream(mFile)) {
            // An empty file ends the loop at once, so no progress is ever reported for it.
            while ((readBytes = in.read(buffer)) != -1) {
                uploadLength += readBytes;
                out.write(buffer, 0, readBytes);
                // Reports the running total, not the chunk size. For example, a 20000-byte file
                // reports 8192, 16384 and then 20000.
                mListener.onProgressUpdate(uploadLength);
            }
        }
    }

    public interface UploadCallback {
        /**
         * readBytes is the total number of bytes written so far.
         */
        void onProgressUpdate(long readBytes);
    }
}
