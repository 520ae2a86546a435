/*
 * Builds HMS network RestClients for a base URL. getRestClient checks the URL, asks createClient
 * for an HttpClient whose timeouts depend on isTimeOut, and wraps the resulting RestClient in a
 * RestRemoteClient. createClient also writes the three timeout fields, so they hold whatever the
 * last call on that instance chose.
 */
package com.huawei.hms.objreconstructsdk.client;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;

/**
 * Basic abstract class
 */
public abstract class AbstractRestClientProvider implements IRestClientProvider {
    private static final String TAG = "AbstractRestClientProvider";

    int connectTimeout;
    int callTimeout;
    int readTimeout;

    /**
     * Create a client and set a timeout period
     * @return the configured HTTP client
     */
    public HttpClient createClient(boolean isTimeOut) {
        // When isTimeOut is false, all three timeouts are set to zero; when it is true, each is
        // 30000. The 10000 write timeout, three connection retries and disabled QUIC apply in both
        // cases.
        if (!isTimeOut) {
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
                .writeTimeout(10000)
                .enableQuic(false)
                .build();
    }

    @Override
    public RestRemoteClient getRestClient(String baseUrl, boolean isTimeOut) {
        try {
            if (baseUrl == null || "".equals(baseUrl) || baseUrl.equals("https://")) {
                return null;
            }
            HttpClient httpClient = createClient(isTimeOut);
            RestClient restClient = new RestClient.Builder().baseUrl(baseUrl).httpClient(httpClient)
                    .build();
            return new RestRemoteClient(restClient);
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception e) {
            SmartLog.e(TAG, "Failure to get rest client");
        }
        return null;
    }
}
