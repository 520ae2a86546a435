/*
 * Loads one feature module either as a separately installed remote module through DynamicModule or
 * from the app's bundled copy, and builds a delegate IInterface from it. initial must run first to
 * store the application context. getDynamicContext asks the context policy for a context and
 * caches it. It switches to the local context when the creator class does not come from a remote
 * class loader, or after a failure. getDynamicDelegate instantiates the creator class from that
 * context as an IBinder and passes it to the subclass bridge. release clears both caches, so the
 * next call resolves again.
 */
package com.huawei.hms.motioncapturesdk.common.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.feature.dynamic.DynamicModule;
import com.huawei.hms.motioncapturesdk.common.dynamic.policy.IContextPolicy;
import com.huawei.hms.motioncapturesdk.common.dynamic.policy.LocalPolicy;
import com.huawei.hms.motioncapturesdk.common.dynamic.policy.PreferHighestOrLocal;
import com.huawei.hms.motioncapturesdk.common.dynamic.policy.PreferHighestOrRemote;
import com.huawei.hms.motioncapturesdk.common.dynamic.policy.RemotePolicy;
import com.huawei.hms.motioncapturesdk.common.utils.Logger2;

import java.util.Locale;

public abstract class AbstractInitializer implements IInitializer {
    /**
     * These are shared instances. getLoadExceptionBundle compares the current policy against
     * POLICY_LOCAL by identity.
     */
    public static final IContextPolicy POLICY_LOCAL = new LocalPolicy();
    public static final IContextPolicy POLICY_PREFER_HIGHEST_OR_LOCAL = new PreferHighestOrLocal();
    public static final IContextPolicy POLICY_PREFER_HIGHEST_OR_REMOTE = new PreferHighestOrRemote();
    public static final IContextPolicy POLICY_REMOTE = new RemotePolicy();
    private static final String TAG = "AbstractInitializer";
    private Context mApplicationContext;
    /**
     * Both caches are read and written without a lock, and volatile makes each write visible to
     * other threads. Null means the value has not been resolved yet.
     */
    private volatile Context mDynamicContext;
    private volatile IInterface mDynamicDelegate;

    /**
     * True only when the creator class loads from the given context and its class loader's class
     * name contains the prefix checked below. A class that is not found counts as not remote.
     */
    private boolean isCreatorClassRemote(Context context) {
        try {
            ClassLoader classLoader = context.getClassLoader().loadClass(getCreatorClass()).getClassLoader();
            if (classLoader != null) {
                return classLoader.getClass().getName().contains("com.huawei.hms");
            }
            return false;
        } catch (ClassNotFoundException e) {
            Logger2.info(TAG, "isCreatorClassRemote ClassNotFoundException e: " + e);
            return false;
        }
    }

    // Falls back to the local (full sdk) context when the remote module is unusable and a local one exists
    private Context switchDynamicContextIfNeed(Context dynamicContext, boolean isAfterFailure) {
        if (dynamicContext == null || dynamicContext == getApplicationContext()) {
            Logger2.info(TAG, String.format(Locale.ENGLISH, "%s -> No need to switch because the context of the dynamic module is null or the context of full sdk", getModuleName()));
        } else {
            boolean isCreatorClassRemote = isCreatorClassRemote(dynamicContext);
            boolean isLocalExisted = isLocalExisted();
            Logger2.info(TAG, String.format(Locale.ENGLISH, "%s -> isForce = %b, isCreatorClassRemote = %b, isLocalExisted = %b", getModuleName(), isAfterFailure, isCreatorClassRemote, isLocalExisted));
            // Switches to local after a failure, or when the creator class came from a non-remote
            // loader, but only if a bundled copy exists. For example, with isAfterFailure true, a
            // local version of 3 gives the application context, while a local version of 0 keeps
            // the remote context.
            if ((isAfterFailure || !isCreatorClassRemote) && isLocalExisted) {
                dynamicContext = getApplicationContext();
                Logger2.info(TAG, String.format(Locale.ENGLISH, "%s -> Force to switch the context of the dynamic module to the context of full sdk", getModuleName()));
            }
        }
        Logger2.info(TAG, String.format(Locale.ENGLISH, "%s -> The context of the dynamic module belongs to %s", getModuleName(), dynamicContext == null ? "NULL" : dynamicContext == getApplicationContext() ? "LOCAL" : "REMOTE"));
        // Null is also stored, and a null field makes the next getDynamicContext ask the policy
        // again.
        this.mDynamicContext = dynamicContext;
        return dynamicContext;
    }

    protected abstract IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception;

    /**
     * Throws IllegalStateException until initial has stored a context, so every method that
     * reaches this one needs initial to have run first.
     */
    protected Context getApplicationContext() {
        if (this.mApplicationContext != null) {
            return this.mApplicationContext;
        }
        throw new IllegalStateException("initial must be called first");
    }

    protected abstract String getCreatorClass();

