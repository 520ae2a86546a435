/*
 * Holds one texture mode, fixed at construction and never exposed through a getter.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * How a texture task generates: its texture mode.
 */
public class Magic3dTaskConfig {
    private final int textureMode;

    public Magic3dTaskConfig(int textureMode) {
        this.textureMode = textureMode;
    }
}
