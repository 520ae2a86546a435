package com.huawei.hms.objreconstructsdk.util;

import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

/**
 * 错误码转换类
 */
public class ConstructUtils {
    private static final String TAG = "ConstructUtils";

    /**
     * Maps server code strings to local codes 1 to 4. Empty, null or unknown input gives -1, and
     * only unknown input is logged.
     */
    public static int getErrorCode(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return -1;
        }
        switch (errorCode) {
            case "1000":
                return 1;

            case "1014":
                return 2;

            case "1016":
                return 3;

            case "1018":
                return 4;

            default:
                SmartLog.e(TAG, "can't find the respond errorCode");
                return -1;
        }
    }

    /**
     * Gives names for the results of getErrorCode. Any other value, including -1, gives null.
     */
    public static String getErrorMsg(int errorCode) {
        switch (errorCode) {
            case 1:
                return "INNER_ERROR";
            case 2:
                return "FILE_CHECK_FAILED";
            case 3:
                return "PICTURE_ILLEGAL";
            case 4:
                return "ALGORITHM_FAILED";
            default:
                return null;
        }
    }
}
