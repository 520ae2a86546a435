package com.huawei.hms.materialgeneratesdk.cloud;

/**
 * Texture setting for 3D modeling generation.
 *
 */
public class Modeling3dTextureSetting {
    /**
     * Fixed at construction, so a setting cannot change after it is passed to the engine.
     */
    private final int mode;

    /**
     * Constructor
     *
     * @param mode textureMode
     */
    public Modeling3dTextureSetting(int mode) {
        this.mode = mode;
    }

    /**
     * The texture generation mode.
     *
     * @return the texture mode
     */
    public int getTextureMode() {
        return mode;
    }

    /**
     * Use Builder to build Modeling3dTextureSettingFactory.
     *
     */
    public static class Factory {
        // Temporary variable for Factory.
        private int mode = 1;

        /**
         * Generate a config with texture generation mode.
         *
         */
        public Factory() {
        }

        /**
         * create
         *
         * @return An {@code Modeling3dTextureSetting} configured with all of the
         *     options provided to this factory
         */
        public Modeling3dTextureSetting create() {
            return new Modeling3dTextureSetting(mode);
        }

        /**
         * Texture generation mode in the settings.
         *
         * @param mode texture generation mode, 1 by default
         * @return this factory
         */
        public Factory setTextureMode(int mode) {
            // Returns this factory, so calls can be chained before create().
            this.mode = mode;
            return this;
        }
    }
}
