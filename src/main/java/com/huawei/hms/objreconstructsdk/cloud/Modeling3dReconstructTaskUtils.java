/*
 * Runs task-level operations keyed by a task id: deleting a task, querying its status and result,
 * and reading or setting its restriction flag, through one lazily created instance. Each public
 * method stamps a start time on an analytics info object and rejects a null or illegal id with
 * ERR_ILLEGAL_PARAMETER. Otherwise it hands the work to a DeleteWork, QueryWork or RestrictWork
 * object and posts the matching event with an end time and result. The private start helpers turn
 * the server response into an int: 0, or the restrict flag, when the return code equals SUCCESS,
 * and otherwise the code mapped by ResponseUtils.retCodeToErrorCode.
 */
package com.huawei.hms.objreconstructsdk.cloud;

import android.content.Context;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructConstants;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.TaskRestrictInfo;
import com.huawei.hms.objreconstructsdk.common.ha.impl.DeleteTaskEvent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.QueryTaskEvent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.RestrictEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.EventBaseInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.QueryTaskInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.RestrictInfo;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.db.DatabaseUtils;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDb;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDbUtils;
import com.huawei.hms.objreconstructsdk.util.FileUtils;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;
import com.huawei.hms.objreconstructsdk.works.DeleteWork;
import com.huawei.hms.objreconstructsdk.works.QueryWork;
import com.huawei.hms.objreconstructsdk.works.RestrictWork;

public class Modeling3dReconstructTaskUtils {
    private static final String TAG = "Modeling3dReconstructQuery";

    /**
     * Created at most once, under the class lock in getInstance, and never reset.
     */
    private static Modeling3dReconstructTaskUtils instance;

    private Modeling3dReconstructTaskUtils() {
    }

    /**
     * Synchronizing on the class ensures concurrent first calls build a single instance. The
     * database initialisation runs on every call, not just the first, with whichever Context is
     * passed.
     */
    public static Modeling3dReconstructTaskUtils getInstance(Context context) {
        synchronized (Modeling3dReconstructTaskUtils.class) {
            if (instance == null) {
                instance = new Modeling3dReconstructTaskUtils();
            }
            DatabaseUtils.initDatabase(context);
            return instance;
        }
    }

    /**
     * Completes the event with the end time and the result code as text, then posts it. The caller
     * must already have set the start time on baseInfo.
     */
    private void postDeleteEvent(int retCode, EventBaseInfo baseInfo) {
        baseInfo.setEndTime(System.currentTimeMillis());
        baseInfo.setResultDetail(String.valueOf(retCode));
        DeleteTaskEvent.postEvent(baseInfo);
    }

