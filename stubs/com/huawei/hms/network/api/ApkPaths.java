/*
 * Stand-in for Network Kit's ApkPaths: the class path of a module's archives and the folders of
 * their native libraries for this device's ABIs.
 */
package com.huawei.hms.network.api;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class ApkPaths {
    static String getDexPath(Context context, String[] paths) {
        return paths == null ? "" : String.join(File.pathSeparator, paths);
    }

    /** "<archive>!/lib/<abi>" for each archive and ABI, as a library path. */
    static String getLibraryPath(Context context, String[] paths) {
        List<String> folders = new ArrayList<>();
        for (String path : paths == null ? new String[0] : paths) {
            for (String abi : Build.SUPPORTED_ABIS) {
                folders.add(path + "!/lib/" + abi);
            }
        }
        return String.join(File.pathSeparator, folders);
    }
}
