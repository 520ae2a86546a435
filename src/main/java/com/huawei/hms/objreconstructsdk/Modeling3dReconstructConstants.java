package com.huawei.hms.objreconstructsdk;

/**
 * Plain int and String constants rather than enums, so callers compare raw values. The same number
 * recurs across groups: 1 means PBR, INNER_ERROR, UPLOAD_COMPLETED and RESTRICT. A value only has
 * meaning together with its nested class. ProgressStatus runs 0 to 4 in task order, with
 * RECONSTRUCT_FAILED last. Changing any value changes every comparison made against it.
 */
public class Modeling3dReconstructConstants {
    /**
     * Texture mode
     */
    public static class TextureMode {
        /**
         * normal mode
         */
        public static final int NORMAL = 0;
        /**
         * PBR mode
         */
        public static final int PBR = 1;
    }

    /**
     * Reconstruct fail codes
     */
    public static class ReconstructFailCode {

        /**
         * inner error
         */
        public static final int INNER_ERROR = 1;
        /**
         * file check failed
         */
        public static final int FILE_CHECK_FAILED = 2;
        /**
         * pictures illegal
         */
        public static final int PICTURE_ILLEGAL = 3;
        /**
         * algorithm failed
         */
        public static final int ALGORITHM_FAILED = 4;
    }

    /**
     * Model format constant class
     */
    public static class ModelFormat {
        /**
         * OBJ model
         */
        public static final String OBJ = "OBJ";

        /**
         * GLTF model
         */
        public static final String GLTF = "GLTF";
    }

    /**
     * Restrict status constants
     */
    public static class RestrictStatus {
        /**
         * Restricted
         */
        public static final int RESTRICT = 1;
        /**
         * Not restricted
         */
        public static final int UNRESTRICT = 0;

    }

    /**
     * Progress status
     */
    public static class ProgressStatus {
        /**
         * Task inited
         */
        public static final int INITED = 0;
        /**
         * Task upload completed
         */
        public static final int UPLOAD_COMPLETED = 1;
        /**
         * Task 3D reconstruct is started
         */
        public static final int RECONSTRUCT_START = 2;
        /**
         * Task 3D reconstruct is completed
         */
        public static final int RECONSTRUCT_COMPLETED = 3;
        /**
         * Task 3D reconstruct is failed
         */
        public static final int RECONSTRUCT_FAILED = 4;

    }

    /**
     * Reconstruct Mode
     */
    public static class ReconstructMode {
        /**
         * With picture
         */
        public static final int PICTURE = 0;
    }
}
