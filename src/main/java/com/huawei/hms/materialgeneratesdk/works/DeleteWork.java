/*
 * Sends a delete request for one task id, which the constructor fixes for the object's lifetime.
 * Both methods build the same request type and differ only in the endpoint: the cancel-task URL
 * for deleteBlock and the delete-task URL for deleteSingleTask. Each returns whatever RemoteClient
 * gives back.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.cloud.rebody.DeleteTaskRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.DeleteTaskResponse;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureString;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;

/**
 * 删除任务相关工作类
 */
public class DeleteWork extends BaseWork {
    private static final String TAG = "DeleteWork";

    private final String taskId;

    public DeleteWork(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 删除已上传的分片
     */
    public DeleteTaskResponse deleteBlock() {
        SmartLog.i(TAG, "DeleteBlockWork Start");
        DeleteTaskRequest deleteBlockRequest = new DeleteTaskRequest(taskId);
        return RemoteClient.getInstance().deleteTask(deleteBlockRequest, Modeling3dTextureString.CANCEL_TASK_URL);
    }

    /**
     * 删除任务
     */
    public DeleteTaskResponse deleteSingleTask() {
        SmartLog.i(TAG, "Delete Single Task");
        DeleteTaskRequest deleteTaskRequest = new DeleteTaskRequest(taskId);
        return RemoteClient.getInstance().deleteTask(deleteTaskRequest, Modeling3dTextureString.DELETE_TASK_URL);
    }
}
