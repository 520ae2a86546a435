/*
 * Holds the model's location as JSON text of a ResultUrl. It has no setter.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Where the model is: resultUrl is JSON text of a ResultUrl.
 */
public class QueryModelUrlMeta {
    private String resultUrl;

    public String getResultUrl() {
        return resultUrl;
    }
}
