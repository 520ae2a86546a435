/*
 * Callback pair for one preview, keyed by task ID: onResult carries extra data, and onError
 * carries a numeric code and a message.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Receives the outcome of a model preview.
 */
public interface Modeling3dReconstructPreviewListener {
    void onResult(String taskId, Object ext);

    void onError(String taskId, int errorCode, String message);
}
