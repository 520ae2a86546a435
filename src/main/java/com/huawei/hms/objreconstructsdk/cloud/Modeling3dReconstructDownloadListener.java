/*
 * Each callback carries the task ID, so one listener can tell several downloads apart.
 */
package com.huawei.hms.objreconstructsdk.cloud;

/**
 * Receives the progress and the outcome of a model download.
 */
public interface Modeling3dReconstructDownloadListener {
    /**
     * @param progress percent downloaded
     */
    void onDownloadProgress(String taskId, double progress, Object ext);

    void onResult(String taskId, Modeling3dReconstructDownloadResult result, Object ext);

    /**
     * Reports a failure with an error code and a message instead of a result.
     */
    void onError(String taskId, int errorCode, String message);
}
