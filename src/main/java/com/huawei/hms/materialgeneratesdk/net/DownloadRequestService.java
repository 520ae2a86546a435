package com.huawei.hms.materialgeneratesdk.net;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Url;

/**
 * Download request service
 *
 *
 */
public interface DownloadRequestService {
    /**
     * downloadByGet
     *
     * @param url the URL of the file to download
     * @return the download call
     */
    @GET
    public Submit<ResponseBody> downloadByGet(@Url String url);
}
