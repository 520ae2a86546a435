/*
 * Shared state and steps for the work classes that extend it. A caller gives a subclass a
 * TaskFileInfo and optional listeners through the setters, then runs work(). updateTaskStatus
 * persists the task's status to the task database. workCallBackFailMessage reports an upload
 * failure to the listeners and to the upload event record. Both dereference taskFileInfo, so
 * setTaskFileInfo must come first.
 */
package com.huawei.hms.materialgeneratesdk.works;

import android.content.Context;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureDownloadListener;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureUploadListener;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.UploadFileEvent;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDb;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDbUtils;

import java.io.IOException;

public class BaseWork {
    private static final String TAG = "BaseWork";

    protected Context context;

    protected TaskFileInfo taskFileInfo;

    protected TaskInfoDb taskInfoDb;

    protected Modeling3dTextureUploadListener uploadListener;

    protected Modeling3dTextureDownloadListener downloadListener;

    protected WorkHandler.UploadFileListener uploadFileListener;

    protected WorkHandler.DownloadFileListener downloadFileListener;

    public BaseWork() {
        context = MaterialGenApplication.getInstance().getAppContext();
    }

    public void setDownloadFileListener(WorkHandler.DownloadFileListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
    }

    public void setTaskFileInfo(TaskFileInfo taskFileInfo) {
        this.taskFileInfo = taskFileInfo;
    }

    public void setTextureDownloadListener(Modeling3dTextureDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setTextureUploadListener(Modeling3dTextureUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setUploadFileListener(WorkHandler.UploadFileListener uploadFileListener) {
        this.uploadFileListener = uploadFileListener;
    }

    protected void updateTaskStatus(int status) {
        // The stored record is loaded by task id so the fields it already holds are written back
        // unchanged. When there is no record, a new one keyed by the same id is created. Either
        // way, only the status is changed.
        taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskFileInfo.getTaskId());
        if (taskInfoDb == null) {
            taskInfoDb = new TaskInfoDb();
            taskInfoDb.setTaskId(taskFileInfo.getTaskId());
        }

        taskInfoDb.setTaskStatus(status);
        TaskInfoDbUtils.update(taskInfoDb);
    }

    protected void workCallBackFailMessage(String taskId, int errorCode) {
        // Each listener is optional and is notified only when set. The upload-event record is
        // updated and posted regardless, so taskFileInfo and its upload info must be non-null
        // here.
        if (uploadListener != null) {
            uploadListener.onError(taskId, errorCode, Modeling3dTextureErrorsMessage.getMsg(errorCode));
        }
        if (uploadFileListener != null) {
            uploadFileListener.uploadFileFail(taskId);
        }

        taskFileInfo.getUploadFileInfo().setResultDetail(String.valueOf(errorCode));
        taskFileInfo.getUploadFileInfo().setEndTime(System.currentTimeMillis());
        UploadFileEvent.postEvent(taskFileInfo.getUploadFileInfo());
    }

    /**
     * The default step does nothing and returns 0. Subclasses override it.
     */
    protected int work() throws IOException {
        return 0;
    }


}
