/*
 * Extends the task request with a target file format for conversion. The format stays null until
 * setFileFormat is called.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class ConvertTaskRequest extends BaseTaskRequest {

    /**
     * 拟转换的文件格式
     */
    private String fileFormat;

    public ConvertTaskRequest(String taskId) {
        super(taskId);
    }

    public String getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(String fileFormat) {
        this.fileFormat = fileFormat;
    }
}
