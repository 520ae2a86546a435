/*
 * Base of every texture answer below; subclasses add only their own payload, if any.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * Common answer of the service: retCode "0" on success, otherwise an error code, with its message.
 * Codes set as numbers are kept as text, so both kinds compare alike.
 */
public class BaseTaskResponse {
    private String retCode;

    private String retMsg;

    /**
     * Leaves both fields null until a setter fills them, so a caller testing for success must
     * handle a null retCode.
     */
    public BaseTaskResponse() {
    }

    /**
     * For example, an int code of 0 is stored as "0", the same text a successful answer carries.
     */
    public BaseTaskResponse(int retCode, String retMsg) {
        this.retCode = String.valueOf(retCode);
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = String.valueOf(retCode);
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
