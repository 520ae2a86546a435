/*
 * Stand-in for HMS Network Kit's RequestBody: what a request streams to the server.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;
import java.io.OutputStream;

public abstract class RequestBody {
    public abstract String contentType();

    public abstract long contentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
