/*
 * Static helpers that pair building a message with logging it. One logs an error through HiLog and
 * wraps a code and message in a Response. The others append text to a caller's StringBuilder and
 * then log that builder's whole content.
 */
package com.huawei.hms.objreconstructsdk.log;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.log.HiLog;
import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.transport.net.Response;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.io.IOException;

/**
 * 日志管理类
 */
public class LogHelper {
    /**
     * 记录错误日志并返回响应
     *
     * @param tag 日志标签
     * @param methodName 方法名
     * @param error 错误信息
     * @param code 响应码
     * @param errorMessage 响应信息
     * @return 响应
     */
    public static Response errorResponse(String tag, String methodName, String error, int code, String errorMessage) {
        HiLog.e(tag, methodName, error);
        return new Response(code, errorMessage);
    }

    public static StringBuilder newBuilder(String message) {
        return new StringBuilder().append(message);
    }

    /**
     * The builder is changed in place, so the exception message stays appended for any later use
     * by the caller.
     */
    public static void logException(IOException e, StringBuilder errorBuilder, String tag, boolean isDeBug) {
        errorBuilder.append(e.getMessage());
        SmartLog.e(tag, errorBuilder.toString(), isDeBug);
    }

    /**
     * Each call logs everything accumulated so far, so repeated calls on one builder repeat
     * earlier warnings.
     */
    public static void appendWarning(StringBuilder warningBuilder, String message, String tag) {
        warningBuilder.append(message);
        HiLog.sw(tag, warningBuilder.toString());
    }
}
