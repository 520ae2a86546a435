/*
 * Holds the task id sent in cloud task requests, along with a task type that defaults to 0 until
 * it is set. The request classes extend it and pass the id through super.
 */
package com.huawei.hms.objreconstructsdk.cloud.rebody;

public class BaseTaskRequest {
    private String taskId;

    private int taskType = 0;

    public BaseTaskRequest() {
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTaskType(){
        return taskType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType){
        this.taskType = taskType;
    }

    public BaseTaskRequest(String taskId) {
        this.taskId = taskId;
    }


}
