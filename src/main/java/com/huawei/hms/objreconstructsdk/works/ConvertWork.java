/*
 * Runs before the download and makes sure the model exists in the format the caller asked for.
 * work() queries the task. If a requested format is missing from the task's file formats, it
 * submits a conversion request. A return of 0 means the download can go on, either at once or
 * after the conversion request was accepted. -1 means a failure that has already been reported
 * through the download listeners.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.cloud.rebody.BaseTaskResponse;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ConvertTaskRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryMeta;
import com.huawei.hms.objreconstructsdk.cloud.rebody.ReconstructQueryResp;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants.TaskInfoStatus;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;
import com.huawei.hms.objreconstructsdk.util.ResponseUtils;

import java.security.SecureRandom;

public class ConvertWork extends BaseWork {

    private static final String TAG = "ConvertWork";

    public ConvertWork(){
    }

    /**
     * Returns 0 when the format is present or none was requested, and -1 when a conversion is
     * needed. Any other value is an error code: ERR_ILLEGAL_TASK_STATUS when the task status is
     * not 3, or the mapped retCode.
     */
    private int checkFormatTask(){
        SmartLog.i(TAG,"Begin to check model format");
        QueryWork queryWork = new QueryWork(taskFileInfo.getTaskId());
        ReconstructQueryResp response = queryWork.querySingleTask();

        ReconstructQueryMeta meta = response.getData();
        if (response.getRetCode() != null
                && response.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)&& meta!=null) {
            if(meta.getTaskStatus()==3){
                if (taskFileInfo.getDownloadConfig()==null){ // No specified format, download the file directly.
                    return 0;
                }
                // Exact, case-sensitive string comparison against each format the server lists for
                // the task.
                for(String format:meta.getFileFormat()){
                    if (format.equals(taskFileInfo.getDownloadConfig().getModelFormat())){
                        return 0;
                    }
                }
                return -1; // Specified format doesn't exist, need to be converted.
            }else {
                return Modeling3dReconstructErrors.ERR_ILLEGAL_TASK_STATUS;
            }
        }
        // Reached when retCode is null or not SUCCESS, or when the response has no data.
        return ResponseUtils.retCodeToErrorCode(response.getRetCode());
    }

    private int convertModelTask(){
        SmartLog.i(TAG,"Begin to convert model.");
        ConvertTaskRequest request = new ConvertTaskRequest(taskFileInfo.getTaskId());
        request.setFileFormat(taskFileInfo.getDownloadConfig().getModelFormat());
        BaseTaskResponse response = RemoteClient.getInstance().convertTask(request);
        SecureRandom secureRandom = new SecureRandom();
        if(response.getRetCode()!=null && response.getRetCode().equals(Modeling3dReconstructInnerConstants.SUCCESS)){
            // nextInt(5) yields 0 to 4, so progressTime is 1 to 5 and the reported progress is 2
            // to 6. For example, a draw of 2 gives progressTime 3 and progress 4.
            int randomSeconds = secureRandom.nextInt(5)+1;
            taskFileInfo.setProgressTime(randomSeconds);
            if (downloadListener != null){
                downloadListener.onDownloadProgress(taskFileInfo.getTaskId(),taskFileInfo.getProgressTime()+1,null);
            }
            return 0;
        }else {
            int errCode = ResponseUtils.retCodeToErrorCode(response.getRetCode());
            // A rejected conversion is reported here, so work() just passes on the -1.
            workDownloadCallBackFailMessage(taskFileInfo.getTaskId(),errCode);
            return -1;
        }
    }

    @Override
    protected int work(){
        SmartLog.i(TAG,"ConvertWork: Start");
        // A stopped task returns 0 without touching the stored status or calling any listener.
        if(taskFileInfo.isStop()) return 0;
        updateTaskStatus(TaskInfoStatus.CONVERT_MODEL);

        int ret = checkFormatTask();
        // Progress 1 is sent after the format check, whatever its outcome, including when an error
        // follows.
        if(downloadListener!=null){
            downloadListener.onDownloadProgress(taskFileInfo.getTaskId(),1,null);
        }
        if(ret==0) { // Requested format is available, download the file directly.
            return 0;
        }else if(ret==-1){ // need to be converted
            return convertModelTask();
        }else {
             // Here ret is an error code from checkFormatTask. It is reported first, and -1 is
             // returned in its place.
             workDownloadCallBackFailMessage(taskFileInfo.getTaskId(), ret);
             return -1;
        }

    }
}
