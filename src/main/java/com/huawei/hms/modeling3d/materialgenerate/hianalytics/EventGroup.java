/*
 * Named event group whose list of EventRecord children starts empty. The list is public, so
 * callers add or remove records directly.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

import java.util.LinkedList;
import java.util.List;

/**
 * 事件存储类
 */
public class EventGroup {

    /**
     * 事件名
     */
    public String name;
    /**
     * 记录子事件
     */
    public List<EventRecord> children;

    public EventGroup(String name) {
        this.children = new LinkedList<EventRecord>();
        this.name = name;
    }
}
