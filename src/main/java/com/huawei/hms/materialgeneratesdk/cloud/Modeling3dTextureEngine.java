package com.huawei.hms.materialgeneratesdk.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.materialgeneratesdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.CancelEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.PreviewTaskEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.SyncGenerateEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.impl.UploadFileEvent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.CreateTaskInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.DownloadInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.EventBaseInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.SyncGenerateInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.UploadFileInfo;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.db.DatabaseUtils;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDb;
import com.huawei.hms.materialgeneratesdk.db.TaskInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.ui.LoadingActivity;
import com.huawei.hms.materialgeneratesdk.works.GetTaskIdWork;
import com.huawei.hms.materialgeneratesdk.works.MaterialGenerateWork;
import com.huawei.hms.materialgeneratesdk.works.TaskFileInfo;
import com.huawei.hms.materialgeneratesdk.works.TaskUADStatus;
import com.huawei.hms.materialgeneratesdk.works.WorkHandler;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Use engine, call method to apply for getting task id for task execution,
 * upload model files for generation, download textures, and so on.
 *
 */
public class Modeling3dTextureEngine {
    /**
     * Tag shared by every log line this engine writes.
     */
    private static final String TAG = "Modeling3dTextureEngine";

    /**
     * Upper bound on worker threads that may exist at once, counting uploads and downloads
     * together.
     */
    private static final int MAXIMUM_TASK = 10;

    /**
     * Created lazily, and only while holding the class lock in getInstance.
     */
    private static Modeling3dTextureEngine instance = null;

    private Modeling3dTextureDownloadListener downloadListener;

    private Modeling3dTextureUploadListener uploadListener;

    private TaskInfoDb taskInfoDb;

    /**
     * Free-slot counter. Each started worker takes one slot and each finish, failure or counted
     * cancel gives it back, so it normally equals MAXIMUM_TASK minus changeThreadMap.size().
     */
    private int currentMaxTaskNum = MAXIMUM_TASK;

    /**
     * Per task ID, whether an upload or a download is in flight. It blocks a second request of the
     * same kind for the same ID.
     */
    private Map<String, TaskUADStatus> taskMap = new ConcurrentHashMap<>();

    /**
     * Task ID to the handler of its own HandlerThread. The entry is removed whenever that thread's
     * looper is quit.
     */
    private Map<String, WorkHandler> changeThreadMap = new ConcurrentHashMap<>();

    private Modeling3dTextureEngine() {
    }

    /**
     * Singleton initialization.
     *
     * @param context context used to initialize the database
     * @return the engine instance
     */
    public static Modeling3dTextureEngine getInstance(Context context) {
        // The lock covers both the lazy creation and the database init, so concurrent first calls
        // cannot build two engines.
        synchronized (Modeling3dTextureEngine.class) {
            if (instance == null) {
                instance = new Modeling3dTextureEngine();
            }

            // Runs on every call, not only when the instance is first created, so each caller's
            // context reaches the database init.
            DatabaseUtils.initDatabase(context);

            return instance;
        }
    }

    /**
     * Cancel downloading and uploading tasks.
     *
     * @param taskId The ID of the task you want to cancel.
     * @param errorCode errorCode
     * @param type type
     */
    private int cancel(final String taskId, final int errorCode, final int type) {
        int ret = errorCode;
        EventBaseInfo eventBaseInfo = new EventBaseInfo();
        eventBaseInfo.setStartTime(System.currentTimeMillis());
        // A null ID is still reported, so every cancel call produces exactly one event.
        if (taskId == null) {
            // Report the cancel operation
            postCancelEvent(eventBaseInfo, type, ret);
            return ret;
        }
        if (changeThreadMap != null && changeThreadMap.get(taskId) != null) {
            WorkHandler workHandler = changeThreadMap.get(taskId);
            if (workHandler != null) {
                int cancelRet = workHandler.cancel();
                // The slot counter is given back only for results 0 and 1231.
                if (cancelRet == 0) {
                    currentMaxTaskNum++;
                    ret = cancelRet;
                } else if (cancelRet == 1231) {
                    currentMaxTaskNum++;
                    ret = 1231;
                }
                SmartLog.i(TAG, "Work Handler cancel ret: " + ret);
                Looper looper = workHandler.getLooper();
                // Quitting the looper ends the HandlerThread that was started for this task.
                looper.quit();
            }
            changeThreadMap.remove(taskId);
            // Delete task Id when canceling the task
            taskMap.remove(taskId);
            // cancelUpload passes type 0 and stores status 0. cancelDownload passes type 1 and
            // stores status 10.
            int status = (type == Modeling3dTextureInnerConstants.CANCEL_UPLOAD_MODE)
                    ? TaskStatus.INIT_TASK : TaskStatus.FINISH;
            updateTaskStatus(taskId, status);
        }
        // Report the cancel operation
        postCancelEvent(eventBaseInfo, type, ret);
        return ret;
    }

