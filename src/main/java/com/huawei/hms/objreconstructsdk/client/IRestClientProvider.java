package com.huawei.hms.objreconstructsdk.client;

/**
 * Rest client Generation interface
 */
public interface IRestClientProvider {
    /**
     * Implementations may return null, so callers must check the result.
     */
    RestRemoteClient getRestClient(String baseUrl, boolean isTimeOut);
}
