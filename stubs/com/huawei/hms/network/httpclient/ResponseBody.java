/*
 * Stand-in for HMS Network Kit's ResponseBody: the bytes of an answer, streamed from the wire.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.io.InputStream;

public class ResponseBody {
    private final InputStream inputStream;
    private final long contentLength;

    public ResponseBody(InputStream inputStream, long contentLength) {
        this.inputStream = inputStream;
        this.contentLength = contentLength;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /** The length the server announced, or -1. */
    public long getContentLength() {
        return contentLength;
    }

    public byte[] bytes() throws IOException {
        try (InputStream in = inputStream) {
            return in.readAllBytes();
        }
    }
}
