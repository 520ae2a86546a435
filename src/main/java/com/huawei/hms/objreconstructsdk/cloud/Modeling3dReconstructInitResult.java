/*
 * Immutable result of creating a reconstruction task; a caller checks getRetCode before using
 * getTaskId.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Result of initTask: the new task's ID, or null with the error.
 */
public class Modeling3dReconstructInitResult {
    private final String taskId;

    private final int retCode;

    private final String retMsg;

    /**
     * The values are stored as given, and nothing checks that a null taskId pairs with a non-zero
     * code.
     */
    public Modeling3dReconstructInitResult(String taskId, int retCode, String retMsg) {
        this.taskId = taskId;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * 0 on success, otherwise one of Modeling3dReconstructErrors.
     *
     * @return result code
     */
    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
