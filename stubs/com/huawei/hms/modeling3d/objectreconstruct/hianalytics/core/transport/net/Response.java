/*
 * Stand-in for the HiAnalytics core's transport Response: a code and its message.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.transport.net;

public class Response {
    private final int code;
    private final String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
