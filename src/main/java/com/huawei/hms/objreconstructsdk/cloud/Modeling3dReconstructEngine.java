/*
 * Runs the cloud 3D reconstruction workflow: creating tasks, uploading their files, downloading
 * the finished models, previewing them, and cancelling transfers. Each upload or download gets its
 * own HandlerThread and WorkHandler, which are stored in changeThreadMap under the task ID. A
 * start message is sent to the handler and the transfer runs on that thread. taskMap holds
 * per-task in-progress flags so that the same transfer cannot be started twice, and
 * currentMaxTaskNum counts free slots out of ten. Task status rows in a local database are updated
 * along the way, and every outcome is reported through the listeners and posted as an analytics
 * event.
 */
package com.huawei.hms.objreconstructsdk.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructConstants;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlBean;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.CancelEvent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.PreviewTaskEvent;
import com.huawei.hms.objreconstructsdk.common.ha.impl.UploadFileEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.CreateTaskInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.DownloadInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.EventBaseInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.PreviewTaskInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.UploadFileInfo;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.huawei.hms.objreconstructsdk.db.DatabaseUtils;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDb;
import com.huawei.hms.objreconstructsdk.db.TaskInfoDbUtils;
import com.huawei.hms.objreconstructsdk.util.FileUtils;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;
import com.huawei.hms.objreconstructsdk.works.GetTaskIdWork;
import com.huawei.hms.objreconstructsdk.works.PreviewUrlWork;
import com.huawei.hms.objreconstructsdk.works.TaskUADStatus;
import com.huawei.hms.objreconstructsdk.works.WorkHandler;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Main Class of 3D modeling class library
 */
public class Modeling3dReconstructEngine {
    private static final String TAG = "Modeling3dReconstructEngine";

    /**
     * Hard cap on simultaneously running transfers, counted as entries in changeThreadMap.
     */
    private static final int MAXIMUM_TASK = 10;

    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static Modeling3dReconstructEngine instance;

    /**
     * Free-slot counter: decremented when a transfer starts and incremented when it succeeds,
     * fails or is cancelled; close resets it to MAXIMUM_TASK.
     */
    private int currentMaxTaskNum = MAXIMUM_TASK;

    /**
     * Per-task upload and download flags; a flag of 1 makes a second request of the same kind fail
     * with ERR_TASK_ALREADY_INPROGRESS.
     */
    private final Map<String, TaskUADStatus> taskMap = new ConcurrentHashMap<>();

    /**
     * One WorkHandler per running transfer, keyed by task ID; its looper must be quit when the
     * entry is removed, or the HandlerThread keeps running.
     */
    private final Map<String, WorkHandler> changeThreadMap = new ConcurrentHashMap<>();

    /**
     * Listener handed to every new download handler and pushed to running ones by
     * setReconstructDownloadListener.
     */
    private Modeling3dReconstructDownloadListener downloadListener;

    private Modeling3dReconstructUploadListener uploadListener;

    private Modeling3dReconstructEngine() {
    }

