/*
 * Marker interface with no methods; ItemCollector stores instances of it.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics.framework;

public interface Item {}
