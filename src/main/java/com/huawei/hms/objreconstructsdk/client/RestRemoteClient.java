/*
 * Thin wrapper that passes service interfaces to the wrapped RestClient, which creates their
 * implementations.
 */
package com.huawei.hms.objreconstructsdk.client;

import com.huawei.hms.network.restclient.RestClient;

public class RestRemoteClient {
    private RestClient restClient;

    public RestRemoteClient(RestClient restClient) {
        this.restClient = restClient;
    }

    public <T> T create(Class<T> service) {
        return restClient.create(service);
    }
}
