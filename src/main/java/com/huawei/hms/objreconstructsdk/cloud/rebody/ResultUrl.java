/*
 * Read-only pair of address and method, with no setters.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * An address to fetch and its HTTP method.
 */
public class ResultUrl {
    private String method;

    private String url;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}
