/*
 * Write-only task settings. textureMode is an Integer, so it stays null when never set, while mode
 * defaults to 0.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * How a task reconstructs: the reconstruct mode and the texture mode.
 */
public class Modeling3dTaskConfig {
    private int mode;

    private Integer textureMode;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTextureMode(Integer textureMode) {
        this.textureMode = textureMode;
    }
}
