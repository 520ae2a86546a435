/*
 * Thin wrapper over a network-kit RestClient whose create method produces service implementations
 * for the given interface type.
 */
package com.huawei.hms.materialgeneratesdk.client;

import com.huawei.hms.network.restclient.RestClient;

public class RestRemoteClient {

    private RestClient restClient;

    public RestRemoteClient(RestClient restClient) {
        this.restClient = restClient;
    }

    public <T> T create(Class<? extends T> service) {
        return this.restClient.create(service);
    }

}