    /**
     * Subclasses may override this. The default uses the bundled copy only when it is strictly
     * newer than the remote one.
     */
    protected IContextPolicy getContextPolicy() {
        return POLICY_PREFER_HIGHEST_OR_REMOTE;
    }

    @Override
    public Context getDynamicContext() {
        if (this.mDynamicContext != null) {
            return this.mDynamicContext;
        }
        // The return value is ignored because the chosen context has already been stored in
        // mDynamicContext.
        switchDynamicContextIfNeed(getContextPolicy().getDynamicContext(getApplicationContext(), getModuleName()), false);
        return this.mDynamicContext;
    }

    @Override
    public IInterface getDynamicDelegate() {
        if (this.mDynamicDelegate != null) {
            return this.mDynamicDelegate;
        }
        Context dynamicContext = getDynamicContext();
        if (dynamicContext == null) {
            return null;
        }
        try {
            // The creator class needs an accessible no-arg constructor and must be an IBinder. Any
            // failure, including a ClassCastException, is caught below.
            this.mDynamicDelegate = generateDynamicDelegateBridge((IBinder) dynamicContext.getClassLoader().loadClass(getCreatorClass()).newInstance());
        } catch (Exception e) {
            Logger2.info(TAG, "getDynamicDelegate Exception e: " + e);
            // The context may move to local here, but the delegate stays null for this call. The
            // next call retries with the new context.
            switchDynamicContextIfNeed(dynamicContext, true);
        }
        return this.mDynamicDelegate;
    }

    @Override
    public synchronized Bundle getLoadExceptionBundle() {
        Bundle bundle = null;
        // Failure details exist only when no context can be resolved. A cached context, the local
        // policy or a successful resolve all give null.
        if (this.mDynamicContext != null || getContextPolicy() == POLICY_LOCAL) {
            return null;
        } else if (getDynamicContext() != null) {
            return null;
        } else {
            try {
                // The module is loaded again only to catch its LoadingException bundle. If this
                // load now succeeds, the result stays null.
                DynamicModule.load(getApplicationContext(), DynamicModule.PREFER_REMOTE, getModuleName()).getModuleContext();
            } catch (DynamicModule.LoadingException e) {
                Logger2.info(TAG, "getLoadExceptionBundle DynamicModule.LoadingException e: " + e);
                bundle = e.getBundle();
            }
        }
        return bundle;
    }

    protected abstract int getMinApkVersion();

    protected abstract String getModuleName();

    @Override
    public int getLocalVersion() {
        return DynamicModule.getLocalVersion(getApplicationContext(), getModuleName());
    }

    @Override
    public int getRemoteVersion() {
        try {
            return DynamicModule.getRemoteVersion(getApplicationContext(), getModuleName());
        } catch (DynamicModule.LoadingException e) {
            Logger2.info(TAG, "getRemoteVersion DynamicModule.LoadingException e: " + e);
            // -1 marks an unavailable remote module, so isRemoteExisted then reports false.
            return -1;
        }
    }

    @Override
    public void initial(Context applicationContext) {
        if (applicationContext != null) {
            // Prefers the process-wide application context and keeps the given context only if
            // that is null.
            Context context = applicationContext.getApplicationContext();
            if (context == null) {
                context = applicationContext;
            }
            this.mApplicationContext = context;
            return;
        }
        throw new IllegalArgumentException("applicationContext can't be null");
    }

    @Override
    public boolean isLocalExisted() {
        // A local version of zero or below means no bundled copy is present.
        return getLocalVersion() > 0;
    }

    @Override
    public boolean isOperational() {
        return getDynamicDelegate() != null;
    }

    @Override
    public boolean isRemoteExisted() {
        return getRemoteVersion() > 0;
    }

    @Override
    public void release() {
        releaseDynamicContext();
        releaseDynamicDelegate();
    }

    protected void releaseDynamicContext() {
        this.mDynamicContext = null;
    }

    protected void releaseDynamicDelegate() {
        this.mDynamicDelegate = null;
    }

    @Override
    public boolean switchDynamicContext() {
        Logger2.info(TAG, String.format(Locale.ENGLISH, "%s -> Something wrong, need to switch context, current is %s",
                getModuleName(),
                this.mDynamicContext == null ? "NULL" : this.mDynamicContext == getApplicationContext() ? "LOCAL" : "REMOTE"));
        // Nothing changes when there is no bundled copy or the local context is already in use.
        // The false result tells the caller that no switch happened.
        if (!isLocalExisted() || this.mDynamicContext == getApplicationContext()) {
            return false;
        }
        this.mDynamicContext = getApplicationContext();
        // Clearing the delegate makes the next getDynamicDelegate rebuild it from the local
        // context.
        this.mDynamicDelegate = null;
        Logger2.info(TAG, String.format(Locale.ENGLISH, "%s -> Switch the context of the dynamic module to %s", getModuleName(), "LOCAL"));
        return true;
    }
}
