/*
 * Builds REST clients for a base URL, with either 30-second or unbounded timeouts. getRestClient
 * rejects unusable URLs, calls createClient to configure the underlying HttpClient, and wraps the
 * resulting RestClient in a RestRemoteClient. The three timeout fields are instance state that
 * each createClient call overwrites.
 */
package com.huawei.hms.materialgeneratesdk.client;

import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.restclient.RestClient;

public abstract class AbstractRestClientProvider implements IRestClientProvider {
    private static final String TAG = "AbstractRestClientProvider";

    /**
     * Connection timeout in milliseconds for the most recently built client; set to 0 when no
     * timeout is requested.
     */
    int connectTimeout;

    int callTimeout;

    int readTimeout;

    /**
     * Only the connect, call and read timeouts depend on hasTimeout; the 30000 ms write timeout,
     * three connection retries and disabled QUIC apply in both modes.
     */
    public HttpClient createClient(boolean hasTimeout) {
        if (!hasTimeout) {
            connectTimeout = 0;
            callTimeout = 0;
            readTimeout = 0;
        } else {
            connectTimeout = 30000;
            callTimeout = 30000;
            readTimeout = 30000;
        }

        return new HttpClient.Builder()
                .callTimeout(callTimeout)
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .retryTimeOnConnectionFailure(3)
                .writeTimeout(30000)
                .enableQuic(false)
                .build();

    }

    @Override
    public RestRemoteClient getRestClient(String baseUrl, boolean useTimeOut) {

        RestRemoteClient reClient = null;
        try {
            if (baseUrl == null || "".equals(baseUrl) || baseUrl.equals("https://")) {
                return null;
            }

            RestClient restClient = new RestClient.Builder()
                    .baseUrl(baseUrl)
                    .httpClient(createClient(useTimeOut))
                    .build();

            reClient = new RestRemoteClient(restClient);
        } catch (RuntimeException e) {
            // Runtime exceptions propagate to the caller, while any checked exception is only
            // logged and the method returns null.
            throw e;
        } catch (Exception e) {
            SmartLog.e(TAG, "Failure to get rest client");
        }
        return reClient;
    }

}
