/*
 * Holds a header map produced by its Builder. Creating a Builder already builds a
 * RestClientContext and fills in every default header, so callers only add extra or overriding
 * entries before calling build.
 */
package com.huawei.hms.objreconstructsdk.client;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;

import java.util.HashMap;
import java.util.Map;

public class RestClientRequestHeaders {
    private Map<String, String> headers = null;


    public Map<String, String> getHeaders() {
        return headers;
    }

    private RestClientRequestHeaders(Builder builder) {
        this.headers = builder.headers;
    }

    public static class Builder {
        private Map<String, String> headers = new HashMap<>();
        private RestClientContext context = null;

        /**
         * getDefaultHeader adds into this builder's own map and returns that same map through a
         * nested build, so the assignment keeps the same map.
         */
        public Builder() {
            this.context = new RestClientContext(ReconstructApplication.getInstance());
            this.headers = context.getDefaultHeader(this);
        }

        public Builder add(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public RestClientRequestHeaders build() {
            return new RestClientRequestHeaders(this);
        }
    }

}
