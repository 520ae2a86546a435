/*
 * Base for the task steps of the reconstruct workflow: a caller sets the task info and optional
 * listeners through the setters, then runs the step's overridden work(). Subclasses return 0 from
 * work() to let the flow go on, and -1 or an error code when the step failed. Steps persist
 * progress with updateTaskStatus. They report failures through the two fail helpers. Each helper
 * notifies the SDK listener, then the internal file listener, and then posts an event built from
 * the task's upload or download info.
 */
package com.huawei.hms.objreconstructsdk.works;

import android.content.Context;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.UploadFileEvent;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDb;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDbUtils;

public class BaseWork {

    /**
     * Filled from the application singleton at construction, so ReconstructApplication must
     * already hold an app context before any step is created.
     */
    protected Context context;

    /**
     * Must be set before work(), updateTaskStatus or either fail helper runs, since all of them
     * dereference it without a null check.
     */
    protected TaskFileInfo taskFileInfo;

    /**
     * All four listeners are optional; each one is called only when it is non-null.
     */
    protected Modeling3dReconstructDownloadListener downloadListener;

    protected Modeling3dReconstructUploadListener uploadListener;

    protected WorkHandler.DownloadFileListener downloadFileListener;

    protected WorkHandler.UploadFileListener uploadFileListener;

    /**
     * Holds the last record read or created by updateTaskStatus; GetTaskIdWork also assigns it
     * when it creates a task.
     */
    protected TaskInfoDb taskInfoDb;

    public BaseWork(){
        this.context = ReconstructApplication.getInstance().getAppContext();
    }

    /**
     * Default step does nothing and reports success (0).
     */
    protected int work(){
        return 0;
    }

    public void setTaskFileInfo(TaskFileInfo taskFileInfo) {
        this.taskFileInfo = taskFileInfo;
    }

    public void setReconstructDownloadListener(Modeling3dReconstructDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setReconstructUploadListener(Modeling3dReconstructUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setDownloadFileListener(WorkHandler.DownloadFileListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
    }

    public void setUploadFileListener(WorkHandler.UploadFileListener uploadFileListener) {
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * Looks up the record by task id and creates one with that id when none exists, then writes
     * the new status back. When the database is unusable, nothing is stored and no error is
     * raised.
     */
    protected void updateTaskStatus(int status) {
        if(TaskInfoDbUtils.isDatabaseUsable()){
            taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskFileInfo.getTaskId());
            if (taskInfoDb==null){
                taskInfoDb = new TaskInfoDb();
                taskInfoDb.setTaskId(taskFileInfo.getTaskId());
            }
            taskInfoDb.setTaskStatus(status);
            TaskInfoDbUtils.update(taskInfoDb);
        }
    }

    /**
     * Upload failure path: the SDK listener gets the code plus its message, the file listener gets
     * the task id, then the upload info is stamped with the code and an end time and posted.
     */
    protected void workCallBackFailMessage(String taskId,int errCode){
        if (uploadListener != null){
            uploadListener.onError(taskId,errCode,Modeling3dReconstructErrorsMessage.getMsg(errCode));
        }
        if (uploadFileListener != null){
            uploadFileListener.uploadFileFail(taskId);
        }
        taskFileInfo.getUploadFileInfo().setResultDetail(String.valueOf(errCode));
        taskFileInfo.getUploadFileInfo().setEndTime(System.currentTimeMillis());
        UploadFileEvent.postEvent(taskFileInfo.getUploadFileInfo());
    }

    /**
     * Download counterpart of workCallBackFailMessage, with the same order of steps, using the
     * download listeners and the download info.
     */
    protected void workDownloadCallBackFailMessage(String taskId,int errCode){
        if (downloadListener != null){
            downloadListener.onError(taskId,errCode,Modeling3dReconstructErrorsMessage.getMsg(errCode));
        }
        if (downloadFileListener != null){
            downloadFileListener.downloadFileFail(taskId);
        }
        taskFileInfo.getDownloadInfo().setResultDetail(String.valueOf(errCode));
        taskFileInfo.getDownloadInfo().setEndTime(System.currentTimeMillis());
        DownloadEvent.postEvent(taskFileInfo.getDownloadInfo());
    }

}
