/*
 * Runs delete, status-query and restrict operations on cloud texture tasks through one shared
 * instance. Each public method stamps a start time on an analytics info object and rejects a null
 * task id with code 1200. Otherwise it hands off to a private helper that builds the matching work
 * object and turns the service return code into an SDK error code. Every return path stamps an end
 * time and a result detail and posts exactly one event. Instances come only from getInstance,
 * which also initialises the local task database that deleteTask reads and updates.
 */
package com.huawei.hms.materialgeneratesdk.cloud;

import android.content.Context;

import com.huawei.hms.materialgeneratesdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TaskRestrictInfo;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.TextureQueryResp;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.DeleteTaskEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.QueryTaskEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.RestrictEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.EventBaseInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.QueryTaskInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.RestrictInfo;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.db.DatabaseUtils;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDb;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;
import com.huawei.hms.materialgeneratesdk.works.DeleteWork;
import com.huawei.hms.materialgeneratesdk.works.QueryWork;
import com.huawei.hms.materialgeneratesdk.works.RestrictWork;

/**
 * 2D物品云端renderer处理任务工具<br>
 * <br>
 */
public class Modeling3dTextureTaskUtils {

    /**
     * Lazily created shared instance, read and written only under the class lock in getInstance.
     */
    private static Modeling3dTextureTaskUtils instance = null;
    private static final String TAG = "Modeling3dTextureTaskUtils";

    private Modeling3dTextureTaskUtils() {}

    /**
     * Creates the instance on the first call under the class lock, so concurrent first calls still
     * share one object. The database initialisation runs on every call, not just the first, with
     * whichever Context is passed in.
     */
    public static Modeling3dTextureTaskUtils getInstance(Context context) {
        synchronized (Modeling3dTextureTaskUtils.class) {
            if (instance == null) {
                instance = new Modeling3dTextureTaskUtils();
            }
            DatabaseUtils.initDatabase(context);
            return instance;
        }
    }

    /**
     * Completes a delete event: it stamps the end time, records the result code as text and posts
     * the event.
     */
    private void postDeleteEvent(int retCode, EventBaseInfo param) {
        param.setEndTime(System.currentTimeMillis());
        param.setResultDetail(String.valueOf(retCode));
        DeleteTaskEvent.postEvent(param);
    }

    /**
     * Sends the delete request for one task and maps the service return code to an SDK error code;
     * deleteTask treats 0 as success.
     */
    private int startDelete(String taskId) {
        DeleteWork deleteWork = new DeleteWork(taskId);
        return ResponseUtils.retCodeToErrorCode(deleteWork.deleteSingleTask().getRetCode());
    }


    /**
     * Queries the service for one task's status. The status and success code 0 are set only when
     * the response passes checkQueryResp and carries a status. Otherwise the result keeps its
     * default status and gets an error code. In both cases the event records that status and code
     * before it is posted.
     */
    private Modeling3dTextureQueryResult startQuery(String taskId, QueryTaskInfo param) {
        SmartLog.i(TAG, "Begin to query status!");
        QueryWork queryWork = new QueryWork(taskId);
        Modeling3dTextureQueryResult queryTaskResult = new Modeling3dTextureQueryResult();
        queryTaskResult.setTaskId(taskId);
        TextureQueryResp queryResp = queryWork.querySingleTask();
        if (queryWork.checkQueryResp(queryResp) && queryResp.getData().getTaskStatus() != null) {
            queryTaskResult.setStatus(queryResp.getData().getTaskStatus());
            queryTaskResult.setRetCode(0);
            queryTaskResult.setRetMessage(Modeling3dTextureErrorsMessage.getMsg(0));
        } else {
            // Data without a status is a service error, as in QueryWork.downloadQuery.
            int errorCode = queryResp.getData() != null ? 1206 : ResponseUtils.retCodeToErrorCode(queryResp.getRetCode());
            queryTaskResult.setRetCode(errorCode);
            queryTaskResult.setRetMessage(Modeling3dTextureErrorsMessage.getMsg(errorCode));
        }
        param.setStatus(queryTaskResult.getStatus());
        param.setResultDetail(String.valueOf(queryTaskResult.getRetCode()));
        param.setEndTime(System.currentTimeMillis());
        QueryTaskEvent.postEvent(param);
        return queryTaskResult;
    }

    /**
     * Asks the service for a task's restrict flag. The flag and a mapped error code share the
     * return value: when data is present the flag is returned, and when it is absent the mapped
     * code is returned.
     */
    private int startQueryTaskRestrictStatus(String taskId) {
        SmartLog.i(TAG, "Begin to query restrict status");
        RestrictWork restrictWork = new RestrictWork(taskId);
        QueryRestrictTaskResponse queryResp = restrictWork.queryTaskRestrictStatus();
        TaskRestrictInfo data = queryResp.getData();
        if (data != null) {
            return data.getRestrictFlag();
        } else {
            return ResponseUtils.retCodeToErrorCode(queryResp.getRetCode());
        }
    }

