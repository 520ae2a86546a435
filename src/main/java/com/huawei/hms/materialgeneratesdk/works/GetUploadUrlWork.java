/*
 * Uploads a task's zip file block by block. work() marks the task as uploading and loads the
 * blocks not yet uploaded from the split database. For each block, getUploadUrl asks the server
 * for an upload target, and uploadSplitFile sends the block there while reporting overall
 * progress. The loop stops at the first block that fails or is cancelled. The stop flag is checked
 * before every block and again before each upload.
 */
package com.huawei.hms.materialgeneratesdk.works;

import com.google.gson.Gson;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetUploadUrlMeta;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetUploadUrlRequest;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.GetUploadUrlResponse;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.MetaInfo;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.ProgressRequestBody;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants.TaskStatus;
import com.huawei.hms.materialgeneratesdk.db.SplitInfoDb;
import com.huawei.hms.materialgeneratesdk.db.SplitInfoDbUtils;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.hms.materialgeneratesdk.net.RemoteClient;
import com.huawei.hms.materialgeneratesdk.util.ResponseUtils;
import com.huawei.hms.materialgeneratesdk.util.SignatureUtils;

import java.io.File;
import java.util.List;

public class GetUploadUrlWork extends BaseWork {
    private static final String TAG = "GetUploadUrlWork";

    private int getUploadUrl(SplitInfoDb unUploadSplit) {
        File unUploadSplitFile = new File(unUploadSplit.getSplitPath());
        File zipFile = new File(taskFileInfo.getZipFilePath());
        // 获取分片上传链接
        GetUploadUrlRequest getUploadUrlRequest = new GetUploadUrlRequest();
        getUploadUrlRequest.setBlockNo(unUploadSplit.getBlockNo());
        getUploadUrlRequest.setTaskId(taskFileInfo.getTaskId());
        // Length and SHA-256 digest are sent for the whole zip as well as for this block. The zip
        // length is also passed on for the progress calculation.
        getUploadUrlRequest.setContentLength(zipFile.length());
        getUploadUrlRequest.setSignature(SignatureUtils.getFileSHA256Signature(zipFile));
        getUploadUrlRequest.setBlockSignature(SignatureUtils.getFileSHA256Signature(unUploadSplitFile));
        getUploadUrlRequest.setBlockLength(unUploadSplitFile.length());
        GetUploadUrlResponse getUploadUrlResponse = RemoteClient.getInstance().getUploadUrl(getUploadUrlRequest);
        return uploadSplitFile(getUploadUrlResponse, unUploadSplit, zipFile.length());
    }

