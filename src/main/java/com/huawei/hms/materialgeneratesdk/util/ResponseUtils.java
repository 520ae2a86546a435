package com.huawei.hms.materialgeneratesdk.util;

import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps server retCode strings to SDK error codes. Any code not in the table, including null,
 * becomes 1221.
 */
public class ResponseUtils {
    // 服务端retCode到sdk错误码的映射
    private static final HashMap<String, Integer> RET_CODE_MAP = new HashMap<>();

    static {
        RET_CODE_MAP.put("0", 0);

        // Several server codes map to one SDK code. 1206 also maps to itself because getRetCode
        // returns it for HTTP 5xx.
        RET_CODE_MAP.put("1000", 1206);
        RET_CODE_MAP.put("1003", 1206);
        RET_CODE_MAP.put("1004", 1206);
        RET_CODE_MAP.put(String.valueOf(1206), 1206);

        RET_CODE_MAP.put("1001", 1201);
        RET_CODE_MAP.put("1006", 1201);

        RET_CODE_MAP.put("1002", 1200);

        RET_CODE_MAP.put("1005", 1202);

        RET_CODE_MAP.put("1007", 1204);

        RET_CODE_MAP.put("1008", 1205);

        RET_CODE_MAP.put("1013", 1209);

        RET_CODE_MAP.put("1009", 1213);

        RET_CODE_MAP.put("1010", 1207);

        RET_CODE_MAP.put("1011", 1208);
        RET_CODE_MAP.put("1012", 1208);

        RET_CODE_MAP.put("1203", 1203);
    }

    /**
     * 从响应中获取错误码
     */
    public static String getErrorCodeFromErrorBody(ResponseBody errorBody) {
        // This default is returned when the body is null, cannot be read, is not JSON, or has no
        // retCode.
        String retCode = "1000";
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
        // Any status of 500 or above gives "1206" without reading the error body.
        if (response.getCode() >= 500) {
            return String.valueOf(1206);
        }

        return getErrorCodeFromErrorBody(response.getErrorBody());
    }

    /**
     * 将服务端错误码转为sdk错误码
     */
    public static int retCodeToErrorCode(String retCode) {
        // HashMap.containsKey(null) is false here because no null key is stored, so a null retCode
        // gives 1221.
        if (RET_CODE_MAP.containsKey(retCode)) {
            return RET_CODE_MAP.get(retCode);
        } else {
            return 1221;
        }
    }
}
