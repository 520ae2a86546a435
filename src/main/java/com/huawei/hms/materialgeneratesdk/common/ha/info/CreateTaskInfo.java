/*
 * Adds the requested texture mode, kept as text and fixed at construction, to EventBaseInfo.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.info;

/**
 * Event record of a task creation, with the texture mode asked for.
 */
public class CreateTaskInfo extends EventBaseInfo {
    private final String mode;

    public CreateTaskInfo(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
