package com.huawei.hms.materialgeneratesdk.logging;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.modeling3d.materialgenerate.hianalytics.core.log.HiLog;
import com.huawei.hms.modeling3d.materialgenerate.hianalytics.core.transport.net.Response;

import java.io.IOException;

/**
 * The class of log helper
 */
public class LogHelper {
    /**
     * errorResponse
     *
     * @param tag log tag
     * @param message log message
     * @param response response text to log
     * @param responseCode code of the returned response
     * @param errorReason reason of the returned response
     * @return The Response mode
     */
    public static Response errorResponse(String tag, String message,
                                         String response, int responseCode, String errorReason) {
        // The response text is only logged. The returned Response carries just the given code and
        // reason.
        HiLog.e(tag, message, response);
        return new Response(responseCode, errorReason);
    }

    /**
     * newMessageBuilder
     *
     * @param message initial text
     * @return The StringBuilder
     */
    public static StringBuilder newMessageBuilder(String message) {
        return new StringBuilder().append(message);
    }

    /**
     * logIoException
     *
     * @param exception exception whose message is logged
     * @param messageBuilder message prefix
     * @param tag log tag
     * @param logcat passed on to SmartLog
     */
    public static void logIoException(IOException exception, StringBuilder messageBuilder,
                                      String tag, boolean logcat) {
        // Appends to the caller's builder in place, so the builder already holds this message
        // afterwards and should not be reused as a clean prefix.
        messageBuilder.append(exception.getMessage());
        SmartLog.e(tag, messageBuilder.toString(), logcat);
    }

    /**
     * appendAndWarn
     *
     * @param messageBuilder message prefix
     * @param messageAppend text appended to the message
     * @param tag log tag
     */
    public static void appendAndWarn(StringBuilder messageBuilder, String messageAppend,
                                     String tag) {
        // Changes the caller's builder in place, like logIoException, then logs the whole text as
        // a warning through HiLog.
        messageBuilder.append(messageAppend);
        HiLog.sw(tag, messageBuilder.toString());
    }
}
