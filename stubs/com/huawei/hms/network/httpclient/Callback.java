/*
 * Stand-in for HMS Network Kit's Callback of a queued Submit.
 */
package com.huawei.hms.network.httpclient;

import java.io.IOException;

public interface Callback<T> {
    void onResponse(Submit<T> submit, Response<T> response) throws IOException;

    void onFailure(Submit<T> submit, Throwable throwable);
}
