/*
 * Queries or changes the restriction of one task on the remote service. The task id and a target
 * status are fixed at construction. setTaskRestrictStatus sends the add-restriction request when
 * that status is 1 and the cancel-restriction request for any other value. Both public methods
 * return the service's response unchanged.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.cloud.rebody.QueryRestrictTaskRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.QueryRestrictTaskResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.RestrictTaskRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.RestrictTaskResponse;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureString;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;

public class RestrictWork extends BaseWork {
    private static final String TAG = "RestrictWork";
    private final String taskId;
    private final int restrictStatus;

    public RestrictWork(String taskId) {
        this.taskId = taskId;
        // The one-argument constructor sets status 0, so setTaskRestrictStatus on such an instance
        // cancels the restriction.
        restrictStatus = 0;
    }
    private QueryRestrictTaskResponse queryRestrictSingleTask(String taskId) {
        QueryRestrictTaskRequest queryRestrictTaskRequest = new QueryRestrictTaskRequest(taskId);
        return RemoteClient.getInstance().queryRestrictTask(queryRestrictTaskRequest);
    }

    /**
     * Independent of restrictStatus; only the task id is sent.
     */
    public QueryRestrictTaskResponse queryTaskRestrictStatus() {
        SmartLog.i(TAG, "Query restrict Task");
        return queryRestrictSingleTask(taskId);
    }

    public RestrictTaskResponse setTaskRestrictStatus() {
        SmartLog.i(TAG, "Restrict Task");
        RestrictTaskRequest restrictTaskRequest = new RestrictTaskRequest(taskId);
        if (restrictStatus == 1) {
            return RemoteClient.getInstance()
                    .restrictTask(restrictTaskRequest, Modeling3dTextureString.ADD_RESTRICTION_URL);
        } else {
            return RemoteClient.getInstance().
                    restrictTask(restrictTaskRequest, Modeling3dTextureString.CANCEL_RESTRICTION_URL);
        }
    }

    public RestrictWork(String taskId, int restrictStatus) {
        this.taskId = taskId;
        this.restrictStatus = restrictStatus;
    }
}
