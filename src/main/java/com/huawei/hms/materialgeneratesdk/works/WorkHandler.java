/*
 * Runs texture upload and download tasks as chains of messages on one Looper thread, one chain at
 * a time. An upload starts at MSG_START and steps through zip, split, get-upload-url and
 * end-upload, while a download starts at MSG_START_DOWNLOAD and steps through query and download.
 * Each step runs its work object and posts the next message only when the work returns 0 and the
 * task is not stopped. All steps share the single taskFileInfo, which carries the id, paths,
 * status and stop flag, while isProcessing marks a chain in flight. Each step writes its status to
 * the task database, and cancel or MSG_QUIT end work by setting the stop flag.
 */
package com.huawei.hms.materialgeneratesdk.works;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureDownloadListener;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureUploadListener;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureUploadResult;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.UploadFileEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.DownloadInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.UploadFileInfo;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.db.SplitInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDb;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;
import com.huawei.hms.materialgeneratesdk.util.FileUtils;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WorkHandler extends Handler {
    private static final String TAG = "WorkHandler";

    /**
     * Cleared only by handleQuit; once false, handleMessage drops every message, including chain
     * steps still queued.
     */
    private boolean running = true;

    /**
     * Last task row read or created by updateTaskStatus; replaced on every status write.
     */
    protected TaskInfoDb taskInfoDb;

    /**
     * Single task state shared by every step and reused across tasks. Each start overwrites its id
     * and paths, but its stop flag, once set by cancel or quit, is never cleared in this class, so
     * later start messages return at once.
     */
    private TaskFileInfo taskFileInfo = new TaskFileInfo();

    private Modeling3dTextureDownloadListener downloadListener;

    private Modeling3dTextureUploadListener uploadListener;

    private DownloadFileListener downloadFileListener;

    private UploadFileListener uploadFileListener;

    /**
     * True from a start that gets past both stop checks until the chain ends in success, failure,
     * stop or quit. While it is true, a new start is rejected with 1224 for an upload or 1227 for
     * a download.
     */
    private boolean isProcessing = false;

    /**
     * construct method
     *
     * @param looper threadloop
     */
    public WorkHandler(Looper looper) {
        super(looper);
        taskFileInfo = new TaskFileInfo("", "", "");
    }

    /**
     * Runs on the executor thread created by cancel and reads the task id at the moment it runs.
     */
    private Integer deleteCurrentTaskBlock() throws Exception {
        return startDeleteBlock(taskFileInfo.getTaskId());
    }

    /**
     * Reports a rejected download start. The public listener gets the code and its message, and
     * the internal listener gets the task id. The download event is then posted with the code as
     * result detail. downloadInfo must be non-null because it is written unconditionally.
     */
    private void callBackDownloadFailMessage(String taskId, int errorCode, DownloadInfo downloadInfo) {
        // callback the failure message to the monitor call.
        if (downloadListener != null) {
            downloadListener.onError(taskId, errorCode, Modeling3dTextureErrorsMessage.getMsg(errorCode));
        }
        if (downloadFileListener != null) {
            downloadFileListener.downloadFileFail(taskId);
        }
        downloadInfo.setResultDetail(String.valueOf(errorCode));
        downloadInfo.setEndTime(System.currentTimeMillis());
        DownloadEvent.postEvent(downloadInfo);
    }

    /**
     * Upload counterpart of the download failure report, in the same order: listeners first, then
     * the stamped and posted upload event; uploadFileInfo must be non-null.
     */
    private void callBackUploadFailMessage(String taskId, int errorCode, UploadFileInfo uploadFileInfo) {
        if (uploadListener != null) {
            uploadListener.onError(taskId, errorCode, Modeling3dTextureErrorsMessage.getMsg(errorCode));
        }
        if (uploadFileListener != null) {
            uploadFileListener.uploadFileFail(taskId);
        }

        uploadFileInfo.setResultDetail(String.valueOf(errorCode));
        uploadFileInfo.setEndTime(System.currentTimeMillis());
        UploadFileEvent.postEvent(uploadFileInfo);
    }

    /**
     * Last step of the download chain; isProcessing is cleared in both branches.
     */
    private void handleDownload() {
        taskFileInfo.setTaskStatus(TaskStatus.DOWNLOAD);
        updateTaskStatus(TaskStatus.DOWNLOAD);

        DownloadWork downloadWork = new DownloadWork();
        downloadWork.setTextureDownloadListener(this.downloadListener);
        downloadWork.setTaskFileInfo(taskFileInfo);
        downloadWork.setDownloadFileListener(downloadFileListener);
        int downLoadRet = downloadWork.work();

        // A failed or stopped download deletes whatever sits at fileSavePath, and the stored
        // status stays DOWNLOAD.
        if (downLoadRet != 0 || taskFileInfo.isStop()) {
            isProcessing = false;
            FileUtils.deleteQuietly(new File(taskFileInfo.getFileSavePath()));
            return;
        }

        taskFileInfo.setTaskStatus(TaskStatus.FINISH);
        updateTaskStatus(TaskStatus.FINISH);
        isProcessing = false;

    }

    /**
     * Last step of the upload chain. Split records and the temporary directory are removed before
     * the result is checked, so they go on success and on failure alike.
     */
    private void handleEndUpload() {
        taskFileInfo.setTaskStatus(TaskStatus.END_UPLOAD);
        updateTaskStatus(TaskStatus.END_UPLOAD);
        taskFileInfo.getUploadFileInfo().setUploadStatus(TaskStatus.END_UPLOAD);

        EndUploadWork endUploadWork = new EndUploadWork();
        endUploadWork.setTextureUploadListener(uploadListener);
        endUploadWork.setUploadFileListener(uploadFileListener);
        endUploadWork.setTaskFileInfo(taskFileInfo);
        int endRet = endUploadWork.work();
        SplitInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
        if (taskFileInfo.getTempDir() != null) {
            FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
        }
        // On failure or stop, this handler itself notifies only the internal upload listener.
        if (endRet != 0 || taskFileInfo.isStop()) {
            if (uploadFileListener != null) {
                uploadFileListener.uploadFileFail(taskFileInfo.getTaskId());
            }
            if (taskFileInfo.getTempDir() != null) {
                FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
            }
        } else {
            // FINISH is written to the database, and then deleteByTaskId removes the row, so a
            // finished upload leaves no row. The in-memory status stays FINISH, which makes cancel
            // return -1 until the next start.
            taskFileInfo.setTaskStatus(TaskStatus.FINISH);
            updateTaskStatus(TaskStatus.FINISH);
            taskFileInfo.getUploadFileInfo().setUploadStatus(TaskStatus.FINISH);
            UploadFileInfo uploadFileInfo = taskFileInfo.getUploadFileInfo();
            uploadFileInfo.setEndTime(System.currentTimeMillis());
            uploadFileInfo.setResultDetail("0");
            UploadFileEvent.postEvent(uploadFileInfo);

            TaskInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());

            if (uploadFileListener != null) {
                uploadFileListener.uploadFileSuccess(taskFileInfo.getTaskId());
            }
            if (uploadListener != null) {
                Modeling3dTextureUploadResult result = new Modeling3dTextureUploadResult();
                result.setTaskId(taskFileInfo.getTaskId());
                result.setComplete(true);
                uploadListener.onResult(taskFileInfo.getTaskId(), result, null);
            }
        }
        isProcessing = false;
    }

    private void handleGetUploadUrl() {
        taskFileInfo.setTaskStatus(TaskStatus.UPLOAD);
        updateTaskStatus(TaskStatus.UPLOAD);

        GetUploadUrlWork getUploadUrlWork = new GetUploadUrlWork();
        getUploadUrlWork.setTextureUploadListener(uploadListener);
        getUploadUrlWork.setUploadFileListener(uploadFileListener);
        getUploadUrlWork.setTaskFileInfo(taskFileInfo);
        int ret = getUploadUrlWork.work();

        if (ret != 0 || taskFileInfo.isStop()) {
            // A result equal to CANCEL_FLAG skips the internal failure callback, but cleanup of
            // the temporary directory and split records still runs.
            if (ret != Modeling3dTextureInnerConstants.CANCEL_FLAG) {
                if (uploadFileListener != null) {
                    uploadFileListener.uploadFileFail(taskFileInfo.getTaskId());
                }
            }
            if (taskFileInfo.getTempDir() != null) {
                FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
            }
            SplitInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
            isProcessing = false;
            return;
        }
        // The next step runs on this same Looper only after the current handleMessage call
        // returns.
        Message message = Message.obtain();
        message.what = Modeling3dTextureInnerConstants.MSG_END_UPLOAD_FILE;
        sendMessage(message);
    }

    private void handleQuery() {
        taskFileInfo.setTaskStatus(TaskStatus.GET_DOWNLOAD_URL);
        updateTaskStatus(TaskStatus.GET_DOWNLOAD_URL);
        QueryWork queryWork = new QueryWork(taskFileInfo.getTaskId());
        queryWork.setTextureDownloadListener(downloadListener);
        queryWork.setTaskFileInfo(taskFileInfo);
        queryWork.setDownloadFileListener(downloadFileListener);
        int queryRet = queryWork.downloadQuery();
        // A failed or stopped query ends the chain without deleting any file or calling a listener
        // here.
        if (queryRet != 0 || taskFileInfo.isStop()) {
            isProcessing = false;
            return;
        }
        Message nextMessage = Message.obtain();
        nextMessage.what = Modeling3dTextureInnerConstants.MSG_DOWNLOAD;
        sendMessage(nextMessage);
    }

    /**
     * Marks the task stopped, disables handleMessage and quits the Looper, which drops pending
     * messages. Temporary files are then removed on this thread.
     */
    private void handleQuit() {
        if (taskFileInfo != null) {
            taskFileInfo.setStop(true);
        }
        isProcessing = false;
        running = false;
        Looper.myLooper().quit();
        SmartLog.i(TAG, "Begin to clear file");
        clearFile();
    }

    private void handleSplitFile() {
        taskFileInfo.setTaskStatus(TaskStatus.SPLIT);
        updateTaskStatus(TaskStatus.SPLIT);

        SplitWork splitWork = new SplitWork();
        splitWork.setTextureUploadListener(uploadListener);
        splitWork.setUploadFileListener(uploadFileListener);
        splitWork.setTaskFileInfo(taskFileInfo);

        int ret = splitWork.work();
        // Failure or stop clears the temporary directory and the split records for this task id
        // before ending the chain.
        if (ret != 0 || taskFileInfo.isStop()) {
            if (uploadFileListener != null) {
                uploadFileListener.uploadFileFail(taskFileInfo.getTaskId());
            }
            if (taskFileInfo.getTempDir() != null) {
                FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
            }
            SplitInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
            isProcessing = false;
            return;
        }

        Message nextMessage = Message.obtain();
        nextMessage.what = Modeling3dTextureInnerConstants.MSG_GET_UPLOAD_URL;
        sendMessage(nextMessage);

    }

    /**
     * Entry of an upload chain; msg.obj must be an UploadTaskContent, or the cast throws.
     */
    private void handleStart(Message msg) {
        if (taskFileInfo.isStop()) {
            return;
        }

        UploadTaskContent uploadTaskContent = (UploadTaskContent) msg.obj;
        String taskId = uploadTaskContent.getTaskId();
        String filePath = uploadTaskContent.getFilePath();
        UploadFileInfo uploadFileInfo = uploadTaskContent.getUploadFileInfo();

        // A second start while a chain is running reports 1224 through the upload listeners and
        // posts the upload event, leaving the running chain's task fields alone.
        if (isProcessing) {
            callBackUploadFailMessage(taskId, 1224, uploadFileInfo);
            return;
        }

        // The fields are written before the second stop check, so a start stopped here still
        // leaves its id and path in taskFileInfo.
        taskFileInfo.setTaskId(taskId);
        taskFileInfo.setFilePath(filePath);
        taskFileInfo.setTaskStatus(TaskStatus.INIT_UPLOAD);
        taskFileInfo.setUploadFileInfo(uploadFileInfo);
        // If the task is stopped at this point, the chain never begins, isProcessing stays false
        // and no callback is made.
        if (taskFileInfo.isStop()) {
            return;
        }
        isProcessing = true;
        Message nextMessage = Message.obtain();
        nextMessage.what = Modeling3dTextureInnerConstants.MSG_ZIP_FILE;
        sendMessage(nextMessage);

    }

    /**
     * Entry of a download chain; msg.obj must be a DownloadTaskContent, and a busy handler answers
     * with 1227 through the download listeners.
     */
    private void handleStartDownLoad(Message msg) {
        if (taskFileInfo.isStop()) {
            return;
        }
        DownloadTaskContent downloadTaskContent = (DownloadTaskContent) msg.obj;
        String taskId = downloadTaskContent.getTaskId();
        String fileSavePath = downloadTaskContent.getFileSavePath();
        DownloadInfo downloadInfo = downloadTaskContent.getDownloadInfo();

        if (isProcessing) {
            callBackDownloadFailMessage(taskId, 1227, downloadInfo);
            return;
        }

        taskFileInfo.setTaskId(taskId);
        taskFileInfo.setFileSavePath(fileSavePath);
        taskFileInfo.setDownloadInfo(downloadInfo);

        if (taskFileInfo.isStop()) {
            return;
        }

        isProcessing = true;
        Message nextMessage = Message.obtain();
        nextMessage.what = Modeling3dTextureInnerConstants.MSG_QUERY_RESULT;
        sendMessage(nextMessage);
    }

    private void handleZipFile() {
        taskFileInfo.setTaskStatus(TaskStatus.ZIP);
        updateTaskStatus(TaskStatus.ZIP);

        ZipWork zipWork = new ZipWork();
        zipWork.setTextureUploadListener(uploadListener);
        zipWork.setTaskFileInfo(taskFileInfo);
        zipWork.setUploadFileListener(uploadFileListener);
        int ret = zipWork.work();

        SmartLog.i(TAG, "Zip work finish, retCode: " + ret);
        if (ret != 0 || taskFileInfo.isStop()) {
            if (uploadFileListener != null) {
                uploadFileListener.uploadFileFail(taskFileInfo.getTaskId());
            }
            if (taskFileInfo.getTempDir() != null) {
                FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
            }
            isProcessing = false;
            return;
        }
        Message nextMessage = Message.obtain();
        nextMessage.what = Modeling3dTextureInnerConstants.MSG_SPLIT_FILE;
        sendMessage(nextMessage);
    }

    /**
     * Sends a block delete for the task and maps the returned retCode string to an error code
     * through ResponseUtils; cancel treats 0 as success.
     */
    private int startDeleteBlock(String taskId) {
        DeleteWork deleteWork = new DeleteWork(taskId);
        String retCode = deleteWork.deleteBlock().getRetCode();
        return ResponseUtils.retCodeToErrorCode(retCode);
    }

    /**
     * cancel task
     *
     * @return result code: success-0, remote cancel failed-1231,
     *         the current task status can't be canceled-(-1).
     */
    public int cancel() {
        if (taskFileInfo == null) {
            return -1;
        }
        // Once end-upload or finish is reached, the task cannot be stopped, so -1 is returned
        // without touching the stop flag.
        if (taskFileInfo.getTaskStatus() == TaskStatus.END_UPLOAD
                || taskFileInfo.getTaskStatus() == TaskStatus.FINISH) {
            SmartLog.e(TAG, "Current task status can't be canceled.");
            return -1;
        }
        // local cancel
        taskFileInfo.setStop(true);
        SmartLog.i(TAG, "The current task status is :-->" + taskFileInfo.getTaskStatus());

        // remote cancel
        if (taskFileInfo.getTaskStatus() == TaskStatus.UPLOAD) {
            SmartLog.i(TAG, "Begin to cancel task upload request!");
            RemoteClient.getInstance().cancelUploadByTaskId(taskFileInfo.getTaskId());

            // The delete runs on its own thread, and future.get blocks the caller until it
            // finishes. shutdown lets that thread end after the single submitted task.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Future<Integer> future = executor.submit(this::deleteCurrentTaskBlock);
            executor.shutdown();
            try {
                int remoteDeleteRet = future.get();
                SmartLog.e(TAG, "remote delete file ret--->" + remoteDeleteRet);
                return remoteDeleteRet == 0 ? 0 : 1231;
            } catch (ExecutionException | InterruptedException e) {
                SmartLog.e(TAG, "Cancel task remote failed!");
                return 1231;
            }
        }
        return 0;
    }

    /**
     * clear temporary files
     */
    public void clearFile() {
        if (taskFileInfo == null) {
            return;
        }
        // Deletes the working directory made by the zip step and the temporary download path; a
        // path left null is skipped.
        if (taskFileInfo.getTempDir() != null) {
            FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
        }
        if (taskFileInfo.getFileSaveTempPath() != null) {
            FileUtils.deleteQuietly(new File(taskFileInfo.getFileSaveTempPath()));
        }

    }

    public TaskFileInfo getTaskFileInfo() {
        return taskFileInfo;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        switch (msg.what) {
            case Modeling3dTextureInnerConstants.MSG_START:
                handleStart(msg);
                break;
            case Modeling3dTextureInnerConstants.MSG_START_DOWNLOAD:
                handleStartDownLoad(msg);
                break;
            case Modeling3dTextureInnerConstants.MSG_ZIP_FILE:
                handleZipFile();
                break;
            case Modeling3dTextureInnerConstants.MSG_SPLIT_FILE:
                handleSplitFile();
                break;
            case Modeling3dTextureInnerConstants.MSG_GET_UPLOAD_URL:
                handleGetUploadUrl();
                break;
            case Modeling3dTextureInnerConstants.MSG_END_UPLOAD_FILE:
                handleEndUpload();
                break;
            case Modeling3dTextureInnerConstants.MSG_QUERY_RESULT:
                handleQuery();
                break;
            case Modeling3dTextureInnerConstants.MSG_DOWNLOAD:
                handleDownload();
                break;
            case Modeling3dTextureInnerConstants.MSG_QUIT:
                handleQuit();
                break;
            default:
                break;
        }

    }

    public void setDownloadListener(DownloadFileListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
    }

    public void setTextureDownloadListener(Modeling3dTextureDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * set listener
     *
     * @param textureUploadListener listener
     */
    public void setTextureUploadListener(Modeling3dTextureUploadListener textureUploadListener) {
        this.uploadListener = textureUploadListener;
    }

    public void setUploadListener(UploadFileListener uploadFileListener) {
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * Returns silently when the database is unusable. Otherwise it loads the row for the current
     * task id, creating one holding only the id when none exists, and writes the status. Each step
     * calls it right after setting the same status on taskFileInfo.
     */
    protected void updateTaskStatus(int status) {
        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            return;
        }
        taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskFileInfo.getTaskId());
        if (taskInfoDb == null) {
            taskInfoDb = new TaskInfoDb();
            taskInfoDb.setTaskId(taskFileInfo.getTaskId());
        }
        taskInfoDb.setTaskStatus(status);
        TaskInfoDbUtils.update(taskInfoDb);
    }

    /**
     * Internal callbacks keyed only by task id; WorkHandler calls them alongside the public
     * texture listener.
     */
    public interface DownloadFileListener {
        void downloadFileSuccess(String taskId);

        void downloadFileFail(String taskId);
    }

    public interface UploadFileListener {
        void uploadFileSuccess(String taskId);

        void uploadFileFail(String taskId);
    }
}
