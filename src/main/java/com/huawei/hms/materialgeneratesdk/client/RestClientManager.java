/*
 * Caches REST clients in a process-wide map, keyed by provider class and base URL, behind a lazily
 * created singleton. getSimpleRestClient creates a SimpleRestClientProvider and delegates to
 * getRestClient, which returns a cached client for timeout requests or asks the provider for a new
 * one. Only clients built with timeouts are stored. Clients without timeouts are built fresh on
 * every call.
 */
package com.huawei.hms.materialgeneratesdk.client;

import java.util.HashMap;
import java.util.Map;

public class RestClientManager {

    private static RestClientManager instance;

    private static final Map<String, RestRemoteClient> REST_CLIENT_MAP = new HashMap<>();

    private RestClientManager() {
    }

    public static RestClientManager getInstance() {
        synchronized (RestClientManager.class) {
            if (instance == null) {
                instance = new RestClientManager();
            }
        }

        return instance;
    }

    private RestRemoteClient getRestClient(AbstractRestClientProvider provider, String baseUrl, boolean useTimeout) {
        String flag = provider.getClass().getName() + "." + baseUrl;
        // Only clients with timeouts are cached, so only they are looked up; reads take the map lock.
        synchronized (REST_CLIENT_MAP) {
            if (useTimeout && REST_CLIENT_MAP.containsKey(flag)) {
                return REST_CLIENT_MAP.get(flag);
            }
        }

        // The map lock is released before building, so two threads that both miss the cache can
        // each build a client, and the later registration replaces the earlier.
        RestRemoteClient restClient = null;
        try {
            restClient = provider.getRestClient(baseUrl, useTimeout);
            // Only rest client with timeout can be cached.
            if (useTimeout && restClient != null) {
                registRestClient(flag, restClient);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
        }

        return restClient;
    }

    private void registRestClient(String flag, RestRemoteClient restClient) {
        synchronized (REST_CLIENT_MAP) {
            REST_CLIENT_MAP.remove(flag);
            REST_CLIENT_MAP.put(flag, restClient);
        }
    }

    /**
     * A new provider is created on every call; caching still hits because the key uses the
     * provider's class name, not the instance.
     */
    public RestRemoteClient getSimpleRestClient(String baseUrl, boolean useTimeout) {
        return getRestClient(SimpleRestClientProvider.Builder.build(), baseUrl, useTimeout);
    }
}