    private int uploadSplitFile(GetUploadUrlResponse getUploadUrlResponse, SplitInfoDb unUploadSplit,
            long zipFileLength) {
        // A stop found here returns -1, which work() passes up. The stop checks in work() itself
        // return 0.
        if (taskFileInfo.isStop()) {
            return -1;
        }

        int retCode;
        MetaInfo metaInfo;
        GetUploadUrlMeta uploadUrlMeta = getUploadUrlResponse.getData();
        // A null retCode, missing data or any non-success code counts as failure and is converted
        // through the shared table before being reported.
        if (getUploadUrlResponse.getRetCode() == null || uploadUrlMeta == null
                || !getUploadUrlResponse.getRetCode().equals(Modeling3dTextureInnerConstants.SUCCESS)) {
            // 将服务器错误码转为sdk错误码
            retCode = ResponseUtils.retCodeToErrorCode(getUploadUrlResponse.getRetCode());
            workCallBackFailMessage(taskFileInfo.getTaskId(), retCode);
            return -1;
        }

        Gson gson = new Gson();
        metaInfo = gson.fromJson(uploadUrlMeta.getMeta(), MetaInfo.class);
        // The data's meta field is JSON giving the URL, method and headers. Without a usable URL,
        // the reply is treated as a server error, 1206.
        if (metaInfo.getUrl() == null || metaInfo.getUrl().equals("")) {
            retCode = 1206;
            workCallBackFailMessage(taskFileInfo.getTaskId(), retCode);
            return -1;
        }

        final int currentBlock = unUploadSplit.getBlockNo();
        SmartLog.i(TAG, "The current uploading split block is: " + currentBlock);
        // Progress counts every earlier block as full-sized, so block numbers are taken to start
        // at 1. For example, with a 3000-byte zip and 1000-byte blocks, block 2 with 0 bytes sent
        // gives 1000; 1000*10000/3000 floors to 3333, which is 33.33 percent. Updates stop once
        // the task is stopped.
        ProgressRequestBody.UploadCallback uploadCallback = new ProgressRequestBody.UploadCallback() {
            @Override
            public void onProgressUpdate(long currentProgress) {
                // 获取上传进度实现方法
                long fileCompletedSize = (long) (currentBlock - 1) * taskFileInfo.getBlockSize() + currentProgress;
                // 上传进度,保留两位小数
                double curProgress = Math.floor(fileCompletedSize * 10000.0 / zipFileLength) / 100.0;
                if (uploadListener != null && !taskFileInfo.isStop()) {
                    uploadListener.onUploadProgress(taskFileInfo.getTaskId(), curProgress, null);
                }
            }
        };

        int ret;
        // Only the exact method string "PUT" selects the first upload mode. Any other value,
        // including null, uses the second.
        if ("PUT".equals(metaInfo.getMethod())) {
            ret = RemoteClient.getInstance()
                    .uploadFile(true, metaInfo.getUrl(), metaInfo.getHeaders(), unUploadSplit.getSplitPath(),
                            uploadCallback, taskFileInfo.getTaskId());
        } else {
            ret = RemoteClient.getInstance()
                    .uploadFile(false, metaInfo.getUrl(), metaInfo.getHeaders(), unUploadSplit.getSplitPath(),
                            uploadCallback, taskFileInfo.getTaskId());
        }

        // 200为上传成功，99为已取消
        if (ret != 200 && ret != Modeling3dTextureInnerConstants.CANCEL_FLAG) {
            SmartLog.e(TAG, "Upload Split File failed");
            // The raw upload result is translated only when an upload listener is set: 1001
            // becomes 1201, the service-exception status becomes 1206 and anything else becomes
            // 1221. Without a listener, the raw value itself is recorded as the error code.
            int errorCode = ret;
            if (uploadListener != null) {
                if (ret == 1001) {
                    errorCode = 1201;
                } else if (ret == Modeling3dTextureInnerConstants.SERVICE_EXCEPTION) {
                    errorCode = 1206;
                } else {
                    errorCode = 1221;
                }
            }

            workCallBackFailMessage(taskFileInfo.getTaskId(), errorCode);

            return -1;
        }

        // Cancellation is passed up as CANCEL_FLAG without a failure report.
        if (ret == Modeling3dTextureInnerConstants.CANCEL_FLAG) {
            SmartLog.e(TAG, "Upload Split File canceled");
            return Modeling3dTextureInnerConstants.CANCEL_FLAG;
        }

        return 0;
    }

    @Override
    protected int work() {
        SmartLog.i(TAG, "GetUploadUrlWork Start");
        if (taskFileInfo.isStop()) {
            return 0;
        }

        // 更新任务状态
        updateTaskStatus(TaskStatus.UPLOAD);
        // The uploading status is stored both in the task database and on the in-memory upload
        // info.
        taskFileInfo.getUploadFileInfo().setUploadStatus(TaskStatus.UPLOAD);

        List<SplitInfoDb> unUploadSplitInfos = SplitInfoDbUtils.getUnUploadFiles(taskFileInfo.getTaskId());

        // An empty list is reported as failure 1224, so work() needs at least one pending block.
        if (unUploadSplitInfos.isEmpty()) {
            SmartLog.e(TAG, "Get split info from dataBase failed");
            workCallBackFailMessage(taskFileInfo.getTaskId(), 1224);
            return -1;
        } else {
            SmartLog.i(TAG, LogHelper.newMessageBuilder("Split block number: ").append(unUploadSplitInfos.size()).toString());
        }

        int i = 0;
        int ret;
        for (SplitInfoDb unUploadSplit : unUploadSplitInfos) {
            // 若用户取消任务，提前结束任务
            if (taskFileInfo.isStop()) {
                return 0;
            }

            ret = getUploadUrl(unUploadSplit);
            i = i + 1;
            SmartLog.i(TAG, LogHelper.newMessageBuilder("Upload ").append(i).append(" block ret: ").append(ret).toString());
            // Any non-zero result, -1 or CANCEL_FLAG, ends the loop and is returned as is, so
            // later blocks are not attempted.
            if (ret != 0) {
                return ret;
            }
        }

        return 0;
    }
}
