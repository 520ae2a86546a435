/*
 * Translates reconstruction failure codes from the inner string form to the public integer form,
 * and from a public integer code to the inner failure message. Both switches name the same four
 * failures, so a code that getErrorCode recognises also has a message in getErrorMsg.
 */
package com.huawei.hms.objreconstructsdk.util;

import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.Modeling3dReconstructConstants;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.constant.Modeling3dReconstructInnerConstants;

/**
 * 错误码转换类
 */
public class ConstructUtils {
    private static final String TAG = "ConstructUtils";

    public static int getErrorCode(String errorCode) {
        // Null or empty input returns -1 without logging; an unrecognised code is logged first and
        // then also returns -1.
        if (TextUtils.isEmpty(errorCode)) {
            return -1;
        }
        // The emptiness check above keeps null out of this String switch, where it would throw
        // NullPointerException. Matching uses equals, so it is exact and case-sensitive.
        switch (errorCode) {
            case Modeling3dReconstructInnerConstants.FailCode.INNER_ERROR:
                return Modeling3dReconstructConstants.ReconstructFailCode.INNER_ERROR;

            case Modeling3dReconstructInnerConstants.FailCode.FILE_CHECK_FAILED:
                return Modeling3dReconstructConstants.ReconstructFailCode.FILE_CHECK_FAILED;

            case Modeling3dReconstructInnerConstants.FailCode.PICTURE_ILLEGAL:
                return Modeling3dReconstructConstants.ReconstructFailCode.PICTURE_ILLEGAL;

            case Modeling3dReconstructInnerConstants.FailCode.ALGORITHM_FAILED:
                return Modeling3dReconstructConstants.ReconstructFailCode.ALGORITHM_FAILED;

            default:
                SmartLog.e(TAG, "can't find the respond errorCode");
                return -1;
        }
    }

    /**
     * This is the reverse direction from getErrorCode: it takes the public integer code and
     * returns the inner message text.
     */
    public static String getErrorMsg(int errorCode) {
        switch (errorCode) {
            case Modeling3dReconstructConstants.ReconstructFailCode.INNER_ERROR:
                return Modeling3dReconstructInnerConstants.FailMsg.INNER_ERROR;
            case Modeling3dReconstructConstants.ReconstructFailCode.FILE_CHECK_FAILED:
                return Modeling3dReconstructInnerConstants.FailMsg.FILE_CHECK_FAILED;
            case Modeling3dReconstructConstants.ReconstructFailCode.PICTURE_ILLEGAL:
                return Modeling3dReconstructInnerConstants.FailMsg.PICTURE_ILLEGAL;
            case Modeling3dReconstructConstants.ReconstructFailCode.ALGORITHM_FAILED:
                return Modeling3dReconstructInnerConstants.FailMsg.ALGORITHM_FAILED;
            // Values outside the four known codes give null, so callers must handle a missing
            // message.
            default:
                return null;
        }
    }
}
