/*
 * Mutable bean that reports one queried task: its return code and message, progress status,
 * failure text and downloadable formats. Every field is set through a setter or the three-argument
 * constructor.
 */
package com.huawei.hms.objreconstructsdk.cloud;

import java.util.List;

/**
 * Result of queryTask.
 */
public class Modeling3dReconstructQueryResult {
    private String taskId;

    private int retCode;

    private String retMessage;

    /**
     * One of Modeling3dReconstructConstants.ProgressStatus.
     */
    private int status;

    private String reconstructFailMessage;

    /**
     * The formats the model can be downloaded in, such as "OBJ".
     */
    private List<String> fileFormat;

    /**
     * Leaves every field at its default: strings and fileFormat null, retCode and status 0.
     */
    public Modeling3dReconstructQueryResult() {
    }

    /**
     * Sets only the ID, code and message. Status stays 0 and reconstructFailMessage and fileFormat
     * stay null until their setters run.
     */
    public Modeling3dReconstructQueryResult(String taskId, int retCode, String retMessage) {
        this.taskId = taskId;
        this.retCode = retCode;
        this.retMessage = retMessage;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getRetMessage() {
        return retMessage;
    }

    public void setRetMessage(String retMessage) {
        this.retMessage = retMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReconstructFailMessage() {
        return reconstructFailMessage;
    }

    public void setReconstructFailMessage(String reconstructFailMessage) {
        this.reconstructFailMessage = reconstructFailMessage;
    }

    public List<String> getFileFormat() {
        // Returns the stored list itself, so changes made through it show in this result.
        return fileFormat;
    }

    public void setFileFormat(List<String> fileFormat) {
        // Keeps the caller's list reference rather than a copy.
        this.fileFormat = fileFormat;
    }
}
