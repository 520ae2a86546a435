/*
 * Immutable download settings built only through Factory, which starts from the defaults and lets
 * a caller override either value.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Download parameters: the model format ("OBJ" or "GLTF") and the texture mode (0 or 1).
 */
public class Modeling3dReconstructDownloadConfig {
    private final String modelFormat;

    private final Integer textureMode;

    /**
     * Private, so Factory is the only way to build one.
     */
    private Modeling3dReconstructDownloadConfig(String modelFormat, Integer textureMode) {
        this.modelFormat = modelFormat;
        this.textureMode = textureMode;
    }

    public String getModelFormat() {
        return modelFormat;
    }

    public Integer getTextureMode() {
        return textureMode;
    }

    /**
     * Builds a download config; the defaults are "OBJ" and texture mode 0.
     */
    public static class Factory {
        private String modelFormat = "OBJ";

        private Integer textureMode = 0;

        /**
         * Stores the value as given: nothing checks it against "OBJ" or "GLTF", and null replaces
         * the default.
         */
        public Factory setModelFormat(String modelFormat) {
            this.modelFormat = modelFormat;
            return this;
        }

        public Factory setTextureMode(Integer textureMode) {
            this.textureMode = textureMode;
            return this;
        }

        /**
         * Copies the current values, so one Factory can build several configs and later setter
         * calls don't change the ones already built.
         */
        public Modeling3dReconstructDownloadConfig create() {
            return new Modeling3dReconstructDownloadConfig(modelFormat, textureMode);
        }
    }
}
