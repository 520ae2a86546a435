/*
 * Asks the server for the preview URL of a single task with a chosen texture mode, and returns the
 * raw response. It uses neither work(), the task info nor the listeners.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructConstants;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlRequest;
import com.huawei.hms.objreconstructsdk.cloud.rebody.PreviewUrlResponse;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.net.RemoteClient;

/**
 * Get Preview URL.
 */
public class PreviewUrlWork extends BaseWork {

    private static final String TAG = "PreviewUrlWork";

    private final String taskId;

    /**
     * Set to TextureMode.NORMAL by the one-argument constructor; the two-argument constructor
     * stores the value it is given, null included.
     */
    private final Integer textureMode;

    public PreviewUrlWork(String taskId){
        this.taskId = taskId;
        this.textureMode=Modeling3dReconstructConstants.TextureMode.NORMAL;
    }

    public PreviewUrlWork(String taskId,Integer textureMode){
        this.taskId = taskId;
        this.textureMode=textureMode;
    }

    public PreviewUrlResponse previewUrl(){
        SmartLog.i(TAG,"Begin to Get PreviewUrl");
        PreviewUrlRequest request = new PreviewUrlRequest(taskId,textureMode);
        return RemoteClient.getInstance().previewUrl(request);
    }

}
