/*
 * Supplies helpers for analytics code: labelling the active network, reading system properties,
 * checking a runtime permission and calling static methods by reflection. getSystemProperty
 * reaches the property classes only through invokeStaticGetString and invokeStaticFun. Those two
 * turn lookup and invocation failures into a logged null, so the caller falls back to the default
 * value. isDebugMode builds on getSystemProperty, and getNetworkType first checks hasPermission.
 * No state is shared beyond the log tag.
 */
package com.huawei.hms.modeling3d.motioncapture.hianalytics;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.huawei.hms.modeling3d.motioncapture.hianalytics.core.log.HiLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HiAnalyticsUtils {
    /**
     * Tag passed to every HiLog call in this class.
     */
    public static final String logTag = ClassTags.getTag(HiAnalyticsUtils.class);

    /**
     * Returns "" when the permission is missing, the connectivity service is absent or no network
     * is connected. Otherwise it returns a label such as "WIFI", "2G", "3G", "4G", "ETHERNET",
     * "COMPANION_PROXY" or "OTHER_NETWORK_TYPE", or the raw subtype name.
     */
    public static String getNetworkType(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            HiLog.sw(logTag, "not have network state phone permission!");
            return "";
        }
        // Only the default branch below uses these names, comparing them case-insensitively, so a
        // subtype code that is not listed but reports one of these names still counts as 3G.
        String[] thirdGenerationNames = new String[]{"TD-SCDMA", "WCDMA", "CDMA2000"};
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String subtypeName = activeNetworkInfo.getSubtypeName();
                HiLog.i(logTag, "Network getSubtypeName : " + subtypeName);
                // Listed subtype codes map to a generation label, and anything else keeps the raw
                // subtype name unless it matches a 3G name. For example, an unlisted code
                // reporting "wcdma" yields "3G", while one reporting any other name is returned
                // unchanged.
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        subtypeName = "UNKNOWN";
                        break;
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        subtypeName = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        subtypeName = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        subtypeName = "4G";
                        break;
                    default:
                        for (String name : thirdGenerationNames) {
                            if (subtypeName.equalsIgnoreCase(name)) {
                                subtypeName = "3G";
                                break;
                            }
                        }
                        break;
                }
                return subtypeName;
            } else if (activeNetworkInfo.getType() == 16) {
                String typeName = "COMPANION_PROXY";
                HiLog.i(logTag, "type name = " + typeName);
                return typeName;
            } else if (activeNetworkInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                HiLog.i(logTag, "type name = " + activeNetworkInfo.getType());
                return "OTHER_NETWORK_TYPE";
            } else {
                String typeName = "ETHERNET";
                HiLog.i(logTag, "type name = " + typeName);
                return typeName;
            }
        }
        return "";
    }

    /**
     * Debug mode is on only when the debug property holds exactly this app's package name. A null
     * context or an empty or unset property gives false.
     */
    public static boolean isDebugMode(Context context) {
        String systemProperty = getSystemProperty("debug.huawei.hianalytics.app", "");
        if (context == null || TextUtils.isEmpty(systemProperty)) {
            HiLog.i(logTag, "hianalytics debugMode disabled.");
            return false;
        }
        boolean isDebugApp = systemProperty.equals(context.getPackageName());
        if (isDebugApp) {
            HiLog.i(logTag, "hianalytics debug mode is Enable.");
        }
        return isDebugApp;
    }

    /**
     * Throws StaticInvokeException unless paramTypes and params are both null or both present with
     * equal lengths. Reflection failures after that point are only logged and yield null, as does
     * a void method. getMethod finds public methods only, inherited ones included.
     */
    public static Object invokeStaticFun(Class<?> clazz, String methodName, Class<?>[] paramTypes, Object[] params) throws StaticInvokeException {
        if (clazz == null) {
            throw new StaticInvokeException("class is null in invokeStaticFun");
        }
        if (paramTypes == null) {
            if (params != null) {
                throw new StaticInvokeException("paramsType is null, but params is not null");
            }
        } else if (params == null) {
            throw new StaticInvokeException("paramsType or params should be same");
        } else if (paramTypes.length != params.length) {
            throw new StaticInvokeException("paramsType len:" + paramTypes.length + " should equal params.len:" + params.length);
        }
        try {
            Method method = clazz.getMethod(methodName, paramTypes);
            try {
                // A null receiver works only for static methods.
                return method.invoke(null, params);
            } catch (IllegalAccessException e) {
                HiLog.e(logTag, "invokeStaticFun(): method invoke Exception!");
            } catch (IllegalArgumentException e) {
                HiLog.e(logTag, "invokeStaticFun(): Illegal Argument!");
            } catch (InvocationTargetException e) {
                HiLog.e(logTag, "invokeStaticFun(): Invocation Target Exception!");
            }
        } catch (NoSuchMethodException e) {
            HiLog.e(logTag, "invokeStaticFun(): cls.getMethod(),No Such Method !");
        }
        return null;
    }

    // Calls the static get(String, String) of the named class through reflection.
    public static String invokeStaticGetString(String className, String key, String defaultValue) {
        Object result;
        try {
            result = invokeStaticFun(Class.forName(className), "get", new Class[]{String.class, String.class}, new Object[]{key, defaultValue});
        } catch (ClassNotFoundException e) {
            HiLog.e(logTag, "invokeStaticFun() Not found class!");
            result = null;
        } catch (StaticInvokeException e) {
            HiLog.e(logTag, "invokeStaticFun(): Static function call Exception ");
            result = null;
        }
        // A non-null result is cast to String, and a null result from any failure path falls back
        // to defaultValue.
        if (result != null) {
            return (String) result;
        }
        return defaultValue;
    }

    /**
     * An empty key skips both lookups and returns defaultValue. The second class is tried only
     * when the first call returns empty. With default "" and the first class missing, the first
     * call returns "", so the second class is consulted. With a non-empty default, a failed first
     * lookup already returns that default, and the second class is never tried.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        String value = invokeStaticGetString("android.os.SystemProperties", key, defaultValue);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return invokeStaticGetString("com.huawei.android.os.SystemPropertiesEx", key, defaultValue);
    }

    /**
     * A null context counts as not granted. Otherwise the androidx PermissionChecker result must
     * equal PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * Checked exception raised by invokeStaticFun for argument mismatches or a null class.
     * invokeStaticGetString catches it and returns the default.
     */
    public static class StaticInvokeException extends Exception {
        public StaticInvokeException(String message) {
            super(message);
        }
    }
}
