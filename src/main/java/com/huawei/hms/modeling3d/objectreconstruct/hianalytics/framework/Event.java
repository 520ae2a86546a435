/*
 * Marker type with no members, stored by EventBuffer.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.framework;

public interface Event {
}
