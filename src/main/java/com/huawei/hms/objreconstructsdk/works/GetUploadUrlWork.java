/*
 * Uploads a task's zip file block by block. work() reads the split records still to upload from
 * the database and handles them in order. For each block it asks the server for an upload target,
 * sending the lengths and SHA-256 signatures of both the whole zip and the block. It then sends
 * the block to the returned URL with the returned headers, using PUT or the other method. The loop
 * stops at the first non-zero result. The stop flag is checked before each block and again before
 * each upload, and upload progress is reported as a percentage of the whole zip.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.google.gson.Gson;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.GetUploadUrlResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.MetaInfo;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ProgressRequestBody;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.db.SplitInfoDb;
import com.huawei.hms.objreconstructsdk.db.SplitInfoDbUtils;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;
import com.huawei.hms.objreconstructsdk.util.SignatureUtils;

import java.io.File;
import java.util.List;

/**
 * The request is used to get parameter for upload from server.
 */
public class GetUploadUrlWork extends BaseWork {

    private static final String TAG = "GetUploadUrlWork";

    /**
     * Lengths and signatures are computed on every call, so the whole zip is hashed again for each
     * block. The zip length is passed on as the total for progress.
     */
    private int getUploadUrl(SplitInfoDb splitInfo){
        File zipFile = new File(taskFileInfo.getZipFilePath());
        File splitFile = new File(splitInfo.getSplitPath());
        GetUploadUrlRequest getUploadUrlRequest = new GetUploadUrlRequest();
        getUploadUrlRequest.setBlockNo(splitInfo.getBlockNo());
        getUploadUrlRequest.setTaskId(taskFileInfo.getTaskId());
        getUploadUrlRequest.setContentLength(zipFile.length());
        getUploadUrlRequest.setSignature(SignatureUtils.getFileSHA256Signature(zipFile));
        getUploadUrlRequest.setBlockSignature(SignatureUtils.getFileSHA256Signature(splitFile));
        getUploadUrlRequest.setBlockLength(splitFile.length());
        GetUploadUrlResponse getUploadUrlResponse = RemoteClient.getInstance().getUploadUrl(getUploadUrlRequest);
        return uploadSplitFile(getUploadUrlResponse,splitInfo,zipFile.length());
    }

