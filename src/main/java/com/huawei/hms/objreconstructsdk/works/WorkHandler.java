/*
 * Runs one upload or one download at a time as a chain of messages on this handler's looper. Each
 * step builds a work object, gives it the shared taskFileInfo and the current listeners, and runs
 * it synchronously; on success it posts the message for the next step. The upload order is start,
 * zip, split, get upload URL, end upload; the download order is start, convert, query, download.
 * isProcessing rejects a second start until a chain ends, and the stop flag set by cancel() is
 * checked after each step so the chain halts there. Listeners are read when each step runs, so set
 * them before posting a start message.
 */
package com.huawei.hms.objreconstructsdk.works;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructDownloadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.objreconstructsdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.UploadFileEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.DownloadInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.UploadFileInfo;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.db.SplitInfoDbUtils;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDbUtils;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.log.LogHelper;
import com.huawei.hms.objreconstructsdk.util.FileUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class WorkHandler extends Handler {
    private static final String TAG = "WorkHandler";
    /**
     * Shared state for the task in progress, overwritten by each accepted start; cancel() and
     * clearFile() read it from whatever thread calls them.
     */
    private final TaskFileInfo taskFileInfo;
    private boolean running = true;
    private DownloadFileListener downloadFileListener;
    private Modeling3dReconstructDownloadListener downloadListener;
    private Modeling3dReconstructUploadListener uploadListener;
    private UploadFileListener uploadFileListener;
    /**
     * Set when a start message is accepted and cleared when a chain ends on failure, stop or
     * upload completion, so concurrent starts are refused with a failure callback.
     */
    private boolean isProcessing;

    public WorkHandler(Looper looper) {
        super(looper);
        taskFileInfo = new TaskFileInfo();
        isProcessing = false;
    }

    /**
     * Reports a refused download start to both listeners, then stamps the caller's DownloadInfo
     * with the error code as its result detail and an end time before posting it as an analytics
     * event; the running task's DownloadInfo is left untouched.
     */
    private void callBackDownloadFailMessage(String taskId, int errorCode, DownloadInfo downloadInfo) {
        if (downloadListener != null) {
            downloadListener.onError(taskId, errorCode, Modeling3dReconstructErrorsMessage.getMsg(errorCode));
        }
        if (downloadFileListener != null) {
            downloadFileListener.downloadFileFail(taskId);
        }
        downloadInfo.setResultDetail(String.valueOf(errorCode));
        downloadInfo.setEndTime(System.currentTimeMillis());
        DownloadEvent.postEvent(downloadInfo);
    }

    /**
     * Upload counterpart of callBackDownloadFailMessage, used only for a start refused while
     * another task runs: public listener gets the code and its message text, internal listener
     * gets the task id, and the passed UploadFileInfo is stamped and posted.
     */
    private void callBackFailMessage(String taskId, int errorCode, UploadFileInfo uploadFileInfo) {
        if (uploadListener != null) {
            uploadListener.onError(taskId, errorCode, Modeling3dReconstructErrorsMessage.getMsg(errorCode));
        }
        if (uploadFileListener != null) {
            uploadFileListener.uploadFileFail(taskId);
        }
        uploadFileInfo.setResultDetail(String.valueOf(errorCode));
        uploadFileInfo.setEndTime(System.currentTimeMillis());
        UploadFileEvent.postEvent(uploadFileInfo);
    }

    /**
     * First download step after start; a zero result with no stop request queues the query step,
     * anything else ends the chain here.
     */
    private void handleConvert() {
        taskFileInfo.setTaskStatus(TaskInfoStatus.CONVERT_MODEL);
        ConvertWork convertWork = new ConvertWork();
        convertWork.setReconstructDownloadListener(downloadListener);
        convertWork.setTaskFileInfo(taskFileInfo);
        convertWork.setDownloadFileListener(downloadFileListener);
        int convertRet = convertWork.work();
        // A zero return is not enough: a cancel() during the convert work sets the stop flag, and
        // this check keeps the query step from being queued.
        if (convertRet == 0 && !taskFileInfo.isStop()) {
            Message msg = Message.obtain();
            msg.what = Modeling3dReconstructInnerConstants.MSG_QUERY_RESULT;
            sendMessage(msg);
        } else {
            isProcessing = false;
        }
    }

    /**
     * Last download step; its result is not inspected and no further message is sent.
     */
    private void handleDownload() {
        taskFileInfo.setTaskStatus(TaskInfoStatus.DOWNLOAD);
        DownloadWork downloadWork = new DownloadWork();
        downloadWork.setReconstructDownloadListener(downloadListener);
        downloadWork.setTaskFileInfo(taskFileInfo);
        downloadWork.setDownloadFileListener(downloadFileListener);
        downloadWork.work();
    }

    /**
     * Final upload step; the split records and the temp directory are removed whatever the result,
     * since no later step needs them.
     */
    private void handleEndUpload() {
        taskFileInfo.setTaskStatus(TaskInfoStatus.END_UPLOAD);
        EndUploadWork endUploadWork = new EndUploadWork();
        endUploadWork.setReconstructUploadListener(uploadListener);
        endUploadWork.setUploadFileListener(uploadFileListener);
        endUploadWork.setTaskFileInfo(taskFileInfo);
        int ret = endUploadWork.work();
        SplitInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
        if (taskFileInfo.getTempDir() != null) {
            FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
        }
        // Only a successful, unstopped run posts the success event with result detail "0", removes
        // the task record, marks the task FINISH and notifies both listeners; on failure nothing
        // is reported here.
        if (ret == 0 && !taskFileInfo.isStop()) {
            UploadFileInfo uploadFileInfo = taskFileInfo.getUploadFileInfo();
            uploadFileInfo.setEndTime(System.currentTimeMillis());
            uploadFileInfo.setResultDetail("0");
            UploadFileEvent.postEvent(uploadFileInfo);
            TaskInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
            taskFileInfo.setTaskStatus(TaskInfoStatus.FINISH);
            if (uploadFileListener != null) {
                uploadFileListener.uploadFileSuccess(taskFileInfo.getTaskId());
            }
            if (uploadListener != null) {
                uploadListener.onResult(taskFileInfo.getTaskId(), new Modeling3dReconstructUploadResult(taskFileInfo.getTaskId(), true), null);
            }
        }
        // Cleared on both paths so the next start message is accepted.
        isProcessing = false;
    }

    /**
     * Status is set to UPLOAD here, which is the state in which cancel() also aborts the request
     * and deletes the remote file.
     */
    private void handleGetUploadUrl() {
        taskFileInfo.setTaskStatus(TaskInfoStatus.UPLOAD);
        GetUploadUrlWork uploadUrlWork = new GetUploadUrlWork();
        uploadUrlWork.setReconstructUploadListener(uploadListener);
        uploadUrlWork.setUploadFileListener(uploadFileListener);
        uploadUrlWork.setTaskFileInfo(taskFileInfo);
        int ret = uploadUrlWork.work();
        // On failure or stop the zip directory and split records are dropped before the chain
        // ends, so a later start begins from a clean cache.
        if (ret != 0 || taskFileInfo.isStop()) {
            if (taskFileInfo.getTempDir() != null) {
                FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
            }
            SplitInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
            isProcessing = false;
        } else {
            Message msg = Message.obtain();
            msg.what = Modeling3dReconstructInnerConstants.MSG_END_UPLOAD_FILE;
            sendMessage(msg);
        }
    }

    /**
     * Download query step; success queues the actual download, otherwise the chain ends.
     */
    private void handleQuery() {
        taskFileInfo.setTaskStatus(TaskInfoStatus.GET_DOWNLOAD_URL);
        QueryWork queryWork = new QueryWork();
        queryWork.setReconstructDownloadListener(downloadListener);
        queryWork.setTaskFileInfo(taskFileInfo);
        queryWork.setDownloadFileListener(downloadFileListener);
        int retQuery = queryWork.work();
        if (retQuery == 0 && !taskFileInfo.isStop()) {
            Message message = Message.obtain();
            message.what = Modeling3dReconstructInnerConstants.MSG_DOWNLOAD;
            sendMessage(message);
        } else {
            isProcessing = false;
        }
    }

    /**
     * Runs after zipping; failure or stop removes the temp directory and any split records written
     * so far.
     */
    private void handleSplitFile() {
        taskFileInfo.setTaskStatus(TaskInfoStatus.SPLIT);
        SplitWork splitWork = new SplitWork();
        splitWork.setReconstructUploadListener(uploadListener);
        splitWork.setUploadFileListener(uploadFileListener);
        splitWork.setTaskFileInfo(taskFileInfo);
        int splitRet = splitWork.work();
        if (splitRet != 0 || taskFileInfo.isStop()) {
            if (taskFileInfo.getTempDir() != null) {
                FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
            }
            SplitInfoDbUtils.deleteByTaskId(taskFileInfo.getTaskId());
            isProcessing = false;
        } else {
            Message message = Message.obtain();
            message.what = Modeling3dReconstructInnerConstants.MSG_GET_UPLOAD_URL;
            sendMessage(message);
        }
    }

    /**
     * Entry of the upload chain; msg.obj must be an UploadTaskContent or the cast throws on the
     * looper thread.
     */
    private void handleStart(Message msg) {
        UploadTaskContent content = (UploadTaskContent) msg.obj;
        String taskId = content.getTaskId();
        String filePath = content.getFilePath();
        UploadFileInfo uploadFileInfo = content.getUploadFileInfo();

        // Nothing in this class clears the stop flag, so after a cancel() later start messages
        // return here without any callback.
        if (taskFileInfo.isStop()) {
            return;
        }

        // A second start while a task is running is reported as 1106 through the upload listeners,
        // and no step is queued; the running task's fields stay as they are.
        if (isProcessing) {
            callBackFailMessage(taskId, Modeling3dReconstructErrors.ERR_UPLOAD_FILE_FAILED, uploadFileInfo);
            return;
        }

        // The new task's id, path and analytics info replace the previous task's values in the
        // shared taskFileInfo.
        taskFileInfo.setTaskId(taskId);
        taskFileInfo.setFilePath(filePath);
        taskFileInfo.setTaskStatus(TaskInfoStatus.INIT_UPLOAD);
        taskFileInfo.setUploadFileInfo(uploadFileInfo);

        // Checked again after the fields are written so a stop set in between keeps the chain from
        // starting and isProcessing stays false.
        if (!taskFileInfo.isStop()) {
            isProcessing = true;
            Message message = Message.obtain();
            message.what = Modeling3dReconstructInnerConstants.MSG_ZIP_FILE;
            sendMessage(message);
        }
    }

    /**
     * Entry of the download chain; msg.obj must be a DownloadTaskContent, and the chain starts
     * with the convert step rather than the query step.
     */
    private void handleStartDownLoad(Message msg) {
        DownloadTaskContent content = (DownloadTaskContent) msg.obj;
        String taskId = content.getTaskId();
        String filePath = content.getFileSavePath();
        DownloadInfo downloadInfo = content.getDownloadInfo();
        Modeling3dReconstructDownloadConfig downloadConfig = content.getConfig();

        if (taskFileInfo.isStop()) {
            return;
        }

        // Same rule as uploads: a busy handler reports the download start as failed through the
        // download listeners and keeps the running task.
        if (isProcessing) {
            callBackDownloadFailMessage(taskId, Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED, downloadInfo);
            return;
        }

        taskFileInfo.setTaskId(taskId);
        taskFileInfo.setFileSavePath(filePath);
        taskFileInfo.setTaskStatus(TaskInfoStatus.INIT_DOWNLOAD);
        taskFileInfo.setDownloadInfo(downloadInfo);
        taskFileInfo.setDownloadConfig(downloadConfig);

        if (!taskFileInfo.isStop()) {
            isProcessing = true;
            Message message = Message.obtain();
            message.what = Modeling3dReconstructInnerConstants.MSG_MODEL_CONVERT;
            sendMessage(message);
        }
    }

    /**
     * First upload step after start; a failed or stopped zip deletes its temp directory, but no
     * split records exist yet to delete.
     */
    private void handleZipFile() {
        taskFileInfo.setTaskStatus(TaskInfoStatus.ZIP);
        ZipWork zipWork = new ZipWork();
        zipWork.setReconstructUploadListener(uploadListener);
        zipWork.setTaskFileInfo(taskFileInfo);
        zipWork.setUploadFileListener(uploadFileListener);

        int ret = zipWork.work();
        if (ret != 0 || taskFileInfo.isStop()) {
            if (taskFileInfo.getTempDir() != null) {
                FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
            }
            isProcessing = false;
        } else {
            Message message = Message.obtain();
            message.what = Modeling3dReconstructInnerConstants.MSG_SPLIT_FILE;
            sendMessage(message);
        }
    }

    /**
     * Returns -1 once the task has reached END_UPLOAD, UNZIP or FINISH; otherwise it sets the stop
     * flag, which the running step chain sees at its next check.
     */
    public int cancel() {
        SmartLog.i(TAG, LogHelper.newBuilder("The current task status is :-->")
                .append(taskFileInfo.getTaskStatus())
                .toString()
        );
        if (taskFileInfo.getTaskStatus() == TaskInfoStatus.END_UPLOAD ||
                taskFileInfo.getTaskStatus() == TaskInfoStatus.UNZIP ||
                taskFileInfo.getTaskStatus() == TaskInfoStatus.FINISH) {
            SmartLog.e(TAG, "The current task status can't cancel.");
            return -1;
        } else {
            taskFileInfo.setStop(true);
            // Only during UPLOAD does cancel do remote work: it aborts the request and deletes the
            // uploaded file, blocking the caller until that delete finishes.
            if (taskFileInfo.getTaskStatus() == TaskInfoStatus.UPLOAD) {
                SmartLog.i(TAG, "Begin to cancel task upload request!");
                RemoteClient.getInstance().cancelUploadByTaskId(taskFileInfo.getTaskId());
                String taskId = taskFileInfo.getTaskId();
                DeleteWork deleteWork = new DeleteWork(taskId);
                // A one-shot executor runs the delete off the calling thread; shutdown() lets its
                // thread end after the single task while get() still waits for the result.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<Integer> future = executor.submit(() -> deleteWork.deleteUploadFile());
                executor.shutdown();
                try {
                    int ret = future.get();
                    SmartLog.i(TAG, "remote delete file ret--->" + ret);
                    // A zero result and ERR_TASK_RESTRICTED are passed through unchanged; every
                    // other result, and an interrupted or failed wait, becomes
                    // ERR_DELETE_REMOTE_FILE_FAILED.
                    if (ret == 0 || ret == Modeling3dReconstructErrors.ERR_TASK_RESTRICTED) {
                        return ret;
                    }
                    return Modeling3dReconstructErrors.ERR_DELETE_REMOTE_FILE_FAILED;
                } catch (ExecutionException | InterruptedException e) {
                    SmartLog.e(TAG, "Cancel task remote delete failed!");
                    return Modeling3dReconstructErrors.ERR_DELETE_REMOTE_FILE_FAILED;
                }
            }
        }
        // Reached for every cancellable state except UPLOAD, where only the stop flag was set.
        return 0;
    }

    /**
     * Removes both the upload temp directory and the download temp path of the last task; either
     * is skipped when it was never set.
     */
    public void clearFile() {
        SmartLog.i(TAG, "Begin to clear file");
        if (taskFileInfo.getTempDir() != null) {
            FileUtils.deleteQuietly(new File(taskFileInfo.getTempDir()));
        }

        if (taskFileInfo.getFileSaveTempPath() != null) {
            FileUtils.deleteQuietly(new File(taskFileInfo.getFileSaveTempPath()));
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // running is initialised to true and nothing in this class changes it.
        if (!running) {
            return;
        }
        switch (msg.what) {
            case Modeling3dReconstructInnerConstants.MSG_START:
                handleStart(msg);
                break;
            case Modeling3dReconstructInnerConstants.MSG_START_DOWNLOAD:
                handleStartDownLoad(msg);
                break;
            case Modeling3dReconstructInnerConstants.MSG_ZIP_FILE:
                handleZipFile();
                break;
            case Modeling3dReconstructInnerConstants.MSG_SPLIT_FILE:
                handleSplitFile();
                break;
            case Modeling3dReconstructInnerConstants.MSG_GET_UPLOAD_URL:
                handleGetUploadUrl();
                break;
            case Modeling3dReconstructInnerConstants.MSG_END_UPLOAD_FILE:
                handleEndUpload();
                break;
            case Modeling3dReconstructInnerConstants.MSG_QUERY_RESULT:
                handleQuery();
                break;
            case Modeling3dReconstructInnerConstants.MSG_DOWNLOAD:
                handleDownload();
                break;
            case Modeling3dReconstructInnerConstants.MSG_MODEL_CONVERT:
                handleConvert();
                break;
            default:
                break;
        }

    }

    public void setDownloadListener(DownloadFileListener downloadFileListener) {
        this.downloadFileListener = downloadFileListener;
    }

    public void setReconstructDownloadListener(Modeling3dReconstructDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setReconstructUploadListener(Modeling3dReconstructUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setUploadListener(UploadFileListener uploadFileListener) {
        this.uploadFileListener = uploadFileListener;
    }

    /**
     * Internal callbacks carrying only the task id; uploadFileFail is called for refused starts
     * here and uploadFileSuccess after a completed end-upload step.
     */
    public interface UploadFileListener {
        void uploadFileFail(String taskId);

        void uploadFileSuccess(String taskId);
    }

    public interface DownloadFileListener {
        void downloadFileFail(String taskId);

        void downloadFileSuccess(String taskId);
    }
}
