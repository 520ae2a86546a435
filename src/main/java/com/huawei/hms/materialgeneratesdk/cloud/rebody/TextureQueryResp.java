/*
 * Wraps the base code and message around the task's state.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Answer of queryTask.
 */
public class TextureQueryResp extends BaseTaskResponse {
    /**
     * Stays null for an answer built with the int constructor, so read it only after checking
     * retCode.
     */
    private TextureQueryMeta data;

    public TextureQueryResp() {
    }

    public TextureQueryResp(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public TextureQueryMeta getData() {
        return data;
    }
}
