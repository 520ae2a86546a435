/*
 * Mutable holder that pairs one pending string-bodied network call with a flag recording whether
 * it was cancelled. Both values can be replaced through the setters.
 */
package com.huawei.hms.materialgeneratesdk.works;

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
