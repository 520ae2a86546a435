package com.huawei.hms.objreconstructsdk.util;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {

    private static final String TAG = "ResponseUtils";

    /**
     * 获取错误码
     *
     * @param responseBody responseBody
     * @return 错误码
     */
    public static String getErrorCodeFromErrorBody(ResponseBody responseBody) {
        String errorRetCode;
        try {
            String responseString = new String(responseBody.bytes(), StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(responseString);
            errorRetCode = jsonObject.getString("retCode");
        } catch (JSONException | IOException e) {
            SmartLog.e(TAG, "Parse retCode error" + e, true);
            errorRetCode = "1000";
        }
        return errorRetCode;
    }

    public static int retCodeToErrorCode(String retCode) {
        if (retCode == null) {
            return Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION;
        } else if (retCode.equals("1000") || retCode.equals("1003") || retCode.equals("1004")) {
            return Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION;
        } else if (retCode.equals("1001") || retCode.equals("1006")) {
            return Modeling3dReconstructErrors.ERR_AUTHORIZE_FAILED;
        } else if (retCode.equals("1002")) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        } else if (retCode.equals("1005")) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_TOKEN;
        } else if (retCode.equals("1007")) {
            return Modeling3dReconstructErrors.ERR_TASKID_NOT_EXISTED;
        } else if (retCode.equals("1008")) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_TASK_STATUS;
        } else if (retCode.equals("1009")) {
            return Modeling3dReconstructErrors.ERR_FILE_NOT_FOUND;
        } else if (retCode.equals("1010")) {
            return Modeling3dReconstructErrors.ERR_TASK_EXPIRED;
        } else if (retCode.equals("1013")) {
            return Modeling3dReconstructErrors.ERR_TASK_RESTRICTED;
        } else if (retCode.equals("1011") || retCode.equals("1012")) {
            return Modeling3dReconstructErrors.ERR_RET_OVER_MAX_LIMIT;
        } else if (retCode.equals(String.valueOf(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET))) {
            return Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET;
        } else if (retCode.equals(String.valueOf(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER))) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        } else if (retCode.equals("1039")) {
            return Modeling3dReconstructErrors.PBR_MODE_NOT_EXIST;
        } else {
            return Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED;
        }
    }
}
