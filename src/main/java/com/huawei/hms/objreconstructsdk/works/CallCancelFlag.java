/*
 * Holder that pairs a pending HTTP call with a boolean cancel flag, so both can be kept and
 * changed together through plain getters and setters.
 */
package com.huawei.hms.objreconstructsdk.works;

import com.huawei.hms.network.httpclient.Submit;

public class CallCancelFlag {

    private Submit<String> call;

    private boolean cancelFlag;

    public CallCancelFlag(Submit<String> call, boolean cancelFlag) {
        this.call = call;
        this.cancelFlag = cancelFlag;
    }

    public Submit<String> getCall() {
        return call;
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCall(Submit<String> call) {
        this.call = call;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }
}
