/*
 * Wraps a secure random string generator so that failures are logged rather than thrown.
 * generateStr returns null when the generator raises any exception, so callers must check the
 * result.
 */
package com.huawei.hms.objreconstructsdk.util;

import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.log.LogHelper;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;

public class EncryptUtils {

    private static final String TAG = "EncryptUtils";

    /**
     * 生成安全随机字符串
     * @param length 字符串长度
     * @return 随机字符串，失败时为null
     */
    public static String generateStr(int length) {
        String randomStr = null;
        try {
            randomStr = EncryptUtil.generateSecureRandomStr(length);
        } catch (Exception e) {
            SmartLog.e(TAG, LogHelper.newBuilder("generate secure random error").append(e.getMessage()).toString(), true);
        }
        return randomStr;
    }
}
