/*
 * Named group holding a mutable list of event items, empty on creation.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

import java.util.LinkedList;
import java.util.List;

public class EventGroup {
    public String name;
    public List<EventItem> entries = new LinkedList<>();

    public EventGroup(String name) {
        this.name = name;
    }
}