    private int uploadSplitFile(GetUploadUrlResponse getUploadUrlResponse,SplitInfoDb splitInfo,long totalLen){
        // At this point a stop returns -1 without reporting, so work() returns -1 and ends the
        // loop. A stop seen in work() itself returns 0.
        if (taskFileInfo.isStop()) {
            return -1;
        }

        GetUploadUrlMeta getUploadUrlMeta = getUploadUrlResponse.getData();
        if (getUploadUrlResponse.getRetCode() != null  &&  getUploadUrlMeta != null
                && getUploadUrlResponse.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)) {
            String metaInfoString = getUploadUrlMeta.getMeta();
            Gson gson = new Gson();
            // Gson returns null for a null meta string. That case is reported as
            // ERR_SERVICE_EXCEPTION.
            MetaInfo metaInfo = gson.fromJson(metaInfoString, MetaInfo.class);
            if (metaInfo==null){
                workCallBackFailMessage(taskFileInfo.getTaskId(),Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION);
                return -1;
            }

            final int currentBlock = splitInfo.getBlockNo();
            SmartLog.i(TAG,"The current uploading split is :-->"+currentBlock);

            ProgressRequestBody.UploadCallback uploadCallback = new ProgressRequestBody.UploadCallback() {
                @Override
                public void onProgressUpdate(long uploadedLength) {
                    // Treats blockNo as 1-based and counts every earlier block as a full
                    // blockSize. For example, blockSize 1000, block 2, 300 bytes sent and a total
                    // of 2500 give floor(1300 × 10000 / 2500) / 100 = 52.0, a percentage with two
                    // decimals.
                    long finishedBlocks = currentBlock - 1;
                    double progress = Math.floor((taskFileInfo.getBlockSize()*finishedBlocks+uploadedLength)*10000.0/totalLen)/100.0;
                    // No progress is sent after the task is stopped, even while the transfer keeps
                    // calling back.
                    if (uploadListener != null && !taskFileInfo.isStop()) {
                        uploadListener.onUploadProgress(taskFileInfo.getTaskId(), progress,null);
                    }
                }
            };
            int ret;
            // The method string is compared exactly, so only "PUT" selects the PUT upload; any
            // other value, including null, takes the other path.
            if ("PUT".equals(metaInfo.getMethod())){
                ret = RemoteClient.getInstance().uploadFile(true,metaInfo.getUrl(),metaInfo.getHeaders(),splitInfo.getSplitPath(),uploadCallback,taskFileInfo.getTaskId());
            }else{
                ret = RemoteClient.getInstance().uploadFile(false,metaInfo.getUrl(),metaInfo.getHeaders(),splitInfo.getSplitPath(),uploadCallback,taskFileInfo.getTaskId());
            }
            // Only HTTP 200 counts as success. CANCEL_FLAG gives -1 with nothing reported to the
            // listeners.
            if(ret==200||ret==Modeling3dReconstructInnerConstants.CANCEL_FLAG){
                if(ret==Modeling3dReconstructInnerConstants.CANCEL_FLAG){
                    SmartLog.e(TAG, "uploadSplitFile canceled.");
                    return -1;
                }else{//ret==200
                    return 0;
                }
            }else{
                SmartLog.e(TAG, "uploadSplitFile failed ");
                // ERR_SERVICE_EXCEPTION is passed on as is, and NET_AUTHFAILED becomes
                // ERR_AUTHORIZE_FAILED. Every other code, such as a 500 status, becomes
                // ERR_NETCONNECT_FAILED.
                if (ret != Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION) {
                    if (ret == Modeling3dReconstructInnerConstants.NET_AUTHFAILED) {
                        ret = Modeling3dReconstructErrors.ERR_AUTHORIZE_FAILED;
                    } else {
                        ret = Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED;
                    }
                }
                workCallBackFailMessage(taskFileInfo.getTaskId(),ret);
                return -1;
            }
        }else{
            // Reached when retCode is null or not SUCCESS, or when the response has no data.
            int errCode= ResponseUtils.retCodeToErrorCode(getUploadUrlResponse.getRetCode());
            workCallBackFailMessage(taskFileInfo.getTaskId(),errCode);
            return -1;
        }
    }

    @Override
    protected int work(){
        SmartLog.i(TAG,"GetUploadUrlWork: START");
        if(taskFileInfo.isStop()) return 0;
        updateTaskStatus(TaskInfoStatus.UPLOAD);

        // Upload stage value 3 is recorded before the blocks are sent; EndUploadWork later sets 4.
        taskFileInfo.getUploadFileInfo().setUploadStatus(3);
        List<SplitInfoDb> splitInfoList = SplitInfoDbUtils.getUnUploadFiles(taskFileInfo.getTaskId());
        // With no split records there is nothing to send, and the step is reported as
        // ERR_UPLOAD_FILE_FAILED.
        if(splitInfoList.isEmpty()){
            SmartLog.e(TAG,"Get split info from dataBase failed!");
            workCallBackFailMessage(taskFileInfo.getTaskId(),Modeling3dReconstructErrors.ERR_UPLOAD_FILE_FAILED);
            return -1;
        }
        for(SplitInfoDb splitInfo : splitInfoList){
            if(taskFileInfo.isStop()) return 0;
            int ret =getUploadUrl(splitInfo);
            // Blocks after a failed one are not tried. The returned value is -1 from
            // uploadSplitFile.
            if (ret!=0){
                return ret;
            }
        }
        return 0;
    }

}