    /**
     * Shared by both public cancel methods: code is the failure value returned when nothing is
     * cancelled, and type selects the status handling and the event kind.
     */
    private int cancel(String taskId, int code, int type) {
        int ret = code;
        EventBaseInfo info = new EventBaseInfo();
        info.setStartTime(System.currentTimeMillis());
        // The task ID goes further only when FileUtils.isTaskIdLegal returns true.
        if (taskId == null || !FileUtils.isTaskIdLegal(taskId)) {
            postCancelEvent(info, type, Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER);
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        } else {
            // When no handler is registered for the task, the block is skipped and the caller's
            // failure code is returned unchanged.
            if (changeThreadMap.get(taskId) != null) {
                WorkHandler workHandler = changeThreadMap.get(taskId);
                if (workHandler != null) {
                    // A result of 0 or above counts as cancelled and frees a slot. A negative
                    // result keeps the failure code, but the handler is still shut down and its
                    // entries are removed.
                    int cancelStateCode = workHandler.cancel();
                    if (cancelStateCode == 0) {
                        currentMaxTaskNum++;
                        ret = 0;
                    } else if (cancelStateCode > 0) {
                        currentMaxTaskNum++;
                        ret = cancelStateCode;
                    }
                    workHandler.getLooper().quit();
                }
                changeThreadMap.remove(taskId);
                taskMap.remove(taskId);

                // A cancelled upload puts the task back to INIT_TASK. A cancelled download deletes
                // the task's database row instead.
                if (type == Modeling3dReconstructInnerConstants.CANCEL_UPLOAD_MODE) {
                    updateTaskStatus(taskId, TaskInfoStatus.INIT_TASK);
                } else {
                    TaskInfoDbUtils.deleteByTaskId(taskId);
                }
            }
            postCancelEvent(info, type, ret);
            return ret;
        }
    }

    /**
     * Shared by both preview entry points. config is optional; without it the worker is built from
     * the task ID alone and no htmlUrl extra is passed. Every failure goes through
     * postPreviewCallBackAndPostEvent.
     */
    private void configPreview(String taskId, Context context,
                               Modeling3dReconstructPreviewConfig config, Modeling3dReconstructPreviewListener listener) {
        PreviewTaskInfo info = new PreviewTaskInfo();
        info.setStartTime(System.currentTimeMillis());
        if (config != null) {
            info.setTextureMode(config.getTextureMode());
        }
        // The database check comes before the parameter checks, so an unusable database reports a
        // preview failure even for a null task ID.
        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            postPreviewCallBackAndPostEvent(taskId, info, Modeling3dReconstructErrors.ERR_MODEL_PREVIEW_FAILED,
                    listener);
            return;
        }
        if (null == taskId || null == context) {
            postPreviewCallBackAndPostEvent(taskId, info, Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER, listener);
            return;
        }
        PreviewUrlWork previewWorker;
        if (config != null) {
            previewWorker = new PreviewUrlWork(taskId, config.getTextureMode());
        } else {
            previewWorker = new PreviewUrlWork(taskId);
        }
        PreviewUrlResponse previewResponse = new PreviewUrlResponse();
        // The URL request runs on a one-shot executor, but future.get blocks the calling thread
        // until previewUrl returns. Calling shutdown right after submit lets that thread end once
        // the single task completes.
        ExecutorService fixedThreadPoolPreview = Executors.newSingleThreadExecutor();
        Future<PreviewUrlResponse> future = fixedThreadPoolPreview.submit(previewWorker::previewUrl);
        fixedThreadPoolPreview.shutdown();
        try {
            previewResponse = future.get();
        } catch (ExecutionException | InterruptedException e) {
            SmartLog.e(TAG, "Get PreviewResponse failed!");
            postPreviewCallBackAndPostEvent(taskId, info, Modeling3dReconstructErrors.ERR_MODEL_PREVIEW_FAILED,
                    listener);
        }

