/*
 * Closes the upload stage by sending the task id to the server's end-upload call after the blocks
 * have been sent. work() returns 0 when the server answers SUCCESS, or when the task is stopped.
 * Any other answer is mapped to an error code, reported through the upload listeners and event,
 * and turned into -1.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructUploadResponse;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;

/**
 * End upload file.
 */
public class EndUploadWork extends BaseWork {

    private static final String TAG = "EndUploadWork";

    /**
     * Only a non-null retCode equal to SUCCESS passes. A null or other retCode is mapped,
     * reported, and returned as -1.
     */
    private int checkEndUploadResponse(ReconstructUploadResponse endUploadResponse){

        if (endUploadResponse.getRetCode() != null
                && endUploadResponse.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)) {
            return 0;
        }else{
            int errCode= ResponseUtils.retCodeToErrorCode(endUploadResponse.getRetCode());
            workCallBackFailMessage(taskFileInfo.getTaskId(),errCode);
            return -1;
        }
    }

    @Override
    protected int work(){
        SmartLog.i(TAG,"EndUploadWork Begins: ");
        if(taskFileInfo.isStop()) return 0;
        updateTaskStatus(TaskInfoStatus.END_UPLOAD);
        // Upload stage value 4 is recorded on the upload info before the request; GetUploadUrlWork
        // sets 3 in the block upload step.
        taskFileInfo.getUploadFileInfo().setUploadStatus(4);
        ReconstructUploadRequest endUploadRequest = new ReconstructUploadRequest();
        endUploadRequest.setTaskId(taskFileInfo.getTaskId());
        ReconstructUploadResponse endUploadResponse = RemoteClient.getInstance().endUpload(endUploadRequest);
        return checkEndUploadResponse(endUploadResponse);
    }

}
