/*
 * Mutable base record for timed events: it holds a start time, an end time and a result detail
 * string, with plain getters and setters that do no validation.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.info;

public class EventBaseInfo {
    /**
     * Protected so subclasses can use the fields directly; the times stay 0 and the detail stays
     * null until set.
     */
    protected long endTime;
    protected String resultDetail;
    protected long startTime;

    public long getEndTime() {
        return this.endTime;
    }

    public String getResultDetail() {
        return this.resultDetail;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setResultDetail(String resultDetail) {
        this.resultDetail = resultDetail;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
