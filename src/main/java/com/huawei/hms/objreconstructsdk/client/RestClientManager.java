package com.huawei.hms.objreconstructsdk.client;

import java.util.HashMap;
import java.util.Map;

public class RestClientManager {
    private static final Map<String, RestRemoteClient> REST_CLIENT_MAP = new HashMap<>();
    private static RestClientManager instance;

    private RestClientManager() {
    }

    public static RestClientManager getInstance() {
        synchronized (RestClientManager.class) {
            if (instance == null) {
                instance = new RestClientManager();
            }
            return instance;
        }
    }

    /**
     * Only clients built with isTimeOut true and not null are cached. The key is the provider
     * class name plus baseUrl, and only a call with isTimeOut true is served from the cache; the
     * lookup takes the map lock.
     */
    private RestRemoteClient getRestClient(AbstractRestClientProvider restClientProvider, String baseUrl, boolean isTimeOut) {
        String tag = restClientProvider.getClass().getName() + "." + baseUrl;
        synchronized (REST_CLIENT_MAP) {
            if (isTimeOut && REST_CLIENT_MAP.containsKey(tag)) {
                return REST_CLIENT_MAP.get(tag);
            }
        }
        try {
            RestRemoteClient client = restClientProvider.getRestClient(baseUrl, isTimeOut);
            if (isTimeOut && client != null) {
                registRestClient(tag, client);
            }
            return client;
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces any client already stored under the same tag.
     */
    private void registRestClient(String tag, RestRemoteClient restRemoteClient) {
        synchronized (REST_CLIENT_MAP) {
            REST_CLIENT_MAP.remove(tag);
            REST_CLIENT_MAP.put(tag, restRemoteClient);
        }
    }

    public RestRemoteClient getSimpleRestClient(String baseUrl, boolean isTimeOut) {
        return getRestClient(SimpleRestClientProvider.Builder.build(), baseUrl, isTimeOut);
    }
}
