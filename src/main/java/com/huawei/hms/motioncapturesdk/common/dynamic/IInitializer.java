/*
 * Defines a loader for one feature module: initial stores the context, the getters resolve a
 * context and a delegate, and release or switchDynamicContext reset them.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

public interface IInitializer {
    Context getDynamicContext();

    IInterface getDynamicDelegate();

    Bundle getLoadExceptionBundle();

    int getLocalVersion();

    int getRemoteVersion();

    void initial(Context context);

    boolean isLocalExisted();

    boolean isOperational();

    boolean isRemoteExisted();

    void release();

    boolean switchDynamicContext();
}
