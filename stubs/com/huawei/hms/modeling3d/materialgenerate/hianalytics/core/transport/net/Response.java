/*
 * Stand-in for the material SDK's copy of the HiAnalytics core's transport Response: the same as
 * the reconstruction SDK's copy.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics.core.transport.net;

public class Response extends com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.transport.net.Response {
    public Response(int code, String message) {
        super(code, message);
    }
}
