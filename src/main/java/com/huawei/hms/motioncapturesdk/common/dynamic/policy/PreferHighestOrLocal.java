/*
 * Chooses the newer of the bundled and remote modules, and a tie goes to the bundled copy. If
 * remote loading fails, it falls back to the bundled copy when one exists, and otherwise returns
 * null.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic.policy;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.motioncapturesdk.common.utils.Logger2;

public class PreferHighestOrLocal extends AbstractContextPolicy {
    private static final String TAG = "PreferHighestOrLocal";

    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        int localVersion = getLocalVersion(applicationContext, moduleName);
        int remoteVersion = getRemoteVersion(applicationContext, moduleName);
        // For example, local 2 and remote 2 gives local. Local 0 and remote -1 passes neither
        // check and ends at the final null.
        if (localVersion > 0 && localVersion >= remoteVersion) {
            return applicationContext;
        }
        if (remoteVersion > 0 && remoteVersion > localVersion) {
            try {
                return DynamicModule.load(applicationContext, DynamicModule.PREFER_REMOTE, moduleName).getModuleContext();
            } catch (Exception e) {
                Logger2.info(TAG, "getDynamicContext Exception e: " + e);
            }
        }
        return localVersion > 0 ? applicationContext : null;
    }
}
