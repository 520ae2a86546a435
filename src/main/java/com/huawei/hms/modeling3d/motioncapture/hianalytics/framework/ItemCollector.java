/*
 * Gathers Items into a list that is created on the first add, so a collector that never receives
 * an item holds no list.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework;

import java.util.ArrayList;
import java.util.List;

public class ItemCollector {
    private List<Item> items;

    public void add(Item item) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.add(item);
    }
}
