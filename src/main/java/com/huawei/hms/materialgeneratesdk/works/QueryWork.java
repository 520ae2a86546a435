/*
 * Queries one texture task on the remote service. work returns the task's raw status for polling,
 * while downloadQuery decides whether a result can be downloaded. Only a status of 3 together with
 * a restrict flag other than 1 leads getDownloadUrl to parse the result-URL JSON and store the URL
 * in taskFileInfo. Every failure path in downloadQuery and getDownloadUrl goes through
 * downloadQueryPostProcess, which notifies the registered listeners and posts a download event
 * carrying the error code.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.google.gson.Gson;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.ResultUrl;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureQueryMeta;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureQueryReq;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureQueryResp;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.DownloadInfo;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;

public class QueryWork extends BaseWork {
    private static final String TAG = "QueryWork";
    /**
     * Not final: querySingleTask overwrites it with taskFileInfo's id whenever taskFileInfo is
     * set.
     */
    private String taskId;

    public QueryWork(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Each listener is called only if it is set. Afterwards the error code, as text, and the
     * current time are written into taskFileInfo's download info and that info is posted, so
     * taskFileInfo and its download info must be non-null.
     */
    private void downloadQueryPostProcess(int errorCode) {
        if (downloadListener != null) {
            downloadListener.onError(taskId, errorCode, Modeling3dTextureErrorsMessage.getMsg(errorCode));
        }
        if (downloadFileListener != null) {
            downloadFileListener.downloadFileFail(taskFileInfo.getTaskId());
        }
        DownloadInfo downloadInfo = taskFileInfo.getDownloadInfo();
        downloadInfo.setResultDetail(String.valueOf(errorCode));
        downloadInfo.setEndTime(System.currentTimeMillis());
        DownloadEvent.postEvent(taskFileInfo.getDownloadInfo());
    }

    private int getDownloadUrl(TextureQueryResp textureQueryResp) {
        TextureQueryMeta textureQueryMeta = textureQueryResp.getData();
        if (textureQueryMeta == null) {
            downloadQueryPostProcess(1206);
            return -1;
        }
        String json = textureQueryMeta.getResultUrl();
        // Gson returns null for a null or empty string, which falls into the 1206 branch below.
        ResultUrl resultUrl = new Gson().fromJson(json, ResultUrl.class);
        if (resultUrl == null) {
            downloadQueryPostProcess(1206);
            return -1;
        }
        String downloadUrl = resultUrl.getUrl();
        taskFileInfo.setDownloadUrl(downloadUrl);
        return 0;
    }

    public boolean checkQueryResp(TextureQueryResp textureQueryResp) {
        return textureQueryResp.getData() != null;
    }

    protected int downloadQuery() {
        SmartLog.i(TAG, "DownloadQuery Start");
        TextureQueryResp textureQueryResp = querySingleTask();
        if(checkQueryResp(textureQueryResp)) {
            // The null checks come first because the later comparisons with 1 and 3 unbox these
            // values and would throw on null.
            if (textureQueryResp.getData().getRestrictFlag() == null
                    || textureQueryResp.getData().getTaskStatus() == null) {
                downloadQueryPostProcess(1206);
                return -1;
            }
            if (textureQueryResp.getData().getRestrictFlag() == 1) {
                downloadQueryPostProcess(1209);
                return -1;
            }
            // Any status other than 3 reports 1205 and falls through to return -1; 0 is returned
            // only after a URL has been stored.
            if (textureQueryResp.getData().getTaskStatus() == 3){
                return getDownloadUrl(textureQueryResp);
            } else {
                downloadQueryPostProcess(1205);
            }
        } else {
            // With no data, the response's return code is mapped to an error code and reported.
            downloadQueryPostProcess(ResponseUtils.retCodeToErrorCode(textureQueryResp.getRetCode()));
        }
        return -1;
    }

    public TextureQueryResp querySingleTask() {
        if (taskFileInfo != null) {
            taskId = taskFileInfo.getTaskId();
        }
        TextureQueryReq textureQueryReq = new TextureQueryReq(taskId);
        return RemoteClient.getInstance().queryTask(textureQueryReq);
    }

    @Override
    public int work() {
        SmartLog.i(TAG, "QueryWork Start");
        TextureQueryResp textureQueryResp = querySingleTask();
        if(checkQueryResp(textureQueryResp)) {
            // Returns the raw task status, or -1 when the response has no data or no status.
            Integer taskStatus = textureQueryResp.getData().getTaskStatus();
            return taskStatus == null ? -1 : taskStatus;
        } else {
            return -1;
        }
    }
}
