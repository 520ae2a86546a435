package com.huawei.hms.objreconstructsdk;

/**
 * Error codes occupy the single block 1100 to 1131, with no gaps or duplicates. That keeps them
 * apart from the small ReconstructFailCode values (1 to 4) in Modeling3dReconstructConstants.
 * PBR_MODE_NOT_EXIST has no ERR_ prefix but belongs to the same block. A new code should take the
 * next free value, 1132, so the range stays contiguous. Existing numbers should not be reused or
 * renumbered, because callers compare against the literal values.
 */
public class Modeling3dReconstructErrors {
    /**
     * Image file not supported
     */
    public static final int ERR_IMAGE_FILE_NOTSUPPORTED = 1100;

    /**
     * File size exceeds the limit
     */
    public static final int ERR_FILE_SIZE_OVERFLOW = 1101;

    /**
     * The number of files is not supported
     */
    public static final int ERR_FILE_NUMBER_NOT_SUPPORT = 1102;

    /**
     * File not found
     */
    public static final int ERR_FILE_NOT_FOUND = 1103;

    /**
     * Invalid parameter
     */
    public static final int ERR_ILLEGAL_PARAMETER = 1104;

    /**
     * Engine busy
     */
    public static final int ERR_ENGINE_BUSY = 1105;

    /**
     * Failed to upload file
     */
    public static final int ERR_UPLOAD_FILE_FAILED = 1106;

    /**
     * Current task is in progress
     */
    public static final int ERR_TASK_ALREADY_INPROGRESS = 1107;

    /**
     * Inquiry task failed
     */
    public static final int ERR_QUERY_FAILED = 1108;

    /**
     * Failed to download file
     */
    public static final int ERR_DOWNLOAD_FAILED = 1109;

    /**
     * Network connection failed
     */
    public static final int ERR_NETCONNECT_FAILED = 1110;

    /**
     * Authorization failed
     */
    public static final int ERR_AUTHORIZE_FAILED = 1111;

    /**
     * Service error
     */
    public static final int ERR_SERVICE_EXCEPTION = 1112;

    /**
     * Internal error
     */
    public static final int ERR_INTERNAL = 1113;

    /**
     * Task ID does not exist
     */
    public static final int ERR_TASKID_NOT_EXISTED = 1114;

    /**
     * Invalid task status
     */
    public static final int ERR_ILLEGAL_TASK_STATUS = 1115;

    /**
     * Invalid token
     */
    public static final int ERR_ILLEGAL_TOKEN = 1116;

    /**
     * Task expired
     */
    public static final int ERR_TASK_EXPIRED = 1117;

    /**
     * Result exceeds the maximum limit
     */
    public static final int ERR_RET_OVER_MAX_LIMIT = 1118;

    /**
     * Failed to cancel upload
     */
    public static final int ERR_UPLOAD_CANCEL_FAILED = 1119;

    /**
     * Failed to cancel download
     */
    public static final int ERR_DOWNLOAD_CANCEL_FAILED = 1120;

    /**
     * Failed to init task
     */
    public static final int ERR_INIT_TASK_FAILED = 1121;

    /**
     * Unknown error
     */
    public static final int ERR_UNKNOWN = 1122;

    /**
     * Image resolution is not supported
     */
    public static final int ERR_IMAGE_RESOLUTION_NOTSUPPORTED = 1123;

    /**
     * Input pictures with different resolutions
     */
    public static final int ERR_IMAGE_RESOLUTION_INCONSISTENT = 1124;

    /**
     * Input pictures with different image types
     */
    public static final int ERR_IMAGE_TYPE_INCONSISTENT = 1125;

    /**
     * Model preview failed
     */
    public static final int ERR_MODEL_PREVIEW_FAILED = 1126;

    /**
     * Failed to delete remote file
     */
    public static final int ERR_DELETE_REMOTE_FILE_FAILED = 1127;

    /**
     * Task restricted
     */
    public static final int ERR_TASK_RESTRICTED = 1128;

    /**
     * Data processing location not set
     */
    public static final int ERR_DATA_PROCESSING_LOCATION_NOT_SET = 1129;

    /**
     * PBR mode is not supported for GLTF model
     */
    public static final int ERR_GLTF_NOT_SUPPORT_PBR_TEXTURE_MODE = 1130;

    /**
     * 3D model in PBR mode is not available
     */
    public static final int PBR_MODE_NOT_EXIST = 1131;
}
