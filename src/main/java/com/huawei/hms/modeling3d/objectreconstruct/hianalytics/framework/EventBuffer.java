/*
 * Collects events in insertion order into a list that is only created on the first add.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework;

import java.util.ArrayList;
import java.util.List;

public class EventBuffer {
    private List<Event> items;

    public void add(Event event){
        if(items == null){
            items = new ArrayList<Event>();
        }

        items.add(event);
    }
}
