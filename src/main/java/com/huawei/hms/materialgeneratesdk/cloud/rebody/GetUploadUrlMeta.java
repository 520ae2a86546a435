/*
 * Data part of an upload-URL response: the task id plus a meta string, both stored and returned
 * exactly as given.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 获取上传信息结果<br/>
 * <br/>
 */
public class GetUploadUrlMeta {
    /**
     * meta
     */
    private String meta;

    /**
     * 任务id
     */
    private String taskId;

    public String getMeta() {
        return meta;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
