package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Task creation parameters
 */
public class Modeling3dReconstructSetting {
    /**
     * Read by initTask, which accepts only 0.
     */
    private final int mode;

    /**
     * Defaults to 0 when the single-argument constructor is used.
     */
    private Integer textureMode = 0;

    /**
     * Obtain the model reconstruction mode.
     *
     * @return Model reconstruction flag.
     */
    public int getReconstructMode() {
        return mode;
    }

    /**
     * Obtain the texture mode.
     *
     * @return Texture mode.
     */
    public Integer getTextureMode() {
        return textureMode;
    }

    private Modeling3dReconstructSetting(int mode) {
        this.mode = mode;
    }

    private Modeling3dReconstructSetting(int mode, Integer textureMode) {
        this.mode = mode;
        this.textureMode = textureMode;
    }

    /**
     * Reconstruction initialization parameter class
     */
    public static class Factory {
        /**
         * Both fields default to 0. create() passes them on unchanged, including a null
         * textureMode.
         */
        private int mode = 0;

        private Integer textureMode = 0;

        /**
         * Create an {@code Modeling3dReconstructSetting} object.
         *
         * @return reconstruction parameters.
         */
        public Modeling3dReconstructSetting create() {
            return new Modeling3dReconstructSetting(mode, textureMode);
        }

        /**
         * Set the model reconstruction mode.
         * The default value is 0.
         *
         * @param mode reconstruction mode.
         * @return factory
         */
        public Factory setReconstructMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Set the textureMode.
         * The default value is 0.
         *
         * @param textureMode textureMode.
         * @return factory
         */
        public Factory setTextureMode(Integer textureMode) {
            this.textureMode = textureMode;
            return this;
        }
    }
}
