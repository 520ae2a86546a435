/*
 * Contract for obtaining a RestRemoteClient bound to a base URL, with or without request timeouts.
 */
package com.huawei.hms.materialgeneratesdk.client;

public interface IRestClientProvider {
    RestRemoteClient getRestClient(String baseUrl, boolean useTimeout);
}
