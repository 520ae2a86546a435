/*
 * Answer that adds one PreviewUrlBean payload to the base code and message. None of these
 * constructors sets the payload, so it stays null.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Answer of preview.
 */
public class PreviewUrlResponse extends BaseTaskResponse {
    private PreviewUrlBean data;

    public PreviewUrlResponse() {
    }

    public PreviewUrlResponse(String retCode) {
        super(retCode);
    }

    public PreviewUrlResponse(int retCode, String retMsg) {
        super(retCode, retMsg);
    }

    public PreviewUrlBean getData() {
        return data;
    }
}
