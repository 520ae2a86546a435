/*
 * Maps numeric service error codes to English messages: each constant pairs a code with its text,
 * and the static getMsg turns a code into its message. Getters are private, so getMsg is the only
 * way out of the enum.
 */
package com.huawei.hms.materialgeneratesdk.constants;

public enum Modeling3dTextureErrorsMessage {
    SUCCESS(0, "Success"),
    ERR_ILLEGAL_PARAMETER(1200, "Invalid parameter"),
    ERR_AUTHORIZE_FAILED(1201, "Authentication failed"),
    ERR_ILLEGAL_TOKEN(1202, "Token is invalid or expired"),
    ERR_TASKID_NOT_EXISTED(1204, "Task does not exist"),
    ERR_ILLEGAL_TASK_STATUS(1205, "Invalid task status"),
    ERR_SERVICE_EXCEPTION(1206, "Service error"),
    ERR_TASK_EXPIRED(1207, "Task is expired"),
    ERR_RET_OVER_MAX_LIMIT(1208, "The request has reached the max limit"),
    ERR_IMAGE_FILE_NOTSUPPORTED(1210, "Unsupported image file"),
    ERR_FILE_NUM_OVERFLOW(1211, "Image file number exceeds"),
    ERR_FILE_SIZE_OVERFLOW(1212, "Image file size exceeds"),
    ERR_FILE_NOT_FOUND(1213, "Image file does not exist"),
    ERR_IMAGE_RESOLUTION_NOTSUPPORTED(1214, "Unsupported resolution"),
    ERR_ENGINE_BUSY(1220, "Engine is busy"),
    ERR_NETCONNECT_FAILED(1221, "Network connection exception"),
    ERR_TASK_INIT_FAILED(1222, "Task initialization failed"),
    ERR_TASKID_ALREADY_INPROGRESS(1223, "Task id is already in progress"),
    ERR_UPLOAD_FILE_FAILED(1224, "File upload failed"),
    ERR_QUERY_FAILED(1225, "Query failed"),
    ERR_INSUFFICIENT_SPACE(1226, "Insufficient space"),
    ERR_DOWNLOAD_FAIL(1227, "File download failed"),
    ERR_INTERNAL(1298, "Internal error"),
    ERR_UNKNOWN(1299, "Unknown error"),
    /**
     * These two constants are out of numeric order, which is harmless: lookup compares codes
     * rather than positions, and all 27 codes are distinct, so each code matches at most one
     * constant.
     */
    ERR_TASK_RESTRICTED(1209, "The task has been restricted"),
    ERR_DATA_PROCESSING_LOCATION_NOT_SET(1203, "Data processing location does not been set."),
    ERR_MODEL_PREVIEW_FAILED(1230, "Preview Failed");
    
    private int errCode;
    private String errMsg;

    private Modeling3dTextureErrorsMessage(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    private int getErrCode() {
        return this.errCode;
    }

    private String getErrMsg() {
        return this.errMsg;
    }

    /**
     * Scans values() in declaration order and returns the message of the first matching code, so
     * getMsg(1203) gives the data processing location text.
     */
    public static String getMsg(int errCode) {
        for (Modeling3dTextureErrorsMessage message : values()) {
            if (message.getErrCode() == errCode) {
                return message.getErrMsg();
            }
        }
        // A code with no match, such as 1, gets an empty string rather than the ERR_UNKNOWN
        // message.
        return "";
    }
}
