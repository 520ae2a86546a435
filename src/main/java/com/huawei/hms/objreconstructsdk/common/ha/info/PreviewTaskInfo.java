/*
 * Small holder for a preview event, adding only a numeric texture mode to the shared timing and
 * result fields.
 */
package com.huawei.hms.objreconstructsdk.common.ha.info;

public class PreviewTaskInfo extends EventBaseInfo {
    /**
     * A primitive int, so it reads 0 when never set, unlike the nullable Integer in DownloadInfo.
     */
    private int textureMode;

    public int getTextureMode() {
        return textureMode;
    }

    public void setTextureMode(int textureMode) {
        this.textureMode = textureMode;
    }
}
