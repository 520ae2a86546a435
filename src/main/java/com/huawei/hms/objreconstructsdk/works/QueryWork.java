/*
 * Asks the remote reconstruction service about one task: either where its finished model can be
 * downloaded, or its current status. work() runs only while the task is not stopped, sets the
 * download-URL state and calls downloadQuery(), which sends the request built by
 * queryModelUrlTask() and stores the parsed address in the shared taskFileInfo. startQuery() uses
 * querySingleTask() instead and turns the reply into a result object, optionally posting a query
 * event.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.google.gson.Gson;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructQueryResult;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryModelUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryReq;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryResp;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ResultUrl;
import com.huawei.hms.objreconstructsdk.common.ha.impl.QueryTaskEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.QueryTaskInfo;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructString;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.util.ConstructUtils;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;

public class QueryWork extends BaseWork {
    private static final String TAG = "QueryWork";

    private String taskId = null;

    @Override
    protected int work() {
        if (!taskFileInfo.isStop()) {
            updateTaskStatus(TaskInfoStatus.GET_DOWNLOAD_URL);
            return downloadQuery();
        }
        return 0;
    }

    /**
     * Returns 0 once an address is stored and -1 after reporting a failure through the download
     * fail callback.
     */
    protected int downloadQuery() {
        SmartLog.i(TAG, "Query DownloadUrl Start!");
        QueryModelUrlResponse urlResponse = queryModelUrlTask();

        QueryModelUrlMeta queryModelUrlMeta = urlResponse.getData();
        // A reply without data is a failure; its return code is mapped to an SDK error code for
        // the callback.
        if (queryModelUrlMeta == null) {
            int errCode = ResponseUtils.retCodeToErrorCode(urlResponse.getRetCode());
            workDownloadCallBackFailMessage(taskId, errCode);
            return -1;
        } else {
            String json = queryModelUrlMeta.getResultUrl();
            Gson gson = new Gson();
            // The address arrives as a JSON string inside the data, so it is parsed again; Gson
            // yields null for a null or empty string, which is reported as a service exception.
            ResultUrl resultUrl = gson.fromJson(json, ResultUrl.class);
            if (resultUrl == null) {
                workDownloadCallBackFailMessage(taskId, Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION);
                return -1;

            } else {
                taskFileInfo.setDownloadUrl(resultUrl.getUrl());
            }
            return 0;
        }
    }

    public QueryModelUrlResponse queryModelUrlTask() {
        // set task-id to fetch result
        QueryModelUrlRequest modelUrlRequest = new QueryModelUrlRequest();
        // When taskFileInfo exists its id replaces any id given to the constructor, and the field
        // keeps it for the failure callbacks in downloadQuery().
        if (taskFileInfo != null) {
            taskId = taskFileInfo.getTaskId();
        }
        modelUrlRequest.setTaskId(taskId);

        // get textureMode and model format
        if (taskFileInfo != null && taskFileInfo.getDownloadConfig() != null) {
            // Format and texture mode are sent only as a pair; if either is missing, neither is
            // set and the request carries just the task id.
            if (taskFileInfo.getDownloadConfig().getModelFormat() != null &&
                    taskFileInfo.getDownloadConfig().getTextureMode() != null) {
                modelUrlRequest.setFileFormat(taskFileInfo.getDownloadConfig().getModelFormat());
                modelUrlRequest.setTextureMode(taskFileInfo.getDownloadConfig().getTextureMode());
            }
        }
        // call query url task API to fetch model result
        return RemoteClient.getInstance().queryModelUrlTask(modelUrlRequest);
    }

    public ReconstructQueryResp querySingleTask() {
        ReconstructQueryReq queryReq = new ReconstructQueryReq();

        if (taskFileInfo != null) {
            taskId = taskFileInfo.getTaskId();
        }
        queryReq.setTaskId(taskId);
        return RemoteClient.getInstance().queryTask(queryReq);
    }

    public Modeling3dReconstructQueryResult startQuery(QueryTaskInfo queryTaskInfo, boolean reportEvent) {
        SmartLog.i(TAG, "Begin to query status!");

        Modeling3dReconstructQueryResult queryResult = new Modeling3dReconstructQueryResult();

        ReconstructQueryResp queryResp = querySingleTask();
        // Set after querySingleTask, which may take the id from taskFileInfo.
        queryResult.setTaskId(taskId);
        ReconstructQueryMeta queryData = queryResp.getData();

        // Success needs both the success return code and a data body; a success code with no data
        // takes the error branch.
        if (null != queryResp.getRetCode() && queryResp.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)
                && null != queryData) {
            queryResult.setStatus(queryData.getTaskStatus());
            // The success constant is a string, so it is parsed to fill the integer return code.
            queryResult.setRetCode(Integer.parseInt(Modeling3dReconstructInnerConstants.SUCCESS));
            queryResult.setRetMessage(Modeling3dReconstructString.QUERY_TASK_SUCCESS);

            // The server's task error code is mapped to an SDK code and then to a message saying
            // why reconstruction failed.
            int errorCode = ConstructUtils.getErrorCode(queryData.getErrorCode());
            queryResult.setReconstructFailMessage(ConstructUtils.getErrorMsg(errorCode));
            queryResult.setFileFormat(queryData.getFileFormat());
        } else {
            // Here no status or file format is set, only the mapped code and its message.
            int errCode = ResponseUtils.retCodeToErrorCode(queryResp.getRetCode());
            queryResult.setRetCode(errCode);
            queryResult.setRetMessage(Modeling3dReconstructErrorsMessage.getMsg(errCode));
        }
        // The event gets this result's status and return code and the current time as end time.
        if (reportEvent && queryTaskInfo != null) {
            queryTaskInfo.setStatus(queryResult.getStatus());
            queryTaskInfo.setResultDetail(String.valueOf(queryResult.getRetCode()));
            queryTaskInfo.setEndTime(System.currentTimeMillis());
            QueryTaskEvent.postEvent(queryTaskInfo);
        }
        return queryResult;
    }

    public QueryWork(String queryTaskId) {
        this.taskId = queryTaskId;
    }

    public QueryWork() {
    }
}
