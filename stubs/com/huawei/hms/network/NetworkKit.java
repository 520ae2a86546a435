/*
 * Stand-in for HMS Network Kit's entry point (Huawei's repository is not reachable here). The
 * requests themselves go through OkHttp (see restclient.RestClient); there is nothing to load, so
 * init reports success at once.
 */
package com.huawei.hms.network;

import android.content.Context;

public abstract class NetworkKit {
    public static void init(Context context, Callback callback) {
        if (callback != null) {
            callback.onResult(true);
        }
    }

    public abstract static class Callback {
        public abstract void onResult(boolean result);
    }
}