    private void postCancelEvent(EventBaseInfo eventBaseInfo, int type, int ret) {
        eventBaseInfo.setEndTime(System.currentTimeMillis());
        eventBaseInfo.setResultDetail(String.valueOf(ret));
        CancelEvent.postEvent(eventBaseInfo, type);
    }

    /**
     * Clear the download task ID after the task is interrupted and ends.
     *
     * @param taskId The ID of the task you want to end.
     */
    private void releaseDownloadTaskID(String taskId) {
        TaskUADStatus idStatus = taskMap.get(taskId);
        if (idStatus != null) {
            idStatus.setDownloadStatus(0);
        }
    }

    /**
     * Clear the upload task ID after the task is interrupted and ends.
     *
     * @param taskId The ID of the task you want to end.
     */
    private void releaseUploadTaskID(String taskId) {
        TaskUADStatus idStatus = taskMap.get(taskId);
        if (idStatus != null) {
            idStatus.setUploadStatus(0);
        }
    }

    /**
     * Start the download task, open a child thread to call the download texture API
     * to generate the texture, and run on the child thread.
     *
     * @param taskId The ID of the task you want to start.
     */
    private void startDownloadWork(final String taskId, DownloadTaskContent downloadTaskContent) {
        final DownloadInfo eventBaseInfo = downloadTaskContent.getDownloadInfo();
        // As for uploads, an ID that already owns a worker is refused with 1298 and only its
        // download flag is reset.
        if (changeThreadMap.containsKey(taskId)) {
            SmartLog.e(TAG, "Engine Error");
            callDownloadBackAndPostEvent(taskId, downloadListener, 1298, eventBaseInfo);
            releaseDownloadTaskID(taskId);
            return;
        }
        // Rejects when ten workers exist, or when the counter shows fewer free slots than the map
        // implies. For example, with 3 workers and a counter of 6, 10 - 3 = 7 > 6, so the task is
        // refused.
        if (changeThreadMap.size() >= MAXIMUM_TASK || MAXIMUM_TASK - changeThreadMap.size() > currentMaxTaskNum) {
            SmartLog.e(TAG, "Engine too busy");
            callDownloadBackAndPostEvent(
                    taskId,
                    downloadListener,
                    1220,
                    eventBaseInfo);
            taskMap.remove(taskId);
            return;
        }
        // One thread per task, named by its ID. Registering the handler before the message is sent
        // lets cancel find it straight away.
        final HandlerThread handlerThread = new HandlerThread(taskId);
        handlerThread.start();
        WorkHandler workHandler = new WorkHandler(handlerThread.getLooper());
        changeThreadMap.put(taskId, workHandler);
        workHandler.setTextureDownloadListener(downloadListener);
        workHandler.setDownloadListener(new WorkHandler.DownloadFileListener() {
            @Override
            public void downloadFileSuccess(String taskId) {
                SmartLog.i(TAG, "Download file success");
                currentMaxTaskNum++;
                if (changeThreadMap != null) {
                    WorkHandler workHandler = changeThreadMap.get(taskId);
                    if (workHandler != null) {
                        Looper looper = workHandler.getLooper();
                        looper.quit();
                    }
                    changeThreadMap.remove(taskId);
                    taskMap.remove(taskId);
                    updateTaskStatus(taskId, TaskStatus.DOWNLOAD);
                }
                SmartLog.i(
                        TAG,
                        "Download Success Current maximum number of tasks :"
                                + currentMaxTaskNum);
            }

            @Override
            public void downloadFileFail(String taskId) {
                SmartLog.i(TAG, "Download file fail");
                currentMaxTaskNum++;
                if (changeThreadMap != null) {
                    WorkHandler workHandler = changeThreadMap.get(taskId);
                    if (workHandler != null) {
                        Looper looper = workHandler.getLooper();
                        looper.quit();
                    }
                    changeThreadMap.remove(taskId);
                    releaseDownloadTaskID(taskId);
                    updateTaskStatus(taskId, TaskStatus.FINISH);
                }
            }
        });
        // Takes the slot before sending work, so that the increment in the completion callback
        // leaves the counter balanced.
        currentMaxTaskNum--;
        Message message = Message.obtain();
        // what 2 selects download work in WorkHandler. Uploads use 1.
        message.what = Modeling3dTextureInnerConstants.MSG_START_DOWNLOAD;
        message.obj = downloadTaskContent;
        workHandler.sendMessage(message);
    }

