/*
 * Creates a new reconstruction task on the server and returns the outcome as an init result. The
 * request config carries the setting's reconstruct mode and texture mode. On success, a local task
 * record holding the new id, the block size and INIT_TASK status is written. Both outcomes stamp
 * the caller's CreateTaskInfo with an end time and a result detail and post it as a create-task
 * event. Unlike the other steps, this one is driven by getTaskId directly and needs no task info
 * or listeners.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructInitResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetTaskIdResult;
import com.huawei.hms.objreconstructsdk.cloud.rebody.Modeling3dTaskConfig;
import com.huawei.hms.objreconstructsdk.common.ha.impl.CreateTaskEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.CreateTaskInfo;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructString;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDb;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDbUtils;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;

/**
 * Get task id.
 */
public class GetTaskIdWork extends BaseWork {

    private static final String TAG = "GetTaskIdWork";

    /**
     * Only the two modes are copied into the config; every other field of the setting is left out
     * of the request.
     */
    private GetTaskIdResponse getTaskIdResponse(Modeling3dReconstructSetting modelInfo){
        GetTaskIdRequest getTaskIdRequest = new GetTaskIdRequest();
        Modeling3dTaskConfig modeling3dTaskConfig = new Modeling3dTaskConfig();
        modeling3dTaskConfig.setMode(modelInfo.getReconstructMode());
        modeling3dTaskConfig.setTextureMode(modelInfo.getTextureMode());
        getTaskIdRequest.setConfig(modeling3dTaskConfig);
        return RemoteClient.getInstance().getTaskId(getTaskIdRequest);
    }

    private Modeling3dReconstructInitResult handleGetTaskIdResponse(GetTaskIdResponse getTaskIdResponse, CreateTaskInfo createTaskInfo){

        if (getTaskIdResponse.getRetCode() != null
                && getTaskIdResponse.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)) {
            GetTaskIdResult getTaskIdResult = getTaskIdResponse.getData();
            // A fresh record is built here rather than looked up first as updateTaskStatus does,
            // so only id, block size and status are set on it.
            taskInfoDb = new TaskInfoDb();
            taskInfoDb.setTaskId(getTaskIdResult.getTaskId());
            taskInfoDb.setBlockSize(getTaskIdResult.getBlockSize());
            taskInfoDb.setTaskStatus(TaskInfoStatus.INIT_TASK);
            TaskInfoDbUtils.update(taskInfoDb);
            createTaskInfo.setEndTime(System.currentTimeMillis());
            // Result detail "0" marks success; the failure branch stores the mapped error code
            // instead.
            createTaskInfo.setResultDetail("0");
            CreateTaskEvent.postEvent(createTaskInfo);
            // The result code is the SUCCESS retCode parsed as an int, with the success message.
            return new Modeling3dReconstructInitResult(getTaskIdResponse.getData().getTaskId(),Integer.parseInt(getTaskIdResponse.getRetCode()),
                    Modeling3dReconstructString.INIT_TASK_SUCCESS);
        }else{
            int errCode= ResponseUtils.retCodeToErrorCode(getTaskIdResponse.getRetCode());
            createTaskInfo.setEndTime(System.currentTimeMillis());
            createTaskInfo.setResultDetail(String.valueOf(errCode));
            CreateTaskEvent.postEvent(createTaskInfo);
            // On failure, no task id is returned, only the mapped error code and its message.
            return new Modeling3dReconstructInitResult(null,errCode,Modeling3dReconstructErrorsMessage.getMsg(errCode));
        }
    }

    /**
     * Entry point: one server request, then the response handling that writes the database and
     * posts the event.
     */
    public Modeling3dReconstructInitResult getTaskId(Modeling3dReconstructSetting modelInfo,CreateTaskInfo createTaskInfo) {
        SmartLog.i(TAG,"GetTaskIdWork Start!");
        GetTaskIdResponse getTaskIdResponse = getTaskIdResponse(modelInfo);
        return handleGetTaskIdResponse(getTaskIdResponse,createTaskInfo);
    }
}
