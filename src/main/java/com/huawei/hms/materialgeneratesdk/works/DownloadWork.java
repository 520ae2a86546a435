/*
 * Prepares the local zip file for a task and starts its download through RemoteClient. If that
 * file cannot be created, it reports failure 1227 instead.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.huawei.hms.materialgeneratesdk.common.ha.impl.DownloadEvent;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;
import com.huawei.hms.materialgeneratesdk.util.FileUtils;

import java.io.File;

public class DownloadWork extends BaseWork {
    private static final String TAG = "DownloadWork";

    private void downLoad() {
        RemoteClient.getInstance().downloadFile(taskFileInfo, downloadListener, downloadFileListener);
    }

    @Override
    protected int work() {
        SmartLog.i(TAG, "DownloadWork Start");
        // A stopped task returns 0 without touching any file.
        if (taskFileInfo.isStop()) {
            return 0;
        }

        File downloadFile = new File(LogHelper.newMessageBuilder(taskFileInfo.getFileSavePath())
                .append(taskFileInfo.getTaskId())
                .append(".zip")
                .toString());
        // The save path is overwritten with the full file path. For example, a prefix "/data/out/"
        // and task "t1" become "/data/out/t1.zip". Nothing adds a separator, so the prefix must
        // already end with one.
        taskFileInfo.setFileSavePath(LogHelper.newMessageBuilder(taskFileInfo.getFileSavePath())
                .append(taskFileInfo.getTaskId())
                .append(".zip")
                .toString());

        if (FileUtils.createOrExistsFile(downloadFile)) {
            // Returns 0 as soon as the download is handed off together with both listeners.
            downLoad();
            return 0;
        } else {
            // Removes whatever is left at the path, then reports 1227 to each listener that is set
            // and records it on the download event.
            FileUtils.deleteQuietly(downloadFile);
            if (downloadListener != null) {
                downloadListener.onError(taskFileInfo.getTaskId(), 1227,
                        Modeling3dTextureErrorsMessage.getMsg(1227));
            }
            if (downloadFileListener != null) {
                downloadFileListener.downloadFileFail(taskFileInfo.getTaskId());
            }
            taskFileInfo.getDownloadInfo().setResultDetail(String.valueOf(1227));
            taskFileInfo.getDownloadInfo().setEndTime(System.currentTimeMillis());
            DownloadEvent.postEvent(taskFileInfo.getDownloadInfo());
            return -1;
        }
    }
}
