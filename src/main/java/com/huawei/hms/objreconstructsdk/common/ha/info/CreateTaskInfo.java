/*
 * Holds the details of a task-creation event: a mode passed to the constructor plus an optional
 * texture mode, along with the start time, end time and result text inherited from EventBaseInfo.
 */
package com.huawei.hms.objreconstructsdk.common.ha.info;

public class CreateTaskInfo extends EventBaseInfo {
    private String mode;

    private String textureMode;

    /**
     * Only the mode is set here, so textureMode stays null until setTextureMode is called. Here it
     * is a String, unlike the numeric texture modes in DownloadInfo and PreviewTaskInfo.
     */
    public CreateTaskInfo(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }

    public String getTextureMode() {
        return textureMode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTextureMode(String textureMode) {
        this.textureMode = textureMode;
    }
}
