/*
 * Always returns the given application context, so the bundled copy is used and versions are never
 * checked.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic.policy;

import android.content.Context;

public class LocalPolicy extends AbstractContextPolicy {
    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        return applicationContext;
    }
}
