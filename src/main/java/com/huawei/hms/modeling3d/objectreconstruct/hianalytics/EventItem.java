/*
 * Named event with a counter that starts at zero.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

public class EventItem {
    public String name;
    public int count;

    public EventItem(String name) {
        this.name = name;
        this.count = 0;
    }
}
