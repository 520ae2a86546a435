/*
 * Base for strategies that choose which Context a feature module is loaded from. getDynamicContext
 * only delegates to the subclass's getPolicyContext. Two helpers read the bundled and remote
 * module versions through DynamicModule.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic.policy;

import android.content.Context;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.motioncapturesdk.common.utils.Logger2;

public abstract class AbstractContextPolicy implements IContextPolicy {
    private static final String TAG = "AbstractContextPolicy";

    public abstract Context getPolicyContext(Context context, String moduleName);

    @Override
    public Context getDynamicContext(Context context, String moduleName) {
        return getPolicyContext(context, moduleName);
    }

    public int getLocalVersion(Context context, String moduleName) {
        return DynamicModule.getLocalVersion(context, moduleName);
    }

    /**
     * Any exception, not only a load failure, becomes -1, so subclasses treat a failed lookup as
     * if no remote module exists.
     */
    public int getRemoteVersion(Context context, String moduleName) {
        try {
            return DynamicModule.getRemoteVersion(context, moduleName);
        } catch (Exception e) {
            Logger2.info(TAG, "getRemoteVersion Exception e: " + e);
            return -1;
        }
    }
}