    /**
     * Start upload task, open child thread to call upload method to complete
     * modeling task, execute on child thread.
     *
     */
    private void startUploadWork(UploadTaskContent uploadTaskContent) {
        String taskId = uploadTaskContent.getTaskId();
        UploadFileInfo eventBaseInfo = uploadTaskContent.getUploadFileInfo();
        // An ID that already owns a worker is refused with 1298. Only its upload flag is reset,
        // and the running worker's entry is left in place.
        if (changeThreadMap == null || changeThreadMap.containsKey(taskId)) {
            SmartLog.e(TAG, "Engine Error");
            callUploadBackAndPostEvent(
                    taskId,
                    uploadListener,
                    1298,
                    eventBaseInfo);
            releaseUploadTaskID(taskId);
            return;
        }
        if (changeThreadMap.size() >= MAXIMUM_TASK || MAXIMUM_TASK - changeThreadMap.size() > currentMaxTaskNum) {
            SmartLog.e(TAG, "Engine Too Busy");
            callUploadBackAndPostEvent(
                    taskId,
                    uploadListener,
                    1220,
                    eventBaseInfo);

            // When the maximum number of tasks is exceeded, delete the task ID created by initialization,
            // which can be submitted repeatedly.
            taskMap.remove(taskId);
            return;
        }

        final HandlerThread handlerThread = new HandlerThread(taskId);
        handlerThread.start();
        WorkHandler workHandler = new WorkHandler(handlerThread.getLooper());
        changeThreadMap.put(taskId, workHandler);
        workHandler.setTextureUploadListener(uploadListener);
        workHandler.setUploadListener(new WorkHandler.UploadFileListener() {
            @Override
            public void uploadFileSuccess(String taskId) {
                currentMaxTaskNum++;
                if (changeThreadMap != null && taskMap != null) {
                    WorkHandler workHandler = changeThreadMap.get(taskId);
                    if (workHandler != null) {
                        Looper looper = workHandler.getLooper();
                        looper.quit();
                    }
                    changeThreadMap.remove(taskId);
                    taskMap.remove(taskId);
                    updateTaskStatus(taskId, TaskStatus.FINISH);
                }
                SmartLog.i(
                        TAG,
                        "Success Upload Current maximum number of tasks:" + currentMaxTaskNum);
            }

            @Override
            public void uploadFileFail(String taskId) {
                currentMaxTaskNum++;
                if (changeThreadMap != null) {
                    WorkHandler workHandler = changeThreadMap.get(taskId);
                    if (workHandler != null) {
                        Looper looper = workHandler.getLooper();
                        looper.quit();
                    }
                    taskMap.remove(taskId);
                    changeThreadMap.remove(taskId);
                    updateTaskStatus(taskId, TaskStatus.INIT_TASK);
                }
            }
        });
        // Slot taken here is returned by uploadFileSuccess, uploadFileFail or a counted cancel.
        currentMaxTaskNum--;
        Message message = Message.obtain();

        // what 1 selects upload work in WorkHandler.
        message.what = Modeling3dTextureInnerConstants.MSG_START;
        message.obj = uploadTaskContent;

        workHandler.sendMessage(message);
    }

    /**
     * Call the download method, the process of downloading the texture,
     * and start the process of downloading the texture through the work thread.
     *
     * @param taskId The ID of the task to download.
     * @param path Save path of the texture files.
     */
    public void asyncDownloadTexture(String taskId, String path) {
        SmartLog.i(TAG, "Async Download Texture");
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setStartTime(System.currentTimeMillis());
        // A null ID is reported to the listener as an empty string rather than null.
        String taskIdValue = taskId == null
                ? "" : taskId;
        if (taskId == null || path == null) {
            callDownloadBackAndPostEvent(
                    taskIdValue,
                    downloadListener,
                    1200,
                    downloadInfo);
            return;
        }

        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            callDownloadBackAndPostEvent(taskId, downloadListener,
                    1227, downloadInfo);
            return;
        }

