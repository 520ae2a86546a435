/*
 * Static helpers that each read one fact from the bundle, the system or the device. None of them
 * caches, so every call reads the current value. Where a fact can't be read, most fall back to ""
 * or "Unknown" instead of throwing.
 */
package com.huawei.hms.materialgeneratesdk.common.ha;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

/**
 * The app and device facts an analytics event carries.
 */
public class HianalyticsLogUtils {
    /**
     * A missing package name falls back to the context's.
     */
    public static AppInfo assembleAppInfo(Context context, Bundle bundle) {
        String packageName = bundle.getString("packageName");
        // An empty name counts as missing too. The other four values are null when their keys are
        // absent, since Bundle.getString returns null then.
        return new AppInfo(packageName == null || packageName.isEmpty() ? context.getPackageName() : packageName,
                bundle.getString("appid"),
                bundle.getString("com.huawei.hms.client.service.name:modeling3d-material-generate"),
                bundle.getString("appName"), bundle.getString("countryCode"));
    }

    public static String getOperator(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Gives "" only when the service is unavailable; otherwise whatever the telephony service
        // reports is passed through.
        return telephony == null ? "" : telephony.getNetworkOperator();
    }

    /**
     * "wifi", "mobile", or "Unknown" without a network or the permission to see it.
     */
    public static String getNetworkType(Context context) {
        // Checked first because reading the active network without this permission throws
        // SecurityException.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "Unknown";
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (info == null) {
            return "Unknown";
        }
        // Every type other than Wi-Fi, ethernet included, reports "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * Read from the system property ro.build.version.emui; "" where there is none.
     */
    public static String getEmuiVersion() {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. The
            // "" passed in is returned when the property is unset, and any reflection failure also
            // gives "".
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, "ro.build.version.emui", "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceCategory(Context context) {
        // screenLayout packs several settings, and the mask keeps only the size, so large (3) and
        // xlarge (4) give "pad" while small (1) and normal (2) give "phone".
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    public static String getCpVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
