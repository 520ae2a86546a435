/*
 * Extends the task request with an optional texture mode. Because the mode is a boxed Integer, it
 * stays null when the one-argument constructor is used.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class PreviewUrlRequest extends BaseTaskRequest {

    private Integer textureMode;

    public PreviewUrlRequest(String taskId) {
        super(taskId);
    }

    public Integer getTextureMode() {
        return textureMode;
    }

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }

    public PreviewUrlRequest(String taskId, Integer textureMode) {
        super(taskId);
        this.textureMode = textureMode;
    }
}