        // A second download of an ID whose download is in flight is refused with 1223, and the
        // existing flag is left set.
        TaskUADStatus idStatus = taskMap.get(taskId);
        if (idStatus != null) {
            if (idStatus.getDownloadStatus() == 1) {
                callDownloadBackAndPostEvent(taskId, downloadListener,
                        1223, downloadInfo);
                return;
            } else {
                idStatus.setDownloadStatus(1);
            }
        } else {
            TaskUADStatus taskStatus = new TaskUADStatus();
            taskStatus.setDownloadStatus(1);
            taskMap.put(taskId, taskStatus);
        }

        // Ensures a trailing separator, so "/sdcard/out" becomes "/sdcard/out/".
        if (!path.endsWith("/")) {
            path += "/";
        }

        updateTaskStatus(taskId, TaskStatus.INIT_DOWNLOAD);
        DownloadTaskContent downloadTaskContent = new DownloadTaskContent();
        downloadTaskContent.setFileSavePath(path);
        downloadTaskContent.setTaskId(taskId);
        downloadTaskContent.setDownloadInfo(downloadInfo);
        startDownloadWork(taskId, downloadTaskContent);
    }

    /**
     * Upload files, check that upload parameters are not empty and that the previous
     * Work has ended and that the task Id is not repeated tasks, update status information,
     * and use a worker thread to initiate the upload.
     *
     * @param taskId The ID of the task to upload.
     * @param path File path.
     */
    public void asyncUploadFile(String taskId, String path) {
        SmartLog.i(TAG, "Async Upload File");
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setStartTime(System.currentTimeMillis());

        String taskIdValue = taskId == null
                ? "" : taskId;
        if (taskId == null || path == null) {
            callUploadBackAndPostEvent(taskIdValue, uploadListener,
                    1200, uploadFileInfo);
            return;
        }

        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            callUploadBackAndPostEvent(taskId, uploadListener,
                    1224, uploadFileInfo);
            return;
        }

        // Strips one trailing slash: "/data/model/" becomes "/data/model", while "/a//" becomes
        // "/a/".
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        UploadTaskContent uploadTaskContent = new UploadTaskContent(taskId, path, uploadFileInfo);
        // The same duplicate rule as downloads, keyed on the upload flag.
        TaskUADStatus idStatus = taskMap.get(taskId);
        if (idStatus != null) {
            if (idStatus.getUploadStatus() == 1) {
                callUploadBackAndPostEvent(taskId, uploadListener, 1223,
                        uploadFileInfo);
                return;
            } else {
                idStatus.setUploadStatus(1);
            }
        } else {
            TaskUADStatus taskStatus = new TaskUADStatus(1,
                    0);
            taskMap.put(taskId, taskStatus);
        }
        // Status 1 is stored before startUploadWork, which may still refuse the task.
        updateTaskStatus(taskId, TaskStatus.INIT_UPLOAD);
        startUploadWork(uploadTaskContent);
    }

    /**
     * Common handling method for Callback invocation failure.
     *
     * @param taskId The ID of the task you want to start.
     */
    protected void callDownloadBackAndPostEvent(String taskId, Modeling3dTextureDownloadListener listener, int retCode,
                                                DownloadInfo downloadInfo) {
        if (listener != null) {
            listener.onError(taskId, retCode, Modeling3dTextureErrorsMessage.getMsg(retCode));
        }

        downloadInfo.setEndTime(System.currentTimeMillis());
        downloadInfo.setResultDetail(String.valueOf(retCode));
        DownloadEvent.postEvent(downloadInfo);
    }

    /**
     * Common handling method for Callback invocation failure.
     *
     * @param taskId The ID of the task you want to start.
     */
    protected void callUploadBackAndPostEvent(String taskId, Modeling3dTextureUploadListener listener, int retCode,
                                              UploadFileInfo uploadFileInfo) {
        if (listener != null) {
            listener.onError(taskId, retCode, Modeling3dTextureErrorsMessage.getMsg(retCode));
        }

        uploadFileInfo.setEndTime(System.currentTimeMillis());
        uploadFileInfo.setResultDetail(String.valueOf(retCode));
        UploadFileEvent.postEvent(uploadFileInfo);
    }

    /**
     * Interface to cancel downloading tasks.
     *
     * @param taskId The ID of the task you want to cancel.
     * @return Result codes.
     */
    public int cancelDownload(final String taskId) {
        SmartLog.i(TAG, "Cancel Download");
        // Type 1 selects the download branch in cancel and the event type. 1229 is returned when
        // nothing was cancelled.
        return cancel(taskId, 1229, Modeling3dTextureInnerConstants.CANCEL_DOWNLOAD_MODE);
    }

    /**
     * Interface for cancel upload task.
     *
     * @param taskId The ID of the task you want to cancel.
     * @return Result codes.
     */
    public int cancelUpload(final String taskId) {
        SmartLog.i(TAG, "Cancel Upload");
        // Type 0 selects the upload branch. 1228 is returned when nothing was cancelled.
        return cancel(taskId, 1228, Modeling3dTextureInnerConstants.CANCEL_UPLOAD_MODE);
    }

    /**
     * Stops every worker, stores status 0 for each, resets the slot counter and flags, and closes
     * the database. The singleton and its listeners survive, and a later getInstance call
     * re-initialises the database.
     */
    public void close() {
        SmartLog.i(TAG, "Close Engine");
        if (changeThreadMap != null) {
            for (Map.Entry<String, WorkHandler> entry : changeThreadMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    WorkHandler workHandler = entry.getValue();
                    workHandler.cancel();
                    updateTaskStatus(entry.getKey(), TaskStatus.INIT_TASK);
                    workHandler.clearFile();
                    workHandler.getLooper().quit();
                }
            }
            changeThreadMap.clear();
        }
        // Reset after the workers are cleared, so the counter again matches an empty map.
        currentMaxTaskNum = MAXIMUM_TASK;
        if (taskMap != null) {
            taskMap.clear();
        }
        DatabaseUtils.closeDatabase();
    }

    /**
     * The interface to apply for the task id for subsequent operations.
     *
     * @return Modeling3dTextureInitResult:Returns the task ID and the result codes.
     */
    public Modeling3dTextureInitResult initTask(final Modeling3dTextureSetting modeling3dTextureSetting) {
        SmartLog.i(TAG, "Init Task");

        // The database is checked first, so it outranks an invalid setting in the returned code.
        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            return new Modeling3dTextureInitResult("",
                    1222,
                    Modeling3dTextureErrorsMessage.getMsg(1222));
        }

        // Only texture modes 0 and 1 are accepted. Anything else, or a null setting, returns 1200
        // with an empty task ID.
        if (modeling3dTextureSetting == null || (
                modeling3dTextureSetting.getTextureMode() != 0
                        && modeling3dTextureSetting.getTextureMode()
                        != 1)) {
            return new Modeling3dTextureInitResult("",
                    1200,
                    Modeling3dTextureErrorsMessage.getMsg(1200));
        }

        GetTaskIdWork getTaskIdWork = new GetTaskIdWork();
        CreateTaskInfo createTaskInfo = new CreateTaskInfo(String.valueOf(modeling3dTextureSetting.getTextureMode()));
        createTaskInfo.setStartTime(System.currentTimeMillis());
        return getTaskIdWork.getTaskId(modeling3dTextureSetting, createTaskInfo);
    }

    /**
     * The listener is optional. The event is always posted with its end time and code.
     */
    protected void postPreviewCallBackAndPostEvent(String taskId, EventBaseInfo previewTaskInfo, int retCode,
                                                   Modeling3dTexturePreviewListener previewListener) {
        if (previewListener != null) {
            previewListener.onError(taskId, retCode, Modeling3dTextureErrorsMessage.getMsg(retCode));
        }
        previewTaskInfo.setEndTime(System.currentTimeMillis());
        previewTaskInfo.setResultDetail(String.valueOf(retCode));
        PreviewTaskEvent.postEvent(previewTaskInfo);
    }

    /**
     * The previewTexture method will open the loading page and pass the task ID
     * to it.
     *
     * @param taskId The ID of the task you want to preview.
     * @param context Start with an Activity using the startActivity method.
     */
    public void previewTexture(String taskId, Context context,
            Modeling3dTexturePreviewListener modeling3dTexturePreviewListener) {
        EventBaseInfo previewTaskInfo = new EventBaseInfo();
        previewTaskInfo.setStartTime(System.currentTimeMillis());
        // Unlike upload and download, a null task ID is passed to onError as null.
        if (taskId == null || context == null) {
            postPreviewCallBackAndPostEvent(taskId, previewTaskInfo,
                    1200, modeling3dTexturePreviewListener);
            return;
        }

        // Create intent
        SafeIntent intent = new SafeIntent(new Intent());
        // Set the new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Set the jump activity
        intent.setClassName(context, "com.huawei.hms.materialgeneratesdk.ui.LoadingActivity");

        // Set the passed parameters
        intent.putExtra("taskId", taskId);
        // The listener and event info reach LoadingActivity through this static call, not through
        // the intent extras.
        LoadingActivity.initParameters(modeling3dTexturePreviewListener, previewTaskInfo);
        // Running
        context.startActivity(intent);
    }

    /**
     * Record the task information so that the thread can receive the listener's
     * callback even when the parameters of the listener change when downloading files occur.
     *
     * @param modeling3dTextureDownloadListener Listening events for downloading Texture results
     */
    public void setTextureDownloadListener(
            Modeling3dTextureDownloadListener modeling3dTextureDownloadListener) {
        // Also pushed to workers already running, so tasks started earlier report to the new
        // listener. Every worker in the map receives it, uploads included.
        this.downloadListener = modeling3dTextureDownloadListener;
        if (changeThreadMap != null) {
            for (Map.Entry<String, WorkHandler> entry : changeThreadMap.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    entry.getValue().setTextureDownloadListener(modeling3dTextureDownloadListener);
                }
            }
        }
    }

    /**
     * Record the task information so that the thread can receive the listener's
     * callback even when the parameters of the listener change when uploading files occur.
     *
     * @param modeling3dTextureUploadListener Listener events to upload task results
     */
    public void setTextureUploadListener(
            Modeling3dTextureUploadListener modeling3dTextureUploadListener) {
        // Same propagation as the download listener: running workers switch to the new listener.
        this.uploadListener = modeling3dTextureUploadListener;
        if (changeThreadMap == null) {
            return;
        }
        for (Map.Entry<String, WorkHandler> entry : changeThreadMap.entrySet()) {
            if (entry != null && entry.getValue() != null) {
                entry.getValue().setTextureUploadListener(modeling3dTextureUploadListener);
            }
        }
    }

    /**
     * Synchronous full process mode: runs the material generation work for the task
     * and saves the result to the specified path.
     *
     * @param taskId The ID of the task.
     * @param savePath Save path of the texture file.
     * @return Result codes.
     */
    public int syncGenerateTexture(String taskId, String savePath,
                                   Modeling3dTextureSetting modeling3dTextureSetting) {
        SmartLog.i(TAG, "Sync Generate Texture");
        SyncGenerateInfo eventBaseInfo = new SyncGenerateInfo();
        eventBaseInfo.setStartTime(System.currentTimeMillis());
        // Every exit path posts exactly one SyncGenerateEvent, carrying the same code it returns.
        if (taskId == null || savePath == null || modeling3dTextureSetting == null) {
            SmartLog.e(TAG, " File is NULL");
            eventBaseInfo.setEndTime(System.currentTimeMillis());
            eventBaseInfo.setResultDetail(String.valueOf(1200));
            SyncGenerateEvent.postEvent(eventBaseInfo);
            return 1200;
        }

        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            eventBaseInfo.setEndTime(System.currentTimeMillis());
            eventBaseInfo.setResultDetail(String.valueOf(1224));
            SyncGenerateEvent.postEvent(eventBaseInfo);
            return 1224;
        }

        // Ensures a trailing separator, as for downloads.
        if (!savePath.endsWith("/")) {
            savePath += "/";
        }

        MaterialGenerateWork materialGenerateWork = new MaterialGenerateWork();
        TaskFileInfo taskFileInfo = new TaskFileInfo("", taskId, savePath);
        taskFileInfo.setSetting(modeling3dTextureSetting);
        taskFileInfo.setSyncGenerateInfo(eventBaseInfo);
        materialGenerateWork.setTaskFileInfo(taskFileInfo);
        int ret = materialGenerateWork.work();

        taskFileInfo.getSyncGenerateInfo().setEndTime(System.currentTimeMillis());
        taskFileInfo.getSyncGenerateInfo().setResultDetail(String.valueOf(ret));
        SyncGenerateEvent.postEvent(taskFileInfo.getSyncGenerateInfo());
        return ret;
    }

    /**
     * Update the stored status of the task, creating the record if it does not exist.
     * @param taskId The ID of the task you want to start.
     * @param taskStatus task status
     */
    protected void updateTaskStatus(String taskId, int taskStatus) {
        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            return;
        }

        TaskInfoDb taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskId);
        if (taskInfoDb == null) {
            taskInfoDb = new TaskInfoDb();
            taskInfoDb.setTaskId(taskId);
        }
        taskInfoDb.setTaskStatus(taskStatus);

        TaskInfoDbUtils.update(taskInfoDb);
    }
}
