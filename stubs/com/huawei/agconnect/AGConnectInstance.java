/*
 * Stand-in for AGConnect's core instance: it keeps the application context that the SDKs fall
 * back to.
 */
package com.huawei.agconnect;

import android.content.Context;

public class AGConnectInstance {
    private static volatile AGConnectInstance instance;

    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    /** Null until initialize has run. */
    public static AGConnectInstance getInstance() {
        return instance;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new AGConnectInstance(app == null ? context : app);
        }
    }

    public Context getContext() {
        return context;
    }
}
