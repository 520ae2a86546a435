package com.huawei.hms.objreconstructsdk.net;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.GET;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

/**
 * RestClient请求接口类
 */
public interface RemoteRequestService {
    /**
     * 提交任务请求的post方法
     * @param url 请求地址
     * @param headerMap 请求头
     * @param relIdJson 请求体
     * @return 请求
     */
    @POST
    Submit<String> request(@Url String url, @HeaderMap Map<String, String> headerMap, @Body String relIdJson);

    /**
     * 下载文件请求的get方法
     * @param url 下载地址
     * @return 下载请求
     */
    @GET
    Submit<ResponseBody> downloadFile(@Url String url);
}
