/*
 * Request body for one upload URL, describing a single block of a task's content. It holds the
 * block's index and length, the total content length, and signatures for the whole content and for
 * the block. taskType defaults to 1. blockNo is a primitive int that reads 0 until set.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 获取上传url报文<br>
 * <br>
 */
public class GetUploadUrlRequest {

    /**
     * 任务id
     */
    private String taskId;

    /**
     * 任务类型
     */
    private Integer taskType = 1;

    /**
     * 第N块
     */
    private int blockNo;

    /**
     * 每块大小
     */
    private Long blockLength;

    /**
     * 总大小
     */
    private Long contentLength;

    /**
     * 签名
     */
    private String signature;

    /**
     * 每块的签名
     */
    private String blockSignature;

    public Long getBlockLength() {
        return blockLength;
    }

    public int getBlockNo() {
        return blockNo;
    }

    public String getBlockSignature() {
        return blockSignature;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public String getSignature() {
        return signature;
    }

    public String getTaskId() {
        return taskId;
    }

    public Integer getTaskType() {
        return taskType;
    }

    /**
     * The lengths are boxed Longs, so they stay null when unset. Any caller that unboxes them must
     * set them first.
     */
    public void setBlockLength(Long blockLength) {
        this.blockLength = blockLength;
    }

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public void setBlockSignature(String blockSignature) {
        this.blockSignature = blockSignature;
    }

    public void setContentLength(Long contentLength) {
        this.contentLength = contentLength;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }
}
