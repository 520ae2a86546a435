/*
 * Stand-in for HMS Network Kit's Submit: one HTTP call, run at once or queued.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public interface Submit<T> {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();
}
