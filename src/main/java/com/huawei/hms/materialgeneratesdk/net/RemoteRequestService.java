/*
 * Declares the REST calls used for cloud requests: a POST and a GET, each taking the full URL on
 * every call instead of a fixed path.
 */
package com.huawei.hms.materialgeneratesdk.net;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

/**
 * RemoteRequestService
 *
 *
 */
public interface RemoteRequestService {
    /**
     * Posts a string body with the given headers and returns the response body as a String.
     */
    @POST
    Submit<String> request(@Url String url, @HeaderMap Map<String, String> headerParams,@Body String value);

    /**
     * Returns the raw response body, which DownLoadUrlUtils writes to a file.
     */
    @GET
    Submit<ResponseBody> downloadFile(@Url String url);
}
