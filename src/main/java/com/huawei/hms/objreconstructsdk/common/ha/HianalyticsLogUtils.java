/*
 * Static helpers that gather device, app and network attributes for analytics, plus
 * assembleAppInfo, which builds an AppInfo from the application's Bundle. Most helpers return a
 * fallback such as "" or "Unknown" instead of throwing when data is unavailable. System properties
 * are read through reflection on android.os.SystemProperties.
 */
package com.huawei.hms.objreconstructsdk.common.ha;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 工具类
 *
 */
public class HianalyticsLogUtils {
    public static final String TAG = "HianalyticsLogUtils";

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * "pad" for large or extra-large screen size classes, otherwise "phone".
     */
    public static String getDeviceCategory(Context context) {
        return isPad(context) ? "pad" : "phone";
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Read reflectively, so any failure gives "" rather than an exception.
     */
    public static String getEmuiVersion() {
        return getFiledByClass("android.os.SystemProperties", "ro.build.version.emui");
    }

    /**
     * Starts with "" and keeps it when the lookup throws NameNotFoundException; otherwise it is
     * the manifest version name of this package.
     */
    public static String getCpVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.d(TAG, e.getMessage());
        }
        return version;
    }

    /**
     * "" for a null context; otherwise the operator's numeric MCC+MNC string.
     */
    public static String getOperator(Context context) {
        if (context == null) {
            return "";
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperator();
    }

    /**
     * Gives "Unknown" without ACCESS_NETWORK_STATE, with no active or non-Wi-Fi non-mobile
     * network, or on any exception. Gives "wifi" for Wi-Fi. For mobile it returns 2G, 3G or 4G, or
     * falls back to the subtype name.
     */
    public static String getNetworkType(Context context) {
        boolean result;
        if (context == null) return ("Unknown");
        PackageManager manager = context.getPackageManager();
        result = (manager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context
                .getPackageName()) == PackageManager.PERMISSION_GRANTED);
        if (!result) {
            SmartLog.e(TAG, "need permission ACCESS_NETWORK_STATE");
            return ("Unknown");
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = info.getSubtypeName();

                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int networkType = telephonyManager.getNetworkType();
                //4G|3G|2G
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    // Types not listed are classified by subtype name: for example "WCDMA" or
                    // "td-scdma" gives "3G", and any other name is returned as is.
                    default:
                        if ((subtypeName.equalsIgnoreCase("TD-SCDMA"))
                                || (subtypeName.equalsIgnoreCase("WCDMA"))
                                || (subtypeName.equalsIgnoreCase("CDMA2000"))) {
                            return "3G";
                        }
                        return subtypeName;
                }
                return "3G";
            }
        } catch (Exception ex) {
            SmartLog.e(TAG, "getNetworkType failed");
        }
        return ("Unknown");
    }

    /**
     * Fixed service label, independent of any input.
     */
    public static String getService() {
        return "MLKit";
    }

    public static boolean isPad(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        // Masks out the size bits and compares them: NORMAL (2) is below LARGE (3) and counts as a
        // phone, while LARGE (3) or XLARGE (4) count as a pad.
        return (cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A null bundle yields an empty AppInfo. A missing or empty packageName falls back to the
     * context's own package, while the other fields stay null when their keys are absent.
     */
    public static AppInfo assembleAppInfo(Context context, Bundle bundle) {
        AppInfo appInfo;
        if (bundle == null) {
            return new AppInfo();
        }
        String packageName = bundle.getString("packageName");
        if (packageName == null || packageName.equals("")) {
            SmartLog.w(TAG, "packageName from bundle is null.");
            packageName = context.getPackageName();
        }
        String appId = bundle.getString("appid");
        String version = bundle.getString("com.huawei.hms.client.service.name:modeling3d-reconstruct-obj");
        String appName = bundle.getString("appName");

        // getBoolean gives false for an absent key, so a bundle without openHa forbids reporting
        // outside CN.
        Boolean openHa = bundle.getBoolean("openHa");
        String countryCode = bundle.getString("countryCode");

        appInfo = new AppInfo(packageName, appId, version, appName, openHa, countryCode);

        return appInfo;
    }

    /**
     * Looks up the static get(String) and invokes it; the receiver argument is ignored for a
     * static method. Blank arguments or any reflection failure give "".
     */
    private static String getFiledByClass(String className, String key) {
        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(key)) {
            return "";
        }

        try {
            Class<?> clz = Class.forName(className);
            Method method = clz.getDeclaredMethod("get", String.class);
            return (String) method.invoke(clz, key);
        } catch (Exception exception) {
            return "";
        }
    }
}
