/*
 * Final download step. It builds the local zip path from the save path and the task id, records it
 * as the temp path, makes sure the file exists, and hands the task info and both listeners to
 * RemoteClient.downloadFile. The value work() returns reflects only the local file preparation.
 * When the file cannot be prepared, the failure is reported the same way
 * workDownloadCallBackFailMessage reports one.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructErrorsMessage;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.log.LogHelper;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.util.FileUtils;

import java.io.File;

public class DownloadWork extends BaseWork {
    private static final String TAG = "DownloadWork";

    private void downLoad(){
        RemoteClient.getInstance().downloadFile(taskFileInfo,downloadListener,downloadFileListener);
    }

    @Override
    protected int work(){
        SmartLog.i(TAG,"DownloadWork: start");
        // A stopped task returns 0 without updating the stored status.
        if(taskFileInfo.isStop()) return 0;
        updateTaskStatus(TaskInfoStatus.DOWNLOAD);

        String filePath = taskFileInfo.getFileSavePath();
        // Plain string concatenation with no separator added, so the save path needs its own
        // trailing separator. For example, "/data/models/" with task "abc" gives
        // "/data/models/abc.zip".
        taskFileInfo.setFileSaveTempPath(LogHelper.newBuilder(filePath).append(taskFileInfo.getTaskId()).append(".zip").toString());
        File f = new File(LogHelper.newBuilder(filePath).append(taskFileInfo.getTaskId()).append(".zip").toString());
        // Succeeds when the file already exists or could be created.
        if(FileUtils.createOrExistsFile(f)){  // local file is preparing normal, download model file.

            downLoad();
            return 0;
        }else {
            // Any file left at the path is removed before reporting ERR_DOWNLOAD_FAILED through
            // both listeners and posting the download event.
            FileUtils.deleteQuietly(f);
            if (downloadListener != null){
                downloadListener.onError(taskFileInfo.getTaskId(),Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED,
                        Modeling3dReconstructErrorsMessage.getMsg(Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED));
            }
            if (downloadFileListener != null){
                downloadFileListener.downloadFileFail(taskFileInfo.getTaskId());
            }
            taskFileInfo.getDownloadInfo().setResultDetail(
                    String.valueOf(Modeling3dReconstructErrors.ERR_DOWNLOAD_FAILED));
            taskFileInfo.getDownloadInfo().setEndTime(System.currentTimeMillis());
            DownloadEvent.postEvent(taskFileInfo.getDownloadInfo());
            return -1; // create a local file failed.
        }

    }
}
