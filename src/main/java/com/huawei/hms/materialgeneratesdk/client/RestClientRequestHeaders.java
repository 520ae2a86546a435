/*
 * Wraps a header map built through the nested Builder. Creating a Builder already fills the map
 * with RestClientContext defaults, so callers can add or override entries before calling build.
 */
package com.huawei.hms.materialgeneratesdk.client;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;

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
         * Every new Builder constructs a RestClientContext, which also reinitializes NetworkKit
         * and reloads settings when the application has none.
         */
        public Builder() {
            this.context = new RestClientContext(MaterialGenApplication.getInstance());
            this.headers = this.context.getDefaultHeader(this);
        }

        public Builder add(String key, String value) {
            this.headers.put(key, value);
            return this;
        }

        public RestClientRequestHeaders build() {
            return new RestClientRequestHeaders(this);
        }
    }
}
