/*
 * Declares two upload calls that differ only in HTTP method; each takes a full URL, a header map
 * and a RequestBody, and returns the response as a String.
 */
package com.huawei.hms.materialgeneratesdk.net;

import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.PUT;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

/**
 * Upload request service
 *
 *
 */
public interface UploadRequestService {
    /**
     * POST variant of the upload.
     */
    @POST
    Submit<String> uploadByPost(@Url String url, @HeaderMap Map<String, String> headerParams,
        @Body RequestBody body);

    /**
     * PUT variant of the upload, for endpoints that expect PUT.
     */
    @PUT
    Submit<String> uploadByPut(@Url String url, @HeaderMap Map<String, String> headerParams,
        @Body RequestBody body);
}
