/*
 * Stand-in for secure-android-common's SecurityCommonException: an input refused for safety.
 */
package com.huawei.secure.android.common.util;

public class SecurityCommonException extends Exception {
    public SecurityCommonException(String message) {
        super(message);
    }
}
