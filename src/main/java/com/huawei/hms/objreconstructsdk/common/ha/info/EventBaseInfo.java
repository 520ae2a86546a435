/*
 * Base record for every event holder in this package, carrying a start time, an end time and a
 * free-form result detail that each subclass extends with its own fields.
 */
package com.huawei.hms.objreconstructsdk.common.ha.info;

public class EventBaseInfo {
    /**
     * Protected so subclasses can read and write the timing directly. No check keeps endTime at or
     * after startTime, and both read 0 until set.
     */
    protected long startTime;

    protected long endTime;

    protected String resultDetail;

    public long getEndTime() {
        return endTime;
    }

    public String getResultDetail() {
        return resultDetail;
    }

    public long getStartTime() {
        return startTime;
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
