/*
 * Helper routines for an analytics module: they turn the device's active connection into a short
 * network label, read system properties through reflection, and decide whether a debug mode is on
 * for the running app. getNetworkType first checks the network-state permission through
 * hasPermission. isDebugMode reads a property through getSystemProperty, which tries
 * invokeStaticGetString on two classes in turn, and each of those calls goes through
 * invokeStaticFun. The only shared state is the constant log tag.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.log.HiLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HiAnalyticsUtils
{
	public static final String logTag = ConfigStore.getTag(HiAnalyticsUtils.class);

	/**
	 * Returns "" when the permission is missing, the connectivity service is absent, or there is
	 * no connected active network, so callers must treat an empty result as unknown.
	 */
	public static String getNetworkType(Context context)
	{
		String str = "";

		boolean has = hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE);
		if (!has)
		{
			HiLog.sw(logTag, "not have network state phone permission!");
			return str;
		}
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn != null)
		{
			NetworkInfo localNetworkInfo = conn.getActiveNetworkInfo();
			if ((localNetworkInfo != null) && (localNetworkInfo.isConnected()))
			{
				if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					str = "WIFI";
				}
				else
				{
					if (localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
					{
						// The subtype name is kept as the fallback value: the default branch maps
						// "TD-SCDMA", "WCDMA" or "CDMA2000" (case-insensitive) to "3G" and returns
						// any other name unchanged.
						str = localNetworkInfo.getSubtypeName();

						HiLog.i(logTag, "Network getSubtypeName : " + str);

						switch (localNetworkInfo.getSubtype())
						{
						case TelephonyManager.NETWORK_TYPE_LTE: // 4G
							str = "4G";
							break;
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							str = "UNKNOWN";
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							str = "2G";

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
							str = "3G";
							break;
						default:
							if ((str.equalsIgnoreCase("TD-SCDMA")) || (str.equalsIgnoreCase("WCDMA")) || (str.equalsIgnoreCase("CDMA2000")))
							{
								str = "3G";
							}
							break;
						}
					}
					else if (localNetworkInfo.getType() == 16)
					{
						str = "COMPANION_PROXY";
						HiLog.i(logTag, "type name = " + str);
					}
					else if (localNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
					{
						str = "ETHERNET";
						HiLog.i(logTag, "type name = " + str);
					}
					else
					{
						// Types not matched above are logged by their numeric value and reported
						// as OTHER_NETWORK_TYPE.
						HiLog.i(logTag, "type name = " + localNetworkInfo.getType());
						str = "OTHER_NETWORK_TYPE";
					}
				}
			}
		}
		return str;
	}

	/**
	 * Calls the static get(String, String) of the named class with the key and default, and
	 * returns defVal when the class is missing, the call throws ReflectiveCallException, or the
	 * call returns null.
	 */
	@SuppressWarnings("rawtypes")
	public static String invokeStaticGetString(String clsName, String keyName, String defVal)
	{
		Object[] params =
		{ keyName, defVal };
		String ret = defVal;

		Class[] paramsType =
		{ String.class, String.class };

		try
		{
			Class cls = Class.forName(clsName);

			Object obj = invokeStaticFun(cls, "get", paramsType, params);
			if (obj != null)
			{
				ret = (String) obj;
			}
		}
		catch (ClassNotFoundException e)
		{
			HiLog.e(logTag, "invokeStaticFun() Not found class!");
		}
		catch (ReflectiveCallException e)
		{
			HiLog.e(logTag, "invokeStaticFun(): Static function call Exception ");
		}

		return ret;
	}

	/**
	 * First checks that paramsType and params are both null, or both non-null with equal lengths,
	 * and throws ReflectiveCallException otherwise. It then looks up a public method by name and
	 * parameter types. Failures in lookup or invocation are only logged and give null, which
	 * callers cannot tell apart from a method that really returned null.
	 */
	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	public static Object invokeStaticFun(Class cls, String funName, Class[] paramsType, Object[] params)
			throws ReflectiveCallException
	{
		// 初始化必要检查
		if (cls == null)
		{
			throw new ReflectiveCallException("class is null in invokeStaticFun");
		}
		if (paramsType == null)
		{
			if (params != null)
			{
				throw new ReflectiveCallException("paramsType is null, but params is not null");
			}
		}
		else
		{
			if (params == null)
			{
				throw new ReflectiveCallException("paramsType or params should be same");
			}
			if (paramsType.length != params.length)
			{
				throw new ReflectiveCallException(
						"paramsType len:" + paramsType.length + " should equal params.len:" + params.length);
			}
		}

		try
		{
			Method method = cls.getMethod(funName, paramsType);
			try
			{
				// The receiver is null, so this call only works for static methods.
				Object obj = method.invoke(null, params);
				return obj;
			}
			catch (IllegalAccessException e)
			{
				HiLog.e(logTag, "invokeStaticFun(): method invoke Exception!");
			}
			catch (IllegalArgumentException e)
			{
				HiLog.e(logTag, "invokeStaticFun(): Illegal Argument!");
			}
			catch (InvocationTargetException e)
			{
				HiLog.e(logTag, "invokeStaticFun(): Invocation Target Exception!");
			}

		}
		catch (NoSuchMethodException e)
		{
			HiLog.e(logTag, "invokeStaticFun(): cls.getMethod(),No Such Method !");
		}

		return null;
	}

	public static String getSystemProperty(String key, String defaultValue)
	{
		final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
		final String SYSTEM_PROPERTIES_CLASS_EX = "com.huawei.android.os.SystemPropertiesEx";

		// A null or empty key returns the default without any reflection.
		if (TextUtils.isEmpty(key))
			return defaultValue;
		// The second class is tried only when this result is empty. For example, with default "x"
		// and the first class missing, ret is "x" and is returned at once. With default "", a
		// missing first class or an empty property falls through to the second class.
		String ret = invokeStaticGetString(SYSTEM_PROPERTIES_CLASS, key, defaultValue);
		if (!TextUtils.isEmpty(ret))
		{
			return ret;
		}
		return invokeStaticGetString(SYSTEM_PROPERTIES_CLASS_EX, key, defaultValue);
	}

	public static boolean isDebugMode(Context context)
	{
		// Debug mode is on only when the property equals this app's package name exactly. An unset
		// property or a null context disables it.
		String debugToken = getSystemProperty("debug.huawei.hianalytics.app", "");
		if (context == null || TextUtils.isEmpty(debugToken))
		{
			HiLog.i(logTag, "hianalytics debugMode disabled.");

			return false;
		}
		if (debugToken.equals(context.getPackageName()))
		{
			HiLog.i(logTag, "hianalytics debug mode is Enable.");
			return true;
		}
		return false;
	}

	/**
	 * Thrown only for bad arguments or a null class. Reflection failures are logged instead.
	 */
	public static class ReflectiveCallException extends Exception
	{
		public ReflectiveCallException(String string)
		{
			super(string);
		}
	}

	public static boolean hasPermission(Context context, String permission)
	{
		// Without a context, the permission counts as not granted, so getNetworkType returns "".
		if (context == null)
		{
			return false;
		}
		return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
	}
}
