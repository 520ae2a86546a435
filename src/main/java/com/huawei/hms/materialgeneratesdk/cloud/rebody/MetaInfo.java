/*
 * Exposes only getters, and the class itself never sets its three fields, so a reader should
 * expect null for any of them.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

import java.util.Map;

/**
 * How one block is sent: the HTTP method ("PUT" or "POST"), the address and the headers.
 */
public class MetaInfo {
    private String method;

    private String url;

    private Map<String, String> headers;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
