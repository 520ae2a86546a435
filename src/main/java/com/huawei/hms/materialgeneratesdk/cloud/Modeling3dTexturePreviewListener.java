package com.huawei.hms.materialgeneratesdk.cloud;

/**
 * This preview interface returns the result
 *
 */
public interface Modeling3dTexturePreviewListener {
    /**
     * Called back on success.
     *
     * @param taskId Task ID
     * @param object Result data
     */
    void onResult(String taskId, Object object);

    /**
     * On failure, called back when an error occurs.
     *
     * @param taskId Task ID
     * @param retCode Result code
     * @param retMessage Result message
     */
    void onError(String taskId, int retCode, String retMessage);
}
