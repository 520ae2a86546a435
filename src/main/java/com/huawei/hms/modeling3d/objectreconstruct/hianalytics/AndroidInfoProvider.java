/*
 * Resolves per-app identifiers and channel values for analytics reporting, checking the
 * ConfigStore record or entry for the given app ID and type first and falling back to values from
 * DeviceInfo. Process-wide fallbacks (channel, Android ID, mode, identifier) live in the cache
 * state of the ConfigHolder singleton, which must exist before any setter or fallback runs;
 * verifyInit reports when it does not. The SDK UUID path also reads and rewrites values persisted
 * in "global_v2" storage.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.modeling3d.objectreconstruct.hianalytics.core.log.HiLog;
import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;

public abstract class AndroidInfoProvider {
    public static final String tag = ConfigStore.getTag(AndroidInfoProvider.class);

    /**
     * Stores the mode in the shared cache state and throws NullPointerException if that state has
     * not been created yet.
     */
    public static void setMode(int mode) {
        ConfigHolder.getInstance().cacheState.mode = mode;
    }

    public static void setIdentifier(String identifier) {
        ConfigHolder.getInstance().cacheState.identifier = identifier;
    }

    /**
     * Throws NullPointerException when the shared cache state is missing, and does nothing
     * otherwise.
     */
    public static void verifyInit(boolean needed) {
        if (ConfigHolder.getInstance().cacheState == null) {
            throw new NullPointerException();
        }
    }

    /**
     * A non-empty channel in the app's record takes precedence; otherwise the channel is read from
     * DeviceInfo once and cached in shared state for every app.
     */
    public static String getConfiguredChannel(Context context, String appId, String type) {
        ConfigRecord confRecord = ConfigStore.getRecord(appId, type);
        if (!TextUtils.isEmpty(confRecord != null ? confRecord.channel : "")) {
            confRecord = ConfigStore.getRecord(appId, type);
            return confRecord != null ? confRecord.channel : "";
        }
        CacheState cacheState = ConfigHolder.getInstance().cacheState;
        if (TextUtils.isEmpty(cacheState.channel)) {
            String channel = DeviceInfo.getChannel(context);
            // Values failing validation against the 256 limit are cached as empty, so the next
            // call queries DeviceInfo again.
            cacheState.channel = ValueValidator.isValid("channel", channel, 256) ? channel : "";
        }
        return cacheState.channel;
    }

    /**
     * Returns the record's uuid when it is non-empty; otherwise, only when the record has
     * uuidEnabled, the SDK UUID resolved the same way as in getSdkUUID, else an empty string, so a
     * missing record yields "".
     */
    public static String getUUID(String appId, String type) {
        ConfigRecord confRecord = ConfigStore.getRecord(appId, type);
        String uuid = confRecord != null ? confRecord.uuid : "";
        boolean uuidEnabled = false;
        if (TextUtils.isEmpty(uuid)) {
            uuid = "";
            confRecord = ConfigStore.getRecord(appId, type);
            if (confRecord != null) {
                uuidEnabled = confRecord.uuidEnabled;
            }
            if (uuidEnabled) {
                confRecord = ConfigStore.getRecord(appId, type);
                String sdkUuid = confRecord != null ? confRecord.sdkUuid : "";
                if (TextUtils.isEmpty(sdkUuid)) {
                    // Falls back to the value persisted under the app ID in "global_v2" storage.
                    sdkUuid = SpStorage.getString("global_v2", appId, "");
                    if (!TextUtils.isEmpty(sdkUuid)) {
                        // Long stored values are encrypted; decrypt and store them back in plain form
                        if (sdkUuid.length() > 32) {
                            // A 32-character value counts as plain, while 33 or more characters
                            // are decrypted; an empty decryption result leaves the stored string
                            // in use.
                            String decrypted = AesGcmKS.decrypt("HiAnalytics_Sdk_Uuid_Sp_Key", sdkUuid);
                            if (!TextUtils.isEmpty(decrypted)) {
                                SpStorage.putString("global_v2", appId, decrypted);
                                sdkUuid = decrypted;
                            }
                        }
                        // Caches the resolved value on the record so later calls skip storage and
                        // decryption.
                        confRecord = ConfigStore.getRecord(appId, type);
                        if (confRecord != null) {
                            confRecord.sdkUuid = sdkUuid;
                        }
                    }
                }
                if (TextUtils.isEmpty(sdkUuid)) {
                    sdkUuid = DeviceInfo.generateUuid(ConfigStore.getContext());
                }
                uuid = sdkUuid;
            }
        }
        return uuid;
    }

    /**
     * Resolves the SDK UUID from the record, then persisted storage, then a freshly generated one,
     * but only when the record exists with uuidEnabled set; otherwise it logs a warning and
     * returns "".
     */
    public static String getSdkUUID(String appId, String type) {
        ConfigRecord confRecord = ConfigStore.getRecord(appId, type);
        if (confRecord != null ? confRecord.uuidEnabled : false) {
            confRecord = ConfigStore.getRecord(appId, type);
            String sdkUuid = confRecord != null ? confRecord.sdkUuid : "";
            if (TextUtils.isEmpty(sdkUuid)) {
                sdkUuid = SpStorage.getString("global_v2", appId, "");
                if (!TextUtils.isEmpty(sdkUuid)) {
                    // Long stored values are encrypted; decrypt and store them back in plain form
                    if (sdkUuid.length() > 32) {
                        String decrypted = AesGcmKS.decrypt("HiAnalytics_Sdk_Uuid_Sp_Key", sdkUuid);
                        if (!TextUtils.isEmpty(decrypted)) {
                            SpStorage.putString("global_v2", appId, decrypted);
                            sdkUuid = decrypted;
                        }
                    }
                    confRecord = ConfigStore.getRecord(appId, type);
                    if (confRecord != null) {
                        confRecord.sdkUuid = sdkUuid;
                    }
                }
            }
            if (TextUtils.isEmpty(sdkUuid)) {
                sdkUuid = DeviceInfo.generateUuid(ConfigStore.getContext());
            }
            return sdkUuid;
        }
        HiLog.sw(tag, "getSdkUUID is empty,UUID enable is false");
        return "";
    }

    /**
     * A non-empty configured value in the app's entry wins; otherwise the device Android ID is
     * returned only when the entry exists and is allowed, and it is cached in shared state.
     */
    public static String getAndroidId(Context context, String appId, String type) {
        ConfigEntry confEntry = ConfigStore.getEntry(appId, type);
        String configuredId = confEntry != null ? confEntry.value : "";
        if (!TextUtils.isEmpty(configuredId)) {
            confEntry = ConfigStore.getEntry(appId, type);
            String androidId = confEntry != null ? confEntry.value : null;
            return androidId != null ? androidId : "";
        } else {
            HiLog.i(tag, "getAndroidId(): to getConfigByType()");
            confEntry = ConfigStore.getEntry(appId, type);
            boolean isAllowed = confEntry != null ? confEntry.allowed : false;
            if (isAllowed) {
                CacheState cacheState = ConfigHolder.getInstance().cacheState;
                if (TextUtils.isEmpty(cacheState.androidId)) {
                    // An empty result stays uncached, so the lookup repeats on the next call.
                    cacheState.androidId = DeviceInfo.getAndroidId(context);
                }
                return cacheState.androidId;
            }
        }
        return "";
    }

    /**
     * The four recognised types ("oper", "maint", "diffprivacy", "preins") all resolve through
     * getConfiguredChannel; any other type, including null, logs a warning and yields "".
     */
    public static String getChannel(Context context, String appId, String type) {
        if ("oper".equals(type)) {
            return getConfiguredChannel(context, appId, type);
        }
        if ("maint".equals(type)) {
            return getConfiguredChannel(context, appId, type);
        }
        if ("diffprivacy".equals(type)) {
            return getConfiguredChannel(context, appId, type);
        }
        if ("preins".equals(type)) {
            return getConfiguredChannel(context, appId, type);
        }
        HiLog.w(tag, "getChannel(): Invalid type: " + type);
        return "";
    }
}
