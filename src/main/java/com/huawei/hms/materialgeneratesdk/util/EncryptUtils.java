/*
 * Wraps the secure random string generator so that callers get an empty string instead of an
 * exception.
 */
package com.huawei.hms.materialgeneratesdk.util;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

/**
 * EncryptUtils
 *
 *
 */
public class EncryptUtils {
    private static final String TAG = "EncryptUtils";

    /**
     * Returns the string EncryptUtil generates for strLen; on any exception it logs the message
     * and returns an empty string.
     */
    public static String generateStr(int strLen) {
        String result = "";
        try {
            result = EncryptUtil.generateSecureRandomStr(strLen);
        } catch (Exception e) {
            SmartLog.e(TAG,
                LogHelper.newMessageBuilder("generate secure random error").append(e.getMessage()).toString(), true);
        }

        return result;
    }
}
