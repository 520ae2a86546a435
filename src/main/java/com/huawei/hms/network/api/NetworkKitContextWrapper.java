/*
 * Builds a Context whose classes and resources come from the archives at the given paths, and
 * falls back to the host context where they cannot be read. The constructor first builds the class
 * loader, then calls createDynamicResources, which also sets packageInfo as a side effect.
 * getPackageName reads packageInfo, and getResources prefers the archive's resources.
 */
package com.huawei.hms.network.api;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.huawei.hms.framework.common.Logger;

/**
 * Dynamic context wrapper
 */
public class NetworkKitContextWrapper extends ContextWrapper {
    private static final String TAG = "NetworkKitContextWrapper";

    /**
     * Stays null when paths is null or empty or the archive cannot be parsed. It stays set if the
     * later resource lookup throws.
     */
    PackageInfo packageInfo;

    private final ClassLoader classLoader;
    private final Resources dynamicResources;
    private final Resources baseResources;

    public NetworkKitContextWrapper(Context baseContext, String[] paths) {
        super(baseContext);
        // The dex and native-library paths are both derived from the same paths array, and the
        // host loader is the parent.
        classLoader = new DynamicClassLoader(ApkPaths.getDexPath(baseContext, paths),
            ApkPaths.getLibraryPath(baseContext, paths), baseContext.getClassLoader());

        dynamicResources = createDynamicResources(paths);
        baseResources = baseContext.getResources();

        Logger.i(TAG, "Create dynamicContext success.");
    }

    // Loads the resources of the apk at paths[0]; returns null when no path is given or loading fails
    private Resources createDynamicResources(String[] paths) {
        if (paths != null && paths.length > 0) {
            this.packageInfo =
                getBaseContext().getPackageManager().getPackageArchiveInfo(paths[0], PackageManager.GET_META_DATA);
            // An archive the package manager cannot parse gives no package info, and so no resources.
            if (this.packageInfo == null) {
                return null;
            }
            ApplicationInfo appInfo = this.packageInfo.applicationInfo;
            // Points the source dirs at the archive file, so that getResourcesForApplication reads
            // from paths[0].
            appInfo.publicSourceDir = paths[0];
            appInfo.sourceDir = paths[0];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above every path, paths[0] included, is also listed as a split.
                appInfo.splitPublicSourceDirs = paths;
                appInfo.splitSourceDirs = paths;
            }

            try {
                return getBaseContext().getPackageManager().getResourcesForApplication(this.packageInfo.applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "NameNotFoundException:", e);
            }
        }
        return null;
    }

    @Override
    public final ClassLoader getClassLoader() {
        return this.classLoader;
    }

    @Override
    public String getPackageName() {
        // Falls back to the host package when no archive was read.
        return this.packageInfo == null ? super.getPackageName() : this.packageInfo.packageName;
    }

    @Override
    public final Resources getResources() {
        // A null dynamicResources means the archive's resources could not be loaded.
        return dynamicResources == null ? baseResources : dynamicResources;
    }
}
