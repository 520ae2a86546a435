/*
 * Stand-in for the HMS Core dynamic-module loader. A module's local version is what the app's
 * manifest declares in the meta-data "com.huawei.hms.module.<name>.version"; its remote version is
 * what HMS Core (package com.huawei.hwid) declares there, if HMS Core is installed. Loading a
 * module with a remote version gives a module context whose class loader is a ModuleClassLoader;
 * otherwise it fails with a bundle that holds, under "module_download_activity", the intent that
 * asks HMS Core for the module.
 */
package com.huawei.hms.feature.dynamic;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DynamicModule {
    /** Load the module from HMS Core. */
    public static final int PREFER_REMOTE = 1;

    static final String HMS_CORE = "com.huawei.hwid";

    private final Context moduleContext;

    private DynamicModule(Context moduleContext) {
        this.moduleContext = moduleContext;
    }

    /** The version the app bundles, 0 without one. */
    public static int getLocalVersion(Context context, String moduleName) {
        try {
            return version(context.getPackageName(), context, moduleName);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The version HMS Core has, 0 without one. */
    public static int getRemoteVersion(Context context, String moduleName) throws LoadingException {
        try {
            return version(HMS_CORE, context, moduleName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new LoadingException("HMS Core is not installed", moduleName);
        }
    }

    /**
     * This stub ignores policy and loads only when HMS Core has a remote version; the HMS loader
     * uses the policy to choose between the bundled and the HMS Core version.
     */
    public static DynamicModule load(Context context, int policy, String moduleName) throws LoadingException {
        if (getRemoteVersion(context, moduleName) <= 0) {
            throw new LoadingException("HMS Core has no module " + moduleName, moduleName);
        }
        ClassLoader classLoader = new ModuleClassLoader(context.getClassLoader());
        return new DynamicModule(new ContextWrapper(context) {
            @Override
            public ClassLoader getClassLoader() {
                return classLoader;
            }
        });
    }

    public Context getModuleContext() {
        return moduleContext;
    }

    private static int version(String packageName, Context context, String moduleName)
            throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        return info.metaData == null ? 0 : info.metaData.getInt("com.huawei.hms.module." + moduleName + ".version", 0);
    }

    public static class LoadingException extends Exception {
        private final Bundle bundle = new Bundle();

        LoadingException(String message, String moduleName) {
            super(message);
            bundle.putParcelable("module_download_activity",
                    new Intent(HMS_CORE + ".MODULE_DOWNLOAD").setPackage(HMS_CORE).putExtra("module_name", moduleName));
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
