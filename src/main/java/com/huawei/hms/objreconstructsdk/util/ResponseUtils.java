package com.huawei.hms.objreconstructsdk.util;

import com.huawei.hms.network.httpclient.ResponseBody;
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
            return 1112;
        } else if (retCode.equals("1000") || retCode.equals("1003") || retCode.equals("1004")) {
            return 1112;
        } else if (retCode.equals("1001") || retCode.equals("1006")) {
            return 1111;
        } else if (retCode.equals("1002")) {
            return 1104;
        } else if (retCode.equals("1005")) {
            return 1116;
        } else if (retCode.equals("1007")) {
            return 1114;
        } else if (retCode.equals("1008")) {
            return 1115;
        } else if (retCode.equals("1009")) {
            return 1103;
        } else if (retCode.equals("1010")) {
            return 1117;
        } else if (retCode.equals("1013")) {
            return 1128;
        } else if (retCode.equals("1011") || retCode.equals("1012")) {
            return 1118;  // 1118
        } else if (retCode.equals(String.valueOf(1129))) {
            return 1129;
        } else if (retCode.equals(String.valueOf(1104))) {
            return 1104;
        } else if (retCode.equals("1039")) {
            return 1131;
        } else {
            return 1110;
        }
    }
}
