/*
 * Asks the server to create a task and turns its reply into an init result for the caller.
 * getTaskId builds the request from the setting's texture mode, sends it and hands the reply to
 * handleGetTaskIdResponse. On success, that method stores a new task record holding the server's
 * id and block size. Both outcomes stamp the end time and result on the supplied CreateTaskInfo
 * and post it as an event before returning.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureInitResult;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureSetting;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetTaskIdRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetTaskIdResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetTaskIdResult;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.Magic3dTaskConfig;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.CreateTaskEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.CreateTaskInfo;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDb;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;

/**
 * 获取任务ID相关工作类
 */
public class GetTaskIdWork extends BaseWork {

    private static final String TAG = "GetTaskIdWork";

    private GetTaskIdResponse getTaskIdResponse(Modeling3dTextureSetting setting) {
        GetTaskIdRequest getTaskIdRequest = new GetTaskIdRequest();
        getTaskIdRequest.setTaskType(1);
        getTaskIdRequest.setConfig(new Magic3dTaskConfig(setting.getTextureMode()));
        return RemoteClient.getInstance().getTaskId(getTaskIdRequest);
    }

    private Modeling3dTextureInitResult handleGetTaskIdResponse(GetTaskIdResponse getTaskIdResponse,
            CreateTaskInfo createTaskInfo) {
        // Success needs a non-null retCode equal to the success constant. Anything else, including
        // a missing code, goes to the error branch.
        if (getTaskIdResponse.getRetCode() != null
                && getTaskIdResponse.getRetCode().equals(Modeling3dTextureInnerConstants.SUCCESS)) {
            GetTaskIdResult getTaskIdResult  = getTaskIdResponse.getData();
            // Builds a new record rather than loading one as updateTaskStatus does. It holds the
            // server's task id, the block size and the INIT_TASK status.
            taskInfoDb = new TaskInfoDb();
            taskInfoDb.setTaskId(getTaskIdResult.getTaskId());
            taskInfoDb.setBlockSize(getTaskIdResult.getBlockSize());
            taskInfoDb.setTaskStatus(TaskStatus.INIT_TASK);
            TaskInfoDbUtils.update(taskInfoDb);
            createTaskInfo.setEndTime(System.currentTimeMillis());
            createTaskInfo.setResultDetail("0");
            CreateTaskEvent.postEvent(createTaskInfo);
            // The numeric code in the result is the success retCode parsed as an integer, so the
            // success constant must be a decimal string.
            return new Modeling3dTextureInitResult(getTaskIdResponse.getData().getTaskId(),
                    Integer.parseInt(getTaskIdResponse.getRetCode()), "Success");
        } else {
            // 将服务器错误码转为sdk错误码
            int errorCode = ResponseUtils.retCodeToErrorCode(getTaskIdResponse.getRetCode());
            createTaskInfo.setEndTime(System.currentTimeMillis());
            createTaskInfo.setResultDetail(String.valueOf(errorCode));
            CreateTaskEvent.postEvent(createTaskInfo);
            // Failures return an empty task id with the converted SDK code; for example, an
            // unmapped retCode gives 1221 and its message.
            return new Modeling3dTextureInitResult("", errorCode, Modeling3dTextureErrorsMessage.getMsg(errorCode));
        }
    }

    public Modeling3dTextureInitResult getTaskId(Modeling3dTextureSetting modeling3DTextureSetting,
            CreateTaskInfo createTaskInfo) {
        SmartLog.i(TAG, "GetTaskIdWork Start");
        GetTaskIdResponse getTaskIdResponse = this.getTaskIdResponse(modeling3DTextureSetting);
        return this.handleGetTaskIdResponse(getTaskIdResponse, createTaskInfo);
    }
}
