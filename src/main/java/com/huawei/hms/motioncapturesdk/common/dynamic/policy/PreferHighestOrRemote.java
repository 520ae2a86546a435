/*
 * Uses the bundled copy only when it is strictly newer than the remote one. Otherwise it tries the
 * remote load, even on a tie or when no remote version is reported. If that load throws, it falls
 * back to the bundled copy, or to null when none exists.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic.policy;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.motioncapturesdk.common.utils.Logger2;

public class PreferHighestOrRemote extends AbstractContextPolicy {
    private static final String TAG = "PreferHighestOrRemote";

    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        int localVersion = getLocalVersion(applicationContext, moduleName);
        int remoteVersion = getRemoteVersion(applicationContext, moduleName);
        // For example, local 3 and remote 3 is not strictly newer, so the remote load is tried.
        // Local 0 and remote -1 also reaches the remote load.
        if (localVersion > 0 && localVersion > remoteVersion) {
            return applicationContext;
        }
        Context context;
        try {
            context = DynamicModule.load(applicationContext, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
        } catch (Exception e) {
            Logger2.info(TAG, "getDynamicContext Exception e: " + e);
            context = localVersion > 0 ? applicationContext : null;
        }
        return context;
    }
}
