/*
 * Plain mutable holder for one configuration entry's key, type, value and access flags.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

public class ConfigEntry {
    public String key;
    public String type;
    public String value;

    public String androidId;
    public boolean allowed;
    public boolean persisted;
    public boolean readable;
    public boolean writable;
}
