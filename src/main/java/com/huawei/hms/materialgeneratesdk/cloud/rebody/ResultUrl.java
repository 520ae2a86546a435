/*
 * A result location given as a request method and a URL, exposed through getters only.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 结果地址bean<br/>
 * <br/>
 */
public class ResultUrl {
    /**
     * 请求方法
     */
    private String method;

    /**
     * 请求路径
     */
    private String url;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }
}
