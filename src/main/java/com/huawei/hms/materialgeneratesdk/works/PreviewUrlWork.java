/*
 * Asks the remote service for a preview URL of one task. The task id given at construction is
 * wrapped in a request, and the response is returned to the caller as is, with no status checks.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.cloud.rebody.PreviewUrlRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;

public class PreviewUrlWork extends BaseWork{
    private static final String TAG = "PreviewUrlWork";

    private final String taskId;

    public PreviewUrlWork(String taskId) {
        this.taskId = taskId;
    }

    public PreviewUrlResponse previewUrl() {
        SmartLog.i(TAG, "Begin to PreviewUrlWork response");
        PreviewUrlRequest previewUrlRequest = new PreviewUrlRequest(taskId);
        return RemoteClient.getInstance().previewUrl(previewUrlRequest);
    }

}
