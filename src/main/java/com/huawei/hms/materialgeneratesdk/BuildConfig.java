package com.huawei.hms.materialgeneratesdk;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "1.3.0.301";
    public static final Boolean CLOSE_HA = false;
}
