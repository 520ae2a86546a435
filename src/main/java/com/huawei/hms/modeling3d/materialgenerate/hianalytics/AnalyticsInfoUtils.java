/*
 * Resolves the reporting parameters (channel, Android ID and SDK UUID) for an app id and use-case
 * type. Each lookup first tries the per-type config held by ConfigManager2. If that is empty, it
 * falls back to the shared CacheInfo in AppCacheHolder, the "global_v2" store in SpStorage, or
 * DeviceIdUtils. Some fallback results are written back into CacheInfo or the UuidConfig, so later
 * calls find them earlier in the chain. getChannel2 filters the type before delegating to
 * getChannelFromConfig. The setters write into the same shared CacheInfo.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.modeling3d.materialgenerate.hianalytics.core.log.HiLog;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;

/**
 * 获取渠道号、AndroidId、uuid等上报参数的工具类
 */
public abstract class AnalyticsInfoUtils {

    /**
     * Tag passed to every HiLog call in this class.
     */
    public static final String logTag = ConfigManager2.getTag(AnalyticsInfoUtils.class);

    /**
     * 获取渠道号，配置中为空时从缓存获取
     *
     * @param context 上下文
     * @param appId   服务别名
     * @param type    用例类型
     * @return 渠道号
     */
    public static String getChannelFromConfig(Context context, String appId, String type) {
        UuidConfig uuidConfig = ConfigManager2.getUuidConfig(appId, type);
        // A missing UuidConfig counts as an empty channel, which sends the call to the cache
        // branch.
        String channelConfig = uuidConfig == null ? "" : uuidConfig.channel;
        if (!TextUtils.isEmpty(channelConfig)) {
            uuidConfig = ConfigManager2.getUuidConfig(appId, type);
            return uuidConfig == null ? "" : uuidConfig.channel;
        } else {
            CacheInfo cacheInfo = AppCacheHolder.getInstance().cacheInfo;
            // The device channel is read only while the cached value is empty. A channel that
            // fails validation is cached as "", so the next call reads it from DeviceIdUtils
            // again.
            if (TextUtils.isEmpty(cacheInfo.channel)) {
                String channel = DeviceIdUtils.getChannel(context);
                // The value is kept only if ValidationUtils accepts it under the field name
                // "channel" with the bound 256.
                if (ValidationUtils.isValid("channel", channel, 256)) {
                    cacheInfo.channel = channel;
                }
                else {
                    cacheInfo.channel = "";
                }
            }
            return cacheInfo.channel;
        }
    }

    /**
     * 获取配置中的uuid，为空时获取sdk uuid
     *
     * @param appId 服务别名
     * @param type  用例类型
     * @return uuid
     * @see DeviceIdUtils#getUuid(Context)
     */
    public static String getCachedUuid(String appId, String type) {
        UuidConfig uuidConfig = ConfigManager2.getUuidConfig(appId, type);
        // Lookup order: config uuid, then config sdkUuid, then the value stored under appId in
        // "global_v2", then DeviceIdUtils. The last three steps run only when uuid is enabled, so
        // a disabled config with no uuid yields "".
        String cachedId = uuidConfig != null ? uuidConfig.uuid : "";
        if (TextUtils.isEmpty(cachedId)) {
            cachedId = "";
            uuidConfig = ConfigManager2.getUuidConfig(appId, type);
            boolean uuidEnable = uuidConfig != null ? uuidConfig.enabled : false;
            if (uuidEnable) {
                uuidConfig = ConfigManager2.getUuidConfig(appId, type);
                cachedId = uuidConfig != null ? uuidConfig.sdkUuid : "";
                if (TextUtils.isEmpty(cachedId)) {
                    cachedId = SpStorage.getString("global_v2", appId, "");
                    if (!TextUtils.isEmpty(cachedId)) {
                        // 长度超过32的为旧的加密存储值，解密后重新保存
                        if ((cachedId != null ? cachedId.length() : 0) > 32) {
                            // If decryption gives an empty result, the long stored value is left
                            // as it is and returned unchanged.
                            String tempUUID = AesGcmKS.decrypt("HiAnalytics_Sdk_Uuid_Sp_Key", cachedId);
                            if (!TextUtils.isEmpty(tempUUID)) {
                                // Writing the decrypted value back keeps later reads at 32
                                // characters or fewer, so they skip decryption.
                                SpStorage.putString("global_v2", appId, tempUUID);
                                cachedId = tempUUID;
                            }
                        }

                        uuidConfig = ConfigManager2.getUuidConfig(appId, type);
                        if (uuidConfig != null) {
                            // Caching in sdkUuid lets the next call return at the config step
                            // without touching storage.
                            uuidConfig.sdkUuid = cachedId;
                        }
                    }
                }
                if (TextUtils.isEmpty(cachedId)) {
                    // The generated UUID is returned but not stored into the config here.
                    cachedId = DeviceIdUtils.getUuid(ConfigManager2.getContext());
                }
            }
        }

        return cachedId;
    }

