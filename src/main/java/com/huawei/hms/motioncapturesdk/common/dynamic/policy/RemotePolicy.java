/*
 * Uses only the remote module. It returns null when no remote version above zero is reported or
 * when loading throws, and never falls back to the application context.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic.policy;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.motioncapturesdk.common.utils.Logger2;

public class RemotePolicy extends AbstractContextPolicy {
    private static final String TAG = "RemotePolicy";

    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        // A -1 from a failed version lookup also returns null here.
        if (getRemoteVersion(applicationContext, moduleName) <= 0) {
            return null;
        }
        try {
            return DynamicModule.load(applicationContext, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
        } catch (Exception e) {
            Logger2.info(TAG, "getDynamicContext Exception e: " + e);
            return null;
        }
    }
}
