package com.huawei.hms.materialgeneratesdk.cloud;

/**
 * Callbacks for one texture download, identified by taskId: repeated progress updates, then a
 * final result or an error code with message.
 */
public interface Modeling3dTextureDownloadListener {

    /**
     * download progress callback
     *
     * @param taskId detailed download task taskId
     * @param progress values of download progress
     * @param object extra object
     */
    void onDownloadProgress(String taskId, double progress, Object object);

    /**
     * model download result callback
     *
     * @param taskId detailed download task taskId
     * @param modeling3dTextureResult download result object
     * @param object extra object
     */
    void onResult(String taskId, Modeling3dTextureDownloadResult modeling3dTextureResult, Object object);

    /**
     * model error callback
     *
     * @param taskId detailed download task taskId
     * @param errorCode model download errorCode
     * @param message download error message
     */
    void onError(String taskId, int errorCode, String message);
}
