/*
 * Sets or reads the restriction state of one cloud task through the shared remote client. The task
 * id and the wanted state are fixed when the object is built; setTaskRestrictStatus() picks the
 * service path from that state, and queryTaskRestrictStatus() asks for the current one.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructConstants;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.RestrictTaskResponse;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructString;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;

public class RestrictWork extends BaseWork {
    private static final String TAG = "RestrictWork";

    private final String taskId;
    private final int restrictStatus;

    /**
     * Without a state argument the object is built to lift a restriction.
     */
    public RestrictWork(String taskId) {
        this.taskId = taskId;
        restrictStatus = Modeling3dReconstructConstants.RestrictStatus.UNRESTRICT;
    }

    public RestrictWork(String taskId, int restrictStatus) {
        this.taskId = taskId;
        this.restrictStatus = restrictStatus;
    }

    private QueryRestrictTaskResponse queryRestrictSingleTask(String restrictTaskId) {
        QueryRestrictTaskRequest queryTaskRequest = new QueryRestrictTaskRequest(restrictTaskId);
        return RemoteClient.getInstance().queryRestrictTask(queryTaskRequest);
    }

    /**
     * Reads the state only; the restrictStatus field plays no part here.
     */
    public QueryRestrictTaskResponse queryTaskRestrictStatus() {
        SmartLog.i(TAG, "Query restrict Task");
        return queryRestrictSingleTask(taskId);
    }

    public RestrictTaskResponse setTaskRestrictStatus() {
        SmartLog.i(TAG, "Set Restrict Task");
        RestrictTaskRequest restrictTaskRequest = new RestrictTaskRequest(taskId);
        // Only RESTRICT goes to the add-restriction path; every other value, not just UNRESTRICT,
        // goes to the cancel path.
        if (restrictStatus == Modeling3dReconstructConstants.RestrictStatus.RESTRICT) {
            return RemoteClient.getInstance().restrictTask(restrictTaskRequest,
                    Modeling3dReconstructString.ADD_RESTRICTION_URL);
        }
        return RemoteClient.getInstance().restrictTask(restrictTaskRequest,
                Modeling3dReconstructString.CANCEL_RESTRICTION_URL);
    }
}
