package com.huawei.hms.materialgeneratesdk.cloud;

/**
 * 创建3D物品材质网格化任务上传结果监听器接口<br>
 * <br>
 */
public interface Modeling3dTextureUploadListener {

    /**
     * 创建材质化上传任务成功监听器接口
     *
     * @param taskId
     * @param result
     * @param obj
     */
    void onResult(String taskId, Modeling3dTextureUploadResult result, Object obj);

    /**
     * 创建材质化上传任务失败监听器接口
     *
     * @param taskId
     * @param errorCode
     * @param errorMessage
     */
    void onError(String taskId, int errorCode, String errorMessage);

    /**
     * 创建材质化上传任务进度监听器接口
     *
     * @param taskId
     * @param progress
     * @param obj
     */
    void onUploadProgress(String taskId, double progress, Object obj);
}
