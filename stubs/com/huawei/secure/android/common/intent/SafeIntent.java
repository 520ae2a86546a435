/*
 * Stand-in for secure-android-common's SafeIntent: an Intent copied from another one.
 */
package com.huawei.secure.android.common.intent;

import android.content.Intent;

/**
 * Inherits Intent's getters unchanged, whereas the library's SafeIntent catches exceptions in its
 * extra getters and returns defaults.
 */
public class SafeIntent extends Intent {
    public SafeIntent(Intent intent) {
        super(intent == null ? new Intent() : intent);
    }
}
