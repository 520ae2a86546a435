/*
 * Maps the service's numeric error codes to fixed English messages. Each constant pairs one code
 * with one text, and getMsg walks values() in declaration order, returning the message of the
 * constant whose code matches, or null when none does. Declaration order is not numeric order
 * (1110 comes before 1106, 1122 before 1118), so nothing here may assume sorted codes. Every code
 * occurs once, so the first match is the only one.
 */
package com.huawei.hms.objreconstructsdk.constant;

/**
 * Define the error code.
 */
public enum Modeling3dReconstructErrorsMessage {
    SUCCESS(0, "SUCCESS"),
    ERR_IMAGE_FILE_NOTSUPPORTED(1100, "Image Type not Support."),
    ERR_FILE_SIZE_OVERFLOW(1101, "Image File Size overFlow"),
    ERR_FILE_NUMBER_NOT_SUPPORT(1102, "Image File Number not support."),
    ERR_FILE_NOT_FOUND(1103, "File not Found."),
    ERR_ILLEGAL_PARAMETER(1104, "Illegal parameter."),
    ERR_ENGINE_BUSY(1105, "Engine Busy."),
    ERR_NETCONNECT_FAILED(1110, "Network exception."),
    ERR_UPLOAD_FILE_FAILED(1106, "Upload file failed"),
    ERR_TASK_ALREADY_INPROGRESS(1107, "Task Already in Progress."),
    ERR_AUTHORIZE_FAILED(1111, "Authorize Failed."),
    ERR_QUERY_FAILED(1108, "Query Failed."),
    ERR_DOWNLOAD_FAILED(1109, "Download Failed"),
    ERR_ILLEGAL_TOKEN(1116, "Token is invalid or expired."),
    ERR_SERVICE_EXCEPTION(1112, "Service Exception"),
    ERR_INTERNAL(1113, "Internal Error"),
    ERR_TASKID_NOT_EXISTED(1114, "Task not Exists."),
    ERR_ILLEGAL_TASK_STATUS(1115, "Task Status illegal."),
    ERR_TASK_EXPIRED(1117, "Task is expired."),
    ERR_UNKNOWN(1122, "Unknown Error"),
    ERR_RET_OVER_MAX_LIMIT(1118, "The request has reached the max limit."),
    ERR_UPLOAD_CANCEL_FAILED(1119, "Upload cancel failed."),
    ERR_DOWNLOAD_CANCEL_FAILED(1120, "Download cancel failed."),
    ERR_INIT_TASK_FAILED(1121, "Init task failed."),
    ERR_IMAGE_RESOLUTION_NOTSUPPORTED(1123, "Image Resolution not support."),
    ERR_IMAGE_RESOLUTION_INCONSISTENT(1124, "Image Resolution inconsistent."),
    ERR_IMAGE_TYPE_INCONSISTENT(1125, "Image Type inconsistent."),
    ERR_MODEL_PREVIEW_FAILED(1126, "Model preview failed."),
    ERR_DELETE_REMOTE_FILE(1127, "Delete Remote file failed."),
    ERR_TASK_RESTRICTED(1128, "The task has been restricted"),
    ERR_DATA_PROCESSING_LOCATION_NOT_SET(1129, "Data Processing Location not Set."),
    ERR_GLTF_NOT_SUPPORT_HIGH_PRECISION(1130, "GLTF not support PBR texture mode"),
    ERR_PBR_MODE_NOT_EXIST(1131, "The file of PBR mode is not exist");

    /**
     * Set once by the constructor and read only through the private getters below, so code outside
     * the enum reaches a message only via getMsg.
     */
    private int errCode;
    private String errMsg;

    Modeling3dReconstructErrorsMessage(int code, String msg) {
        this.errCode = code;
        this.errMsg = msg;
    }

    private int getErrCode() {
        return errCode;
    }

    private String getErrMsg() {
        return errMsg;
    }

    /**
     * Linear scan over all constants. For example getMsg(1106) returns "Upload file failed", while
     * getMsg(9999) or any other code missing from the list returns null, so callers that show or
     * forward the message must tolerate null.
     */
    public static String getMsg(int code) {
        for (Modeling3dReconstructErrorsMessage errs : values()) {
            if (errs.getErrCode() == code) {
                return errs.getErrMsg();
            }
        }
        return null;
    }
}
