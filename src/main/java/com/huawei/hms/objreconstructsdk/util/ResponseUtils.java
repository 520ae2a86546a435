/*
 * Turns server error replies into SDK error codes: the retCode string is pulled from a JSON error
 * body and then mapped onto a public Modeling3dReconstructErrors value. The two steps chain: a
 * body that cannot be read or parsed yields SYSTEM_INNER_ERROR, which the mapping turns into
 * ERR_SERVICE_EXCEPTION.
 */
package com.huawei.hms.objreconstructsdk.util;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.objreconstructsdk.Modeling3dReconstructErrors;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;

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
            // bytes() reads the whole body, which is decoded as UTF-8. A missing retCode key
            // throws JSONException, so it takes the same fallback as bad JSON.
            String responseString = new String(responseBody.bytes(), StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(responseString);
            errorRetCode = jsonObject.getString("retCode");
        } catch (JSONException | IOException e) {
            SmartLog.e(TAG, "Parse retCode error" + e, true);
            errorRetCode = Modeling3dReconstructInnerConstants.SYSTEM_INNER_ERROR;
        }
        return errorRetCode;
    }

    /**
     * Compares the string against the known server codes in order, and the first match wins. null
     * counts as a service exception, and any unrecognised code becomes ERR_NETCONNECT_FAILED.
     * Several server codes collapse onto one SDK code, such as the three internal failures or the
     * two limit codes.
     */
    public static int retCodeToErrorCode(String retCode) {
        if (retCode == null) {
            return Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.SYSTEM_INNER_ERROR)
                || retCode.equals(Modeling3dReconstructInnerConstants.INVOKE_SERVICE_FAILED)
                || retCode.equals(Modeling3dReconstructInnerConstants.DB_ERROR)) {
            return Modeling3dReconstructErrors.ERR_SERVICE_EXCEPTION;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.AUTHORIZE_FAILED)
                || retCode.equals(Modeling3dReconstructInnerConstants.PROJECTID_EMPTY)) {
            return Modeling3dReconstructErrors.ERR_AUTHORIZE_FAILED;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.ILLEGAL_PARAMETER)) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.TOKEN_INVALID)) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_TOKEN;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.TASKID_NOT_FOUND)) {
            return Modeling3dReconstructErrors.ERR_TASKID_NOT_EXISTED;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.INVALID_TASK_STATUS)) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_TASK_STATUS;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.FILE_NOT_FOUND)) {
            return Modeling3dReconstructErrors.ERR_FILE_NOT_FOUND;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.TASK_EXPIRED)) {
            return Modeling3dReconstructErrors.ERR_TASK_EXPIRED;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.TASK_RESTRICTED)) {
            return Modeling3dReconstructErrors.ERR_TASK_RESTRICTED;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.RET_OVER_MAX_LIMIT)
                || retCode.equals(Modeling3dReconstructInnerConstants.RET_OVER_MAX_LIMIT_MONTH)) {
            return Modeling3dReconstructErrors.ERR_RET_OVER_MAX_LIMIT;
        } else if (retCode.equals(String.valueOf(Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET))) {
            return Modeling3dReconstructErrors.ERR_DATA_PROCESSING_LOCATION_NOT_SET;
        } else if (retCode.equals(String.valueOf(Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER))) {
            return Modeling3dReconstructErrors.ERR_ILLEGAL_PARAMETER;
        } else if (retCode.equals(Modeling3dReconstructInnerConstants.PBR_MODEL_NOT_EXIST)) {
            return Modeling3dReconstructErrors.PBR_MODE_NOT_EXIST;
        } else {
            return Modeling3dReconstructErrors.ERR_NETCONNECT_FAILED;
        }
    }
}
