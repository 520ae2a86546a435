/*
 * Picks the Context to load a named module from, or returns null.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic.policy;

import android.content.Context;

public interface IContextPolicy {
    Context getDynamicContext(Context context, String moduleName);
}
