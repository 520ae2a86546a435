package com.huawei.hms.materialgeneratesdk.cloud;

/**
 * The query returns values.
 *
 */
public class Modeling3dTextureQueryResult {
    private String taskId;

    private int retCode;

    private String retMessage;

    /**
     * Left at 0 by both constructors until setStatus is called.
     */
    private int status;

    /**
     * Constructor
     *
     */
    public Modeling3dTextureQueryResult() {}

    /**
     * Constructor
     *
     * @param taskId modeling 3d task id
     * @param retCode Result code
     * @param retMessage Result message
     */
    public Modeling3dTextureQueryResult(String taskId, int retCode, String retMessage) {
        this.taskId = taskId;
        this.retCode = retCode;
        this.retMessage = retMessage;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    /**
     * Task status.
     *
     * @return task status
     */
    public int getStatus() {
        return status;
    }

    /**
     * get task id
     *
     * @return task id
     */
    public String getTaskId() {
        return taskId;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    /**
     * Set task status.
     *
     * @param status task status
     * @see #getStatus()
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Set taskId.
     *
     * @param taskId task id
     */
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