    /**
     * Returns 0 only when the return code equals SUCCESS. A null return code, or any other value,
     * goes through retCodeToErrorCode.
     */
    private int startDelete(String taskId){
        SmartLog.i(TAG, "Begin to delete task!");
        DeleteWork deleteWork = new DeleteWork(taskId);
        BaseTaskResponse response = deleteWork.deleteSingleTask();
        if (response.getRetCode() != null
                && response.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)) {
            return 0;
        }
        return ResponseUtils.retCodeToErrorCode(response.getRetCode());
    }

    /**
     * On success this returns the server's restrict flag itself, not 0, so callers must compare
     * the result with the RESTRICT and UNRESTRICT values. A success response with no data is
     * passed to the error mapping with its success code.
     */
    private int startQueryTaskRestrictStatus(String taskId){
        SmartLog.i(TAG, "Begin to query restrict status");
        RestrictWork restrictWork = new RestrictWork(taskId);
        QueryRestrictTaskResponse response = restrictWork.queryTaskRestrictStatus();
        TaskRestrictInfo restrictInfo = response.getData();
        if (response.getRetCode() != null && response.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)
                && restrictInfo != null) {
            return restrictInfo.getRestrictFlag();
        }
        return ResponseUtils.retCodeToErrorCode(response.getRetCode());
    }

    /**
     * Builds the RestrictWork with the target status and returns 0 only on a SUCCESS return code.
     * Otherwise it returns the mapped error code.
     */
    private int startSetTaskStatus(String taskId, int restrictStatus){
        SmartLog.i(TAG, "Begin to set restrict status");
        RestrictWork restrictWork = new RestrictWork(taskId, restrictStatus);
        BaseTaskResponse response = restrictWork.setTaskRestrictStatus();
        if (response.getRetCode() != null
                && response.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)) {
            return 0;
        }
        return ResponseUtils.retCodeToErrorCode(response.getRetCode());
    }

    /**
     * 根据任务taskId删除任务
     * @param taskId
     * @return
     */
    public int deleteTask(String taskId) {
        EventBaseInfo baseInfo = new EventBaseInfo();
        baseInfo.setStartTime(System.currentTimeMillis());

        // A null taskId, or one that FileUtils.isTaskIdLegal does not accept, is rejected with
        // 1104 before anything is stored or sent.
        if (taskId == null || !FileUtils.isTaskIdLegal(taskId)) {
            postDeleteEvent(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER, baseInfo);
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        }

        // A task missing from the local database is still sent to the cloud for deletion. A known
        // task can be deleted only while its status is INIT_TASK or UNZIP; any other status
        // returns ERR_ILLEGAL_TASK_STATUS without a request being sent.
        TaskInfoDb  taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskId);
        if (taskInfoDb != null && taskInfoDb.getTaskStatus() != TaskInfoStatus.INIT_TASK
                && taskInfoDb.getTaskStatus() != TaskInfoStatus.UNZIP) {
            postDeleteEvent(Modeling3dReconstructErrors.ERR_ILLEGAL_TASK_STATUS, baseInfo);
            return Modeling3dReconstructErrors.ERR_ILLEGAL_TASK_STATUS;
        }

        int retCode = startDelete(taskId);
        // The local record is removed only after the cloud delete succeeds, so a failed request
        // leaves the record as it was.
        if (retCode == 0) {
            TaskInfoDbUtils.deleteByTaskId(taskId);
        }
        // The event is posted on both outcomes and carries 0 or the mapped error code.
        postDeleteEvent(retCode, baseInfo);

        return retCode;
    }

    /**
     * 根据任务taskId查询任务的状态及结果
     * @param taskId
     * @return
     */
    public Modeling3dReconstructQueryResult queryTask(String taskId) {
        QueryTaskInfo queryTaskInfo = new QueryTaskInfo();
        queryTaskInfo.setStartTime(System.currentTimeMillis());

        // An illegal id posts the query event here and returns a result carrying the
        // illegal-parameter code and its message. For a legal id, the info object is passed on to
        // QueryWork.startQuery with its start time already set.
        if (taskId == null || !FileUtils.isTaskIdLegal(taskId)) {
            queryTaskInfo.setEndTime(System.currentTimeMillis());
            queryTaskInfo.setResultDetail(String.valueOf(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
            QueryTaskEvent.postEvent(queryTaskInfo);
            return new Modeling3dReconstructQueryResult(null, Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        QueryWork queryWork = new QueryWork(taskId);
        SmartLog.i(TAG, "Begin to query status!");
        return queryWork.startQuery(queryTaskInfo, true);
    }

    /**
     * 根据任务taskId查询任务风控状态
     * @param taskId
     * @return
     */
    public int queryTaskRestrictStatus(String taskId) {
        SmartLog.i(TAG, "Query Task Restrict Status");
        RestrictInfo restrictInfo = new RestrictInfo();
        restrictInfo.setStartTime(System.currentTimeMillis());

        if (taskId == null || !FileUtils.isTaskIdLegal(taskId)) {
            restrictInfo.setEndTime(System.currentTimeMillis());
            restrictInfo.setResultDetail(String.valueOf(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
            RestrictEvent.postEvent(restrictInfo, Modeling3dReconstructInnerConstants.QUERY_RESTRICT);
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        }

        // The returned int means one of two things: a restrict flag when the call succeeds, or an
        // error code when it fails.
        int retCode = startQueryTaskRestrictStatus(taskId);

        restrictInfo.setEndTime(System.currentTimeMillis());
        // Only a RESTRICT or UNRESTRICT value counts as success. In that case the flag is recorded
        // and the result detail is "0"; any other value is recorded as the error code.
        if (retCode == Modeling3dReconstructConstants.RestrictStatus.RESTRICT
                || retCode == Modeling3dReconstructConstants.RestrictStatus.UNRESTRICT) {
            restrictInfo.setRestrictStatus(retCode);
            restrictInfo.setResultDetail("0");
        } else {
            restrictInfo.setResultDetail(String.valueOf(retCode));
        }
        RestrictEvent.postEvent(restrictInfo, Modeling3dReconstructInnerConstants.QUERY_RESTRICT);

        return retCode;
    }

    /**
     * 根据任务taskId设置任务风控状态
     * @param taskId
     * @param restrictStatus
     *              1：限制
     *              0：取消限制
     * @return
     */
    public int setTaskRestrictStatus(String taskId, int restrictStatus) {
        SmartLog.i(TAG, "Restrict Task");
        RestrictInfo restrictInfo = new RestrictInfo();
        restrictInfo.setStartTime(System.currentTimeMillis());
        // The requested status is recorded before validation, so the posted event carries it even
        // when the call is rejected.
        restrictInfo.setRestrictStatus(restrictStatus);

        // The status must be exactly RESTRICT or UNRESTRICT. Given the documented values 1 and 0,
        // a status of 2 is rejected here and never sent.
        if (taskId == null || !FileUtils.isTaskIdLegal(taskId)
                || (restrictStatus != Modeling3dReconstructConstants.RestrictStatus.RESTRICT
                && restrictStatus != Modeling3dReconstructConstants.RestrictStatus.UNRESTRICT)) {
            restrictInfo.setEndTime(System.currentTimeMillis());
            restrictInfo.setResultDetail(String.valueOf(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
            RestrictEvent.postEvent(restrictInfo, Modeling3dReconstructInnerConstants.SET_RESTRICT);
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        }

        int retCode = startSetTaskStatus(taskId, restrictStatus);

        restrictInfo.setEndTime(System.currentTimeMillis());
        // Unlike the restrict query, the result detail is simply what startSetTaskStatus returned,
        // which is 0 on success.
        restrictInfo.setResultDetail(String.valueOf(retCode));
        RestrictEvent.postEvent(restrictInfo, Modeling3dReconstructInnerConstants.SET_RESTRICT);

        return retCode;
    }
}
