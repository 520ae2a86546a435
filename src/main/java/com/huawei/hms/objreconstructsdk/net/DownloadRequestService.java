/*
 * A RestClient interface whose single method sends a GET to an absolute URL given at call time and
 * returns the raw response body.
 */
package com.huawei.hms.objreconstructsdk.net;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.Url;

public interface DownloadRequestService {
    /**
     * 通过GET请求下载文件
     *
     * @param url 下载地址
     * @return 下载请求
     */
    @GET
    Submit<ResponseBody> downloadByGet(@Url String url);
}
