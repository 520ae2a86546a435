/*
 * Wraps one block's upload target as JSON text, with no setter.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Where one block goes: meta is JSON text of a MetaInfo.
 */
public class GetUploadUrlMeta {
    private String meta;

    public String getMeta() {
        return meta;
    }
}