    /**
     * 获取AndroidId
     *
     * @param context 上下文
     * @param appId   服务别名
     * @param type    用例类型
     * @return Android id
     */
    public static String getAndroidId2(Context context, String appId, String type) {
        String androidId = "";

        TypeConfig config = ConfigManager2.getTypeConfig(appId, type);
        // A configured Android ID always wins. Otherwise the device value is used only when
        // channelEnabled is set, and the result is "" when it is not.
        String androidConfig = config != null && config.androidId != null ? config.androidId : "";
        if (!TextUtils.isEmpty(androidConfig)) {
            config = ConfigManager2.getTypeConfig(appId, type);
            if (config != null && config.androidId != null) {
                androidId = config.androidId;
            }
        }
        else {
            HiLog.i(logTag, "getAndroidId(): to getConfigByType()");

            config = ConfigManager2.getTypeConfig(appId, type);
            boolean channelEnable = config != null ? config.channelEnabled : false;
            if (channelEnable) {
                CacheInfo androidIdCache = AppCacheHolder.getInstance().cacheInfo;
                String androidIdValue;
                // An empty cache triggers a device lookup whose result is cached even if empty, so
                // an empty result is looked up again on the next call.
                if (TextUtils.isEmpty(androidIdCache.androidId)) {
                    androidIdValue = DeviceIdUtils.getAndroidId(context);
                    androidIdCache.androidId = androidIdValue;
                }
                else {
                    androidIdValue = androidIdCache.androidId;
                }

                androidId = androidIdValue;
            }

        }

        return androidId;
    }

    /**
     * 获取sdk uuid
     *
     * @param appId 服务别名
     * @param type  用例类型
     * @return sdkUUID
     */
    public static String getSDkUUID(String appId, String type) {
        // Follows the getCachedUuid chain but skips the config uuid step. When uuid is disabled it
        // logs a warning and returns "".
        String sdkUUID = "";
        UuidConfig uuidConfig = ConfigManager2.getUuidConfig(appId, type);
        boolean enabled = uuidConfig != null ? uuidConfig.enabled : false;
        if (enabled) {
            uuidConfig = ConfigManager2.getUuidConfig(appId, type);
            sdkUUID = uuidConfig != null ? uuidConfig.sdkUuid : "";
            if (TextUtils.isEmpty(sdkUUID)) {
                sdkUUID = SpStorage.getString("global_v2", appId, "");
                if (!TextUtils.isEmpty(sdkUUID)) {
                    // 长度超过32的为旧的加密存储值，解密后重新保存
                    if ((sdkUUID != null ? sdkUUID.length() : 0) > 32) {
                        String tempUUID = AesGcmKS.decrypt("HiAnalytics_Sdk_Uuid_Sp_Key", sdkUUID);
                        if (!TextUtils.isEmpty(tempUUID)) {
                            SpStorage.putString("global_v2", appId, tempUUID);
                            sdkUUID = tempUUID;
                        }
                    }
                    uuidConfig = ConfigManager2.getUuidConfig(appId, type);
                    if (uuidConfig != null) {
                        uuidConfig.sdkUuid = sdkUUID;
                    }
                }
            }
            if (TextUtils.isEmpty(sdkUUID)) {
                sdkUUID = DeviceIdUtils.getUuid(ConfigManager2.getContext());
            }
        } else {
            HiLog.sw(logTag, "getSdkUUID is empty,UUID enable is false");
        }
        return sdkUUID;
    }

    public static void setReportMode(int rule) {
        // The rule is stored as given, with no range check.
        AppCacheHolder.getInstance().cacheInfo.reportMode = rule;
    }


    public static void setAppId(String appId) {
        AppCacheHolder.getInstance().cacheInfo.appId = appId;
    }

    /**
     * Fails with NullPointerException when AppCacheHolder holds no CacheInfo. Otherwise it has no
     * effect.
     */
    public static void ensureInstance(boolean fromSDK) {
        CacheInfo cacheInfo = AppCacheHolder.getInstance().cacheInfo;
        if (cacheInfo == null) {
            throw new NullPointerException();
        }
    }

    /**
     * 获取渠道号
     *
     * @param context 上下文
     * @param appId   服务别名
     * @param type    用例类型
     * @return 渠道号
     */
    public static String getChannel2(Context context, String appId, String type) {
        String channel = "";

        // Only "oper", "maint", "diffprivacy" and "preins" reach the config lookup, and all four
        // take the same path. Any other type, including null, logs a warning and returns "".
        if ("oper".equals(type)) {
            channel = AnalyticsInfoUtils.getChannelFromConfig(context, appId, type);
        } else if ("maint".equals(type)) {
            channel = AnalyticsInfoUtils.getChannelFromConfig(context, appId, type);
        } else if ("diffprivacy".equals(type)) {
            channel = AnalyticsInfoUtils.getChannelFromConfig(context, appId, type);
        } else if ("preins".equals(type)) {
            channel = AnalyticsInfoUtils.getChannelFromConfig(context, appId, type);
        } else {
            HiLog.w(logTag, "getChannel(): Invalid type: " + type);
            return "";
        }
        return channel;
    }
}
