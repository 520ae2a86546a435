/*
 * Write-only request body for one block's upload address. contentLength and signature describe the
 * whole zip, so they repeat on every block's request, while blockNo, blockLength and
 * blockSignature change from block to block.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

/**
 * Body of getUploadUrl: one block of the task's zip, its number, length and SHA-256, and the whole
 * zip's length and SHA-256.
 */
public class GetUploadUrlRequest extends BaseTaskRequest {
    private int blockNo;

    private long contentLength;

    private String signature;

    private String blockSignature;

    private long blockLength;

    public void setBlockNo(int blockNo) {
        this.blockNo = blockNo;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setBlockSignature(String blockSignature) {
        this.blockSignature = blockSignature;
    }

    public void setBlockLength(long blockLength) {
        this.blockLength = blockLength;
    }
}
