/*
 * Immutable holder for one preview setting, the texture mode. It is built through the nested
 * Factory, whose setter returns the Factory so calls chain, and it is read back through
 * getTextureMode.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Preview parameters: the texture mode (0 or 1).
 */
public class Modeling3dReconstructPreviewConfig {
    private final int textureMode;

    private Modeling3dReconstructPreviewConfig(int textureMode) {
        this.textureMode = textureMode;
    }

    public int getTextureMode() {
        return textureMode;
    }

    /**
     * Builds a preview config; the default texture mode is 0.
     */
    public static class Factory {
        private int textureMode = 0;

        /**
         * Stores any int as given, with no range check, and returns this Factory for chaining.
         */
        public Factory setTextureMode(int textureMode) {
            this.textureMode = textureMode;
            return this;
        }

        public Modeling3dReconstructPreviewConfig create() {
            // Copies the current value, so later setTextureMode calls do not change configs
            // already created.
            return new Modeling3dReconstructPreviewConfig(textureMode);
        }
    }
}
