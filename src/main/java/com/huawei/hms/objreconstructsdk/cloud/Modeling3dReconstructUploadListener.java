/*
 * Callbacks for one upload, each carrying the task ID: repeated progress reports, then either a
 * final result or an error.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Receives the progress and the outcome of uploadFile.
 */
public interface Modeling3dReconstructUploadListener {
    /**
     * @param progress percent uploaded
     */
    void onUploadProgress(String taskId, double progress, Object ext);

    void onResult(String taskId, Modeling3dReconstructUploadResult result, Object ext);

    void onError(String taskId, int errorCode, String message);
}
