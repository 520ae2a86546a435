/*
 * Stand-in for HMS Network Kit's HttpClient: the timeouts and retry setting of a client, kept in
 * an OkHttpClient that does the real HTTP.
 */
package com.huawei.hms.network.httpclient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClient {
    private final OkHttpClient okHttpClient;

    private HttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public Builder callTimeout(int millis) {
            builder.callTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder connectTimeout(int millis) {
            builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder readTimeout(int millis) {
            builder.readTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder writeTimeout(int millis) {
            builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
            return this;
        }

        public Builder retryTimeOnConnectionFailure(int times) {
            // Any count above 0 only turns OkHttp's retry on, so 1 and 5 give the same client,
            // unlike Network Kit, where the number sets the retries.
            builder.retryOnConnectionFailure(times > 0);
            return this;
        }

        /** OkHttp speaks no QUIC, so only false can be honoured. */
        public Builder enableQuic(boolean enable) {
            return this;
        }

        public HttpClient build() {
            return new HttpClient(builder.build());
        }
    }
}
