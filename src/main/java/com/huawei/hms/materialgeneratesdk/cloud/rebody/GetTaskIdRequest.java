/*
 * Request body for obtaining a task id. The task type defaults to 1 unless it is set otherwise,
 * and the optional Magic3dTaskConfig starts as null.
 */
package com.huawei.hms.materialgeneratesdk.cloud.rebody;

/**
 * 2D物品获取taskID请求<br>
 * <br>
 */
public class GetTaskIdRequest {

    /**
     * 任务类型
     */
    private Integer taskType = 1;

    /**
     * 任务配置
     */
    private Magic3dTaskConfig config;

    public Magic3dTaskConfig getConfig() {
        return config;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public void setConfig(Magic3dTaskConfig config) {
        this.config = config;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }
}
