/*
 * Converts server replies into SDK error codes in two steps. getRetCode pulls a server retCode
 * string out of an HTTP response. retCodeToErrorCode then looks that string up in a static table
 * built once when the class loads. A reply that cannot be read or parsed falls back to the
 * inner-error code, and a string missing from the table becomes 1221.
 */
package com.huawei.hms.materialgeneratesdk.util;

import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureInnerConstants;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {
    // 服务端retCode到sdk错误码的映射
    private static final HashMap<String, Integer> RET_CODE_MAP = new HashMap<>();

    static {
        // The table is many-to-one: for example the inner-error, service-invoke and database codes
        // all resolve to 1206.
        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.SUCCESS, 0);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.SYSTEM_INNER_ERROR, 1206);
        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.INVOKE_SERVICE_FAILED, 1206);
        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.DB_ERROR, 1206);
        // The literal string "1206" is also a key because getRetCode returns it for HTTP status
        // failures, so that string converts back to 1206.
        RET_CODE_MAP.put(String.valueOf(1206), 1206);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.AUTHORIZE_FAILED, 1201);
        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.PROJECTID_EMPTY, 1201);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.ILLEGAL_PARAMETER, 1200);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.TOKEN_INVALID, 1202);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.TASKID_NOT_FOUND, 1204);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.INVALID_TASK_STATUS, 1205);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.TASK_RESTRICTED, 1209);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.FILE_NOT_FOUND, 1213);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.TASK_EXPIRED, 1207);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.RET_OVER_MAX_LIMIT, 1208);
        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.RET_OVER_MAX_LIMIT_MONTH, 1208);

        RET_CODE_MAP.put(Modeling3dTextureInnerConstants.DATA_PROCESSING_LOCATION_NOT_SET, 1203);
    }

    /**
     * 从响应中获取错误码
     */
    public static String getErrorCodeFromErrorBody(ResponseBody errorBody) {
        // This starts as the inner-error code, so a null body, an unreadable body, invalid JSON or
        // JSON without a retCode field all return it. Only a body that has a retCode field
        // replaces it.
        String retCode = Modeling3dTextureInnerConstants.SYSTEM_INNER_ERROR;
        try {
            if (errorBody == null) {
                return retCode;
            }
            String error = new String(errorBody.bytes(), StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(error);
            if (jsonObject.has("retCode")) {
                retCode = jsonObject.getString("retCode");
            }
        } catch (JSONException | IOException e) {
            return retCode;
        }
        return retCode;
    }

    /**
     * 获取响应的错误码
     */
    public static String getRetCode(Response<String> response) {
        // Statuses at or above the service-exception threshold skip the body and yield "1206".
        // Lower statuses are decided by the error body.
        if (response.getCode() >= Modeling3dTextureInnerConstants.SERVICE_EXCEPTION) {
            return String.valueOf(1206);
        }

        return getErrorCodeFromErrorBody(response.getErrorBody());
    }

    /**
     * 将服务端错误码转为sdk错误码
     */
    public static int retCodeToErrorCode(String retCode) {
        if (RET_CODE_MAP.containsKey(retCode)) {
            return RET_CODE_MAP.get(retCode);
        } else {
            return 1221;
        }
    }
}