        // Only a success code opens the preview. Any other non-null code is converted with
        // ResponseUtils.retCodeToErrorCode. When the response carries no code, neither branch runs
        // and no callback is made.
        if ((previewResponse.getRetCode() != null)
                && previewResponse.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)) {
            PreviewUrlBean previewUrlBean = previewResponse.getData();
            if ( previewUrlBean == null || previewUrlBean.getResultUrl() == null) {
                postPreviewCallBackAndPostEvent(taskId, info, Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION,
                        listener);
                return;
            }
            SafeIntent intent = new SafeIntent(new Intent());
            // Needed because the caller may pass a non-Activity context, and Android requires this
            // flag to start an activity from one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(context, "com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity");
            intent.putExtra("resultUrl", previewUrlBean.getResultUrl());
            if (config != null) {
                intent.putExtra("htmlUrl", previewUrlBean.getHtmlUrl());
            }
            intent.putExtra("taskId", taskId);
            // Parameters are handed to the activity before it starts, so it can report to the same
            // listener and event info.
            PreviewModelActivity.initParameters(listener, info);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                SmartLog.e(TAG, "preview start failed!");
                postPreviewCallBackAndPostEvent(taskId, info, Modeling3dReconstructErrors.ERR_MODEL_PREVIEW_FAILED,
                        listener);
            }
        } else if (previewResponse.getRetCode() != null) {
            postPreviewCallBackAndPostEvent(taskId, info,
                    ResponseUtils.retCodeToErrorCode(previewResponse.getRetCode()), listener);
        }
    }

    /**
     * Returns true when the download must stop. In that case the callback has been made and the
     * taskMap entry set by downloadPreCheck is removed, so a later retry is not refused as already
     * in progress.
     */
    private boolean downloadConfigCheck(String taskId, Modeling3dReconstructDownloadConfig config,
                                        DownloadInfo info, DownloadTaskContent downloadTaskContent) {
        if (config == null || paramsCheck(config)) {
            callDownloadBackAndPostEvent(taskId, downloadListener, Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    info);
            taskMap.remove(taskId);
            return true;
        }
        // Format and texture mode are copied into the task's DownloadInfo before the combination
        // check, so the rejection event also carries them.
        downloadTaskContent.getDownloadInfo().setTextureMode(config.getTextureMode());
        downloadTaskContent.getDownloadInfo().setModelFormat(config.getModelFormat());

        // GLTF cannot be combined with texture mode 1
        if (config.getModelFormat().equals(Modeling3dReconstructConstants.ModelFormat.GLTF)
                && (config.getTextureMode().equals(Modeling3dReconstructConstants.TextureMode.PBR))) {
            callDownloadBackAndPostEvent(taskId, downloadListener,
                    Modeling3dReconstructErrors.ERR_GLTF_NOT_SUPPORT_PBR_TEXTURE_MODE, info);
            taskMap.remove(taskId);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the download must stop. On success it leaves the task's download flag set
     * to 1; the caller must clear it with taskMap.remove on any later failure. When config is
     * null, the event info keeps whatever format the caller set.
     */
    private boolean downloadPreCheck(String taskId, Modeling3dReconstructDownloadConfig config, String savePath, DownloadInfo info) {
        if (config != null) {
            info.setTextureMode(config.getTextureMode());
            info.setModelFormat(config.getModelFormat());
        }
        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            callDownloadBackAndPostEvent(taskId, downloadListener, Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED,
                    info);
            return true;
        }
        if (taskId == null || savePath == null || !FileUtils.isTaskIdLegal(taskId)) {
            // A null task ID is reported to the listener as an empty string.
            callDownloadBackAndPostEvent(taskId == null ? "" : taskId, downloadListener,
                    Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER, info);
            return true;
        }
        TaskUADStatus transferStatus = taskMap.get(taskId);
        // An existing entry may come from an upload of the same task; only its download flag is
        // checked and set, so an upload and a download of one task can run together.
        if (transferStatus != null) {
            if (transferStatus.getDownloadStatus() == 1) {
                callDownloadBackAndPostEvent(taskId, downloadListener,
                        Modeling3dReconstructErrors.ERR_TASK_ALREADY_INPROGRESS, info);
                return true;
            }
            transferStatus.setDownloadStatus(1);
        } else {
            TaskUADStatus tStatus = new TaskUADStatus();
            tStatus.setDownloadStatus(1);
            taskMap.put(taskId, tStatus);
        }
        return false;
    }

    /**
     * Obtain the instance of {@code Modeling3dReconstructEngine}
     *
     * @param context Context
     * @return Modeling3dReconstructEngine engine instance of this class
     */
    public static Modeling3dReconstructEngine getInstance(Context context) {
        // initDatabase runs on every call, not only when the instance is created, so calling
        // getInstance again after close opens the database again.
        synchronized (Modeling3dReconstructEngine.class) {
            if (instance == null) {
                instance = new Modeling3dReconstructEngine();
            }
            DatabaseUtils.initDatabase(context);
            return instance;
        }
    }

    /**
     * Returns true when the config is invalid: the format is neither OBJ nor GLTF, or the texture
     * mode is neither PBR nor NORMAL. Either getter returning null would throw here.
     */
    private boolean paramsCheck(Modeling3dReconstructDownloadConfig config) {
        boolean formatError = !config.getModelFormat().equals(Modeling3dReconstructConstants.ModelFormat.OBJ)
                && !config.getModelFormat().equals(Modeling3dReconstructConstants.ModelFormat.GLTF);
        boolean textureModeError = !config.getTextureMode().equals(Modeling3dReconstructConstants.TextureMode.PBR) &&
                !config.getTextureMode().equals(Modeling3dReconstructConstants.TextureMode.NORMAL);

        return formatError || textureModeError;
    }

    private void startDownloadWork(String taskId, DownloadTaskContent dTaskContent) {
        DownloadInfo downloadInfo = dTaskContent.getDownloadInfo();
        // Both conditions must hold. For example, with 3 handlers running and currentMaxTaskNum at
        // 7, 10 - 3 = 7 <= 7 passes; if the counter stood at 6, the engine would report busy even
        // though only 3 slots are in use.
        if (changeThreadMap.size() < MAXIMUM_TASK && (MAXIMUM_TASK - changeThreadMap.size() <= currentMaxTaskNum)) {
            // The thread is named after the task ID, and the handler is registered in
            // changeThreadMap before any message is sent, so cancel can find it at once.
            HandlerThread handlerThread = new HandlerThread(taskId);
            handlerThread.start();
            WorkHandler workHandler = new WorkHandler(handlerThread.getLooper());
            changeThreadMap.put(taskId, workHandler);
            workHandler.setReconstructDownloadListener(downloadListener);
            // These callbacks arrive from the worker for the task ID they pass in. Both free a
            // slot, stop that task's looper and drop its map entries; only a failure also deletes
            // the task's database row.
            workHandler.setDownloadListener(new WorkHandler.DownloadFileListener() {
                @Override
                public void downloadFileFail(String taskId) {
                    currentMaxTaskNum++;
                    WorkHandler taskHandler = changeThreadMap.get(taskId);
                    if (taskHandler != null) {
                        taskHandler.getLooper().quit();
                    }
                    changeThreadMap.remove(taskId);
                    taskMap.remove(taskId);

                    TaskInfoDbUtils.deleteByTaskId(taskId);
                }

                @Override
                public void downloadFileSuccess(String taskId) {
                    currentMaxTaskNum++;
                    WorkHandler taskHandler = changeThreadMap.get(taskId);
                    if (taskHandler != null) {
                        taskHandler.getLooper().quit();
                    }
                    changeThreadMap.remove(taskId);
                    taskMap.remove(taskId);

                    SmartLog.i(TAG, "current maximum number of tasks :" + currentMaxTaskNum);
                }
            });
            // The slot is taken and the status is set to INIT_DOWNLOAD before the start message is
            // queued.
            currentMaxTaskNum--;
            updateTaskStatus(taskId, TaskInfoStatus.INIT_DOWNLOAD);
            Message msg = Message.obtain();
            // DownloadTaskContent travels as msg.obj; the handler reads it when it processes
            // MSG_START_DOWNLOAD.
            msg.what = Modeling3dReconstructInnerConstants.MSG_START_DOWNLOAD;
            msg.obj = dTaskContent;
            workHandler.sendMessage(msg);
        } else {
            SmartLog.e(TAG, "engine too busy");
            callDownloadBackAndPostEvent(taskId, downloadListener, Modeling3dReconstructErrors.ERR_ENGINE_BUSY,
                    downloadInfo);
            taskMap.remove(taskId);
        }
    }

    /**
     * Same slot check and thread setup as startDownloadWork. An upload failure, however, sets the
     * task back to INIT_TASK instead of deleting its row.
     */
    private void startUploadWork(UploadTaskContent uTaskContent) {
        String taskId = uTaskContent.getTaskId();
        UploadFileInfo uploadInfo = uTaskContent.getUploadFileInfo();
        if (changeThreadMap.size() < MAXIMUM_TASK && (MAXIMUM_TASK - changeThreadMap.size() <= currentMaxTaskNum)) {
            HandlerThread handlerThread = new HandlerThread(taskId);
            handlerThread.start();
            WorkHandler workHandler = new WorkHandler(handlerThread.getLooper());
            changeThreadMap.put(taskId, workHandler);
            workHandler.setReconstructUploadListener(uploadListener);
            workHandler.setUploadListener(new WorkHandler.UploadFileListener() {
                @Override
                public void uploadFileFail(String taskId) {
                    currentMaxTaskNum++;
                    WorkHandler taskHandler = changeThreadMap.get(taskId);
                    if (taskHandler != null) {
                        taskHandler.getLooper().quit();
                    }
                    taskMap.remove(taskId);
                    changeThreadMap.remove(taskId);

                    updateTaskStatus(taskId, TaskInfoStatus.INIT_TASK);
                }

                @Override
                public void uploadFileSuccess(String taskId) {
                    currentMaxTaskNum++;
                    WorkHandler taskHandler = changeThreadMap.get(taskId);
                    if (taskHandler != null) {
                        taskHandler.getLooper().quit();
                    }
                    changeThreadMap.remove(taskId);
                    taskMap.remove(taskId);

                    SmartLog.i(TAG, "current maximum number of tasks :" + currentMaxTaskNum);
                }
            });
            currentMaxTaskNum--;
            updateTaskStatus(taskId, TaskInfoStatus.INIT_UPLOAD);
            Message msg = Message.obtain();
            // The start message is sent only while the task still has a taskMap entry. uploadFile
            // puts that entry in place just before calling this method.
            if (taskMap.get(taskId) != null) {
                msg.what = Modeling3dReconstructInnerConstants.MSG_START;
                msg.obj = uTaskContent;
                workHandler.sendMessage(msg);
            }
        } else {
            SmartLog.e(TAG, "engine too busy");
            // Busy rejection: no thread was created, so only the taskMap entry added by uploadFile
            // has to be removed.
            callUploadBackAndPostEvent(taskId, uploadListener, Modeling3dReconstructErrors.ERR_ENGINE_BUSY, uploadInfo);
            taskMap.remove(taskId);
        }
    }

    /**
     * The listener is optional, but the event is always posted, with its end time set and the
     * error code stored as text in the result detail.
     */
    protected void callDownloadBackAndPostEvent(String taskId,
                                                Modeling3dReconstructDownloadListener listener, int errorCode, DownloadInfo info) {
        if (listener != null) {
            listener.onError(taskId, errorCode , Modeling3dReconstructErrorsMessage.getMsg(errorCode));
        }
        info.setEndTime(System.currentTimeMillis());
        info.setResultDetail(String.valueOf(errorCode));
        DownloadEvent.postEvent(info);
    }

    /**
     * Upload counterpart of callDownloadBackAndPostEvent, with the same optional listener and the
     * event always posted.
     */
    protected void callUploadBackAndPostEvent(String taskId, Modeling3dReconstructUploadListener listener,
                                              int errorCode, UploadFileInfo info) {
        if (listener != null) {
            listener.onError(taskId, errorCode, Modeling3dReconstructErrorsMessage.getMsg(errorCode));
        }
        info.setEndTime(System.currentTimeMillis());
        info.setResultDetail(String.valueOf(errorCode));
        UploadFileEvent.postEvent(info);
    }

    /**
     * Cancel a download task which has already started.
     *
     * @param taskId task ID of the task needs to be cancelled.
     * @return Error code
     */
    public int cancelDownload(String taskId) {
        // Passes the download cancel-failed code, which is returned when no handler is registered
        // for this task.
        return cancel(taskId, Modeling3dReconstructErrors.ERR_DOWNLOAD_CANCEL_FAILED,
                Modeling3dReconstructInnerConstants.CANCEL_DOWNLOAD_MODE);
    }

    /**
     * Cancel a upload task which has already started.
     *
     * @param taskId task ID of the task needs to be cancelled.
     * @return Error code
     */
    public int cancelUpload(String taskId) {
        // Passes the upload cancel-failed code; a successful upload cancel resets the task status
        // to INIT_TASK.
        return cancel(taskId, Modeling3dReconstructErrors.ERR_UPLOAD_CANCEL_FAILED,
                Modeling3dReconstructInnerConstants.CANCEL_UPLOAD_MODE);
    }

    /**
     * Stop and clear tasks.
     */
    public void close() {
        // Each running transfer, upload or download, is cancelled, its status is reset to
        // INIT_TASK, its files are cleared and its looper is quit.
        for (Map.Entry<String, WorkHandler> entry : changeThreadMap.entrySet()) {
            if (entry != null) {
                WorkHandler workHandler = changeThreadMap.get(entry.getKey());

                if (workHandler != null) {
                    workHandler.cancel();
                    updateTaskStatus(entry.getKey(), TaskInfoStatus.INIT_TASK);
                    workHandler.clearFile();
                    workHandler.getLooper().quit();
                }
            }
        }
        // After the loop, the maps are emptied and the slot counter returns to MAXIMUM_TASK, so a
        // new batch starts with all ten slots free.
        changeThreadMap.clear();
        currentMaxTaskNum = MAXIMUM_TASK;
        taskMap.clear();

        // The database is closed last because updateTaskStatus in the loop still needs it.
        DatabaseUtils.closeDatabase();
    }

    /**
     * Download files according to the task ID and storage path.
     *
     * @param taskId   Task ID
     * @param savePath Storage path
     * @deprecated Use {@link #downloadModelWithConfig(String, String, Modeling3dReconstructDownloadConfig)}
     */
    @Deprecated
    public void downloadModel(String taskId, String savePath) {
        DownloadInfo downloadInfo = new DownloadInfo();
        // The event records OBJ because this path sets no config on the task content.
        downloadInfo.setModelFormat(Modeling3dReconstructConstants.ModelFormat.OBJ);
        downloadInfo.setStartTime(System.currentTimeMillis());
        if (downloadPreCheck(taskId, null, savePath, downloadInfo)) {
            return;
        }
        // Runs only after downloadPreCheck has rejected a null savePath; it appends a slash when
        // one is missing, for example "/sdcard/out" becomes "/sdcard/out/".
        String tmpPath = savePath.endsWith("/") ? savePath : savePath + "/";
        startDownloadWork(taskId, new DownloadTaskContent(taskId, tmpPath, downloadInfo));
    }

    /**
     * Download files according to the task ID, storage path and download config.
     *
     * @param taskId   Task ID
     * @param savePath Storage path
     * @param config   Download config
     */
    public void downloadModelWithConfig(String taskId, String savePath, Modeling3dReconstructDownloadConfig config) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setStartTime(System.currentTimeMillis());
        // A null path stays null here, so downloadPreCheck still rejects it.
        String tmpPath = savePath == null || savePath.endsWith("/") ? savePath : savePath + "/";
        // The content object is built before the checks because downloadConfigCheck writes the
        // format and texture mode into its DownloadInfo.
        DownloadTaskContent downloadTaskContent = new DownloadTaskContent(taskId, tmpPath, downloadInfo);
        if (downloadPreCheck(taskId, config, tmpPath, downloadInfo)) {
            return;
        }
        if (downloadConfigCheck(taskId, config, downloadInfo, downloadTaskContent)) {
            return;
        }
        // The config is attached only after both checks pass.
        downloadTaskContent.setConfig(config);
        startDownloadWork(taskId, downloadTaskContent);
    }

    /**
     * Create a new task and obtain the task ID.
     *
     * @param setting Parameter setting of create task
     * @return The initialized task returned.
     */
    public Modeling3dReconstructInitResult initTask(Modeling3dReconstructSetting setting) {
        // Failures here return a result with a null task ID instead of throwing.
        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            return new Modeling3dReconstructInitResult(
                    null, Modeling3dReconstructErrors.ERR_INIT_TASK_FAILED, Modeling3dReconstructErrorsMessage.getMsg(
                            Modeling3dReconstructErrors.ERR_INIT_TASK_FAILED));
        }
        // Only PICTURE mode is accepted; any other mode, or a null setting, gives
        // ERR_ILLEGAL_PARAMETER.
        if (setting == null || setting.getReconstructMode() != Modeling3dReconstructConstants.ReconstructMode.PICTURE) {
            SmartLog.e(TAG, "Init task error please check setting!");
            return new Modeling3dReconstructInitResult(null, Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER,
                    Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER));
        }
        GetTaskIdWork getTaskIdWork = new GetTaskIdWork();
        // Mode and texture mode are stored as text in the event info that getTaskId receives
        // together with the setting.
        CreateTaskInfo createTaskInfo = new CreateTaskInfo(String.valueOf(setting.getReconstructMode()));
        createTaskInfo.setTextureMode(String.valueOf(setting.getTextureMode()));
        createTaskInfo.setStartTime(System.currentTimeMillis());

        // The task ID request and its result are produced by GetTaskIdWork.getTaskId.
        return getTaskIdWork.getTaskId(setting, createTaskInfo);
    }

    /**
     * The type argument tells CancelEvent whether an upload or a download was cancelled.
     */
    protected void postCancelEvent(EventBaseInfo info, int type, int code) {
        info.setEndTime(System.currentTimeMillis());
        info.setResultDetail(String.valueOf(code));
        CancelEvent.postEvent(info, type);
    }

    /**
     * When a listener is present, ERR_FILE_NOT_FOUND is replaced by ERR_SERVICE_EXCEPTION before
     * the callback, and the event then records the replaced code. Without a listener, the event
     * keeps the original code.
     */
    protected void postPreviewCallBackAndPostEvent(String taskId,
                                                   PreviewTaskInfo info, int errorCode, Modeling3dReconstructPreviewListener listener) {
        if (listener != null) {
            if (errorCode == Modeling3dReconstructErrors.ERR_FILE_NOT_FOUND) {
                errorCode = Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION;
            }
            listener.onError(taskId, errorCode, Modeling3dReconstructErrorsMessage.getMsg(errorCode));
        }
        info.setEndTime(System.currentTimeMillis());
        info.setResultDetail(String.valueOf(errorCode));
        PreviewTaskEvent.postEvent(info);
    }

    /**
     * Preview the model generated for the specified taskId
     *
     * @param taskId  Task ID
     * @param context context
     * @param listener Preview callback
     * @deprecated Use {@link #previewModelWithConfig(String, Context, Modeling3dReconstructPreviewConfig, Modeling3dReconstructPreviewListener)}
     */
    @Deprecated
    public void previewModel(String taskId, Context context, Modeling3dReconstructPreviewListener listener) {
        configPreview(taskId, context, null, listener);
    }

    /**
     * Preview the model generated for the specified taskId and preview config
     *
     * @param taskId  Task ID
     * @param context context
     * @param config preview config
     * @param listener Preview callback
     */
    public void previewModelWithConfig(String taskId, Context context, Modeling3dReconstructPreviewConfig config,
                                       Modeling3dReconstructPreviewListener listener) {
        configPreview(taskId, context, config, listener);
    }

    /**
     * Set the download listener and apply it to the running tasks.
     *
     * @param listener Download callback
     */
    public void setReconstructDownloadListener(Modeling3dReconstructDownloadListener listener) {
        // The listener is stored for handlers created later and also pushed to every running
        // handler.
        downloadListener = listener;
        for (Map.Entry<String, WorkHandler> entry : changeThreadMap.entrySet()) {
            if (entry == null || (entry.getValue() == null)) {
                continue;
            }
            entry.getValue().setReconstructDownloadListener(listener);
        }
    }

    /**
     * Set the upload listener and apply it to the running tasks.
     *
     * @param listener Upload callback
     */
    public void setReconstructUploadListener(Modeling3dReconstructUploadListener listener) {
        // Same as the download setter: stored for new upload handlers and applied to the running
        // ones.
        uploadListener = listener;
        for (Map.Entry<String, WorkHandler> entry : changeThreadMap.entrySet()) {
            if (entry == null || (entry.getValue() == null)) {
                continue;
            }
            entry.getValue().setReconstructUploadListener(listener);
        }
    }

    /**
     * Works as an insert-or-update: when the task has no row, one is created with just the ID and
     * the new status. When the database is unusable, nothing happens.
     */
    protected void updateTaskStatus(String taskId, int status) {
        if (TaskInfoDbUtils.isDatabaseUsable()) {
            TaskInfoDb taskInfoDb = TaskInfoDbUtils.getTaskInfoFromTaskId(taskId);
            if (taskInfoDb == null) {
                taskInfoDb = new TaskInfoDb();
                taskInfoDb.setTaskId(taskId);
            }
            taskInfoDb.setTaskStatus(status);
            TaskInfoDbUtils.update(taskInfoDb);
        }
    }

    /**
     * Upload files for the task.
     *
     * @param taskId   Task ID
     * @param filePath File path
     */
    public void uploadFile(String taskId, String filePath) {
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setStartTime(System.currentTimeMillis());
        if (!TaskInfoDbUtils.isDatabaseUsable()) {
            callUploadBackAndPostEvent(taskId, uploadListener, Modeling3dReconstructErrors.ERR_UPLOAD_FILE_FAILED,
                    uploadFileInfo);
            return;
        }
        // The database check comes first, so an unusable database reports an upload failure even
        // when the parameters are also bad.
        if (taskId == null || filePath == null || !FileUtils.isTaskIdLegal(taskId)) {
            SmartLog.e(TAG, "Upload parameter check Failed.");
            callUploadBackAndPostEvent(taskId == null ? "" : taskId, uploadListener,
                    Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER, uploadFileInfo);
            return;
        }
        UploadTaskContent uploadTaskContent = new UploadTaskContent(taskId, filePath, uploadFileInfo);
        // The in-progress check uses only the upload flag, so a download of the same task does not
        // block the upload.
        TaskUADStatus transferStatus = taskMap.get(taskId);
        if (transferStatus != null) {
            if (transferStatus.getUploadStatus() == 1) {
                callUploadBackAndPostEvent(taskId, uploadListener,
                        Modeling3dReconstructErrors.ERR_TASK_ALREADY_INPROGRESS, uploadFileInfo);
                return;
            }
            transferStatus.setUploadStatus(1);
        } else {
            // A new entry is created with the arguments 1 and 0, and uploads are then checked
            // through getUploadStatus.
            TaskUADStatus tStatus = new TaskUADStatus(1, 0);
            taskMap.put(taskId, tStatus);
        }
        // The taskMap entry must already exist at this point, because startUploadWork sends its
        // start message only while it is present.
        startUploadWork(uploadTaskContent);
    }
}
