/*
 * Pairs an event key with a counter that starts at zero. Both fields are public and change
 * directly.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

/**
 * 记录每条事件的key和已统计次数
 */
public class EventRecord {
    /**
     * 事件key
     */
    public String key;
    /**
     * 统计次数
     */
    public int count;

    public EventRecord(String key) {
        super();
        this.key = key;
        this.count = 0;
    }
}