    /**
     * Sends the new restrict value for a task and returns the mapped error code of the reply.
     */
    private int startSetTaskStatus(String taskId, int restrictStatus) {
        SmartLog.i(TAG, "Begin to set restrict status");
        RestrictWork restrictWork = new RestrictWork(taskId, restrictStatus);
        return ResponseUtils.retCodeToErrorCode(restrictWork.setTaskRestrictStatus().getRetCode());
    }

    /**
     * Deletes a task on the service and, on success, in the local database. A task with no local
     * record still goes to the service. Only a local record in a blocked state stops the call,
     * with 1205, before any network request.
     */
    public int deleteTask(String taskId) {
        SmartLog.i(TAG, "Delete Task");
        EventBaseInfo param = new EventBaseInfo();
        param.setStartTime(System.currentTimeMillis());
        if (taskId == null) {
            postDeleteEvent(1200, param);
            return 1200;
        }
        TaskInfoDb taskInfo = TaskInfoDbUtils.getTaskInfoFromTaskId(taskId);
        // only tasks in status 0 or 10 may be deleted
        if (taskInfo != null
                && taskInfo.getTaskStatus() != TaskStatus.INIT_TASK
                && taskInfo.getTaskStatus() != TaskStatus.FINISH) {
            SmartLog.e(TAG, "Illegal task status");
            postDeleteEvent(1205, param);
            return 1205;
        }
        int ret = startDelete(taskId);
        SmartLog.e(TAG, "Delete result: " + ret);
        // The local record is removed only after the service confirms with 0, so a failed remote
        // delete keeps it.
        if (ret == 0) {
            TaskInfoDbUtils.deleteByTaskId(taskId);
        }
        postDeleteEvent(ret, param);
        return ret;
    }

    /**
     * Returns a query result for the task. A null id yields a result with no task id and code
     * 1200, and the service is not called.
     */
    public Modeling3dTextureQueryResult queryTask(String taskId) {
        SmartLog.i(TAG, "Query Task");
        QueryTaskInfo param = new QueryTaskInfo();
        param.setStartTime(System.currentTimeMillis());
        if (taskId == null) {
            param.setEndTime(System.currentTimeMillis());
            param.setResultDetail(String.valueOf(1200));
            QueryTaskEvent.postEvent(param);
            return new Modeling3dTextureQueryResult(null, 1200, Modeling3dTextureErrorsMessage.getMsg(1200));
        }
        return startQuery(taskId, param);
    }

    /**
     * Returns the task's restrict flag, 0 or 1, or else an error code from the lookup.
     */
    public int queryTaskRestrictStatus(String taskId) {
        SmartLog.i(TAG, "Query Task Restrict Status");
        RestrictInfo param = new RestrictInfo();
        param.setStartTime(System.currentTimeMillis());
        if (taskId == null) {
            param.setEndTime(System.currentTimeMillis());
            param.setResultDetail(String.valueOf(1200));
            RestrictEvent.postEvent(param, Modeling3dTextureInnerConstants.QUERY_RESTRICT);
            return 1200;
        }

        int ret = startQueryTaskRestrictStatus(taskId);
        param.setEndTime(System.currentTimeMillis());
        // 1 and 0 are restrict flags, anything else is an error code
        if (ret == 1 || ret == 0) {
            // A successful lookup logs result 0 together with the flag. A failure logs only the
            // error code and leaves the event's restrict status unset.
            param.setRestrictStatus(ret);
            param.setResultDetail("0");
        } else {
            param.setResultDetail(String.valueOf(ret));
        }
        RestrictEvent.postEvent(param, Modeling3dTextureInnerConstants.QUERY_RESTRICT);
        return ret;
    }

    /**
     * Sets a task's restrict flag to 0 or 1. Any other value, for example 2, or a null id returns
     * 1200 without a network call.
     */
    public int setTaskRestrictStatus(String taskId, int restrictStatus) {
        SmartLog.i(TAG, "Restrict Task");

        RestrictInfo param = new RestrictInfo();
        param.setStartTime(System.currentTimeMillis());
        // This is recorded before validation, so a rejected call still reports the value that was
        // requested.
        param.setRestrictStatus(restrictStatus);
        if (taskId == null || (restrictStatus != 1 && restrictStatus != 0)) {
            param.setEndTime(System.currentTimeMillis());
            param.setResultDetail(String.valueOf(1200));
            RestrictEvent.postEvent(param, Modeling3dTextureInnerConstants.SET_RESTRICT);
            return 1200;
        }
        int ret = startSetTaskStatus(taskId, restrictStatus);
        param.setEndTime(System.currentTimeMillis());
        param.setResultDetail(String.valueOf(ret));
        RestrictEvent.postEvent(param, Modeling3dTextureInnerConstants.SET_RESTRICT);
        return ret;
    }
}
