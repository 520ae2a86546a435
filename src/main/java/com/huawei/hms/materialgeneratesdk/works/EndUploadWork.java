/*
 * Sends the end-upload request for the current task and turns the reply into a step result. The
 * result is 0 when the retCode equals the success code. Otherwise it is -1, after the failure is
 * reported through the shared callback.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureUploadRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureUploadResponse;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;

public class EndUploadWork extends BaseWork {
    private static final String TAG = "EndUploadWork";

    private int checkEndUploadResponse(TextureUploadResponse uploadResponse) {
        if (uploadResponse == null
                || !Modeling3dTextureInnerConstants.SUCCESS.equals(uploadResponse.getRetCode())) {
            SmartLog.e(TAG, "checkResponse error: response is null");
            // A null response has no retCode to convert, so it keeps 1221. A response with any
            // other retCode is converted through the shared table.
            int errorCode = 1221;
            if (uploadResponse != null) {
                errorCode = ResponseUtils.retCodeToErrorCode(uploadResponse.getRetCode());
            }
            workCallBackFailMessage(taskFileInfo.getTaskId(), errorCode);

            return -1;
        }

        return 0;
    }

    @Override
    protected int work() {
        SmartLog.i(TAG, "EndUploadWork Start");
        // A stopped task returns 0 without contacting the server.
        if (taskFileInfo.isStop()) {
            return 0;
        }

        TextureUploadRequest textureUploadRequest = new TextureUploadRequest(taskFileInfo.getTaskId());
        TextureUploadResponse uploadResponse = RemoteClient.getInstance().endUpload(textureUploadRequest);

        return checkEndUploadResponse(uploadResponse);
    }
}
