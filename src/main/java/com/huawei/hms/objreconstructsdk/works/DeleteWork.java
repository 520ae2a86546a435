/*
 * Wraps two server calls for a single task id: deleting the task, and cancelling its upload.
 * Neither call uses work(), the task info or the listeners. deleteSingleTask hands back the raw
 * server response. deleteUploadFile reduces the response to 0 on success or to a mapped error
 * code.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DeleteUploadFileRequest;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructString;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;

public class DeleteWork extends BaseWork {

    private static final String TAG = "DeleteWork";

    private final String taskId;

    public DeleteWork(String taskId){
        this.taskId = taskId;
    }

    /**
     * Success only when retCode is non-null and equals SUCCESS. Anything else, including a null
     * retCode, goes through retCodeToErrorCode.
     */
    private int handleBaseTaskResponse(BaseTaskResponse response) {
        if (response.getRetCode() != null
                && response.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)) {
            return 0;
        } else {
            return ResponseUtils.retCodeToErrorCode(response.getRetCode());
        }
    }

    public DeleteTaskResponse deleteSingleTask(){
        SmartLog.i(TAG,"Begin to delete taskId");
        DeleteTaskRequest deleteTaskRequest = new DeleteTaskRequest(taskId);
        return RemoteClient.getInstance().deleteTask(deleteTaskRequest);

    }

    public int deleteUploadFile() {
        SmartLog.i(TAG,"Begin to delete uploading File");
        DeleteUploadFileRequest baseTaskRequest = new DeleteUploadFileRequest(taskId);
        // Sent through the generic baseTask call to the CANCEL_TASK_URL endpoint, not through a
        // dedicated client method.
        BaseTaskResponse response = RemoteClient.getInstance().baseTask(
                baseTaskRequest,Modeling3dReconstructString.CANCEL_TASK_URL);
        return handleBaseTaskResponse(response);
    }
}
