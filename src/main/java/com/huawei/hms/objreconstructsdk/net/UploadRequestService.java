package com.huawei.hms.objreconstructsdk.net;

import com.huawei.hms.network.httpclient.RequestBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.network.restclient.anno.Body;
import com.huawei.hms.network.restclient.anno.HeaderMap;
import com.huawei.hms.network.restclient.anno.POST;
import com.huawei.hms.network.restclient.anno.PUT;
import com.huawei.hms.network.restclient.anno.Url;

import java.util.Map;

/**
 * 文件网络上传请求类
 */
public interface UploadRequestService {
    /**
     * 通过post方法上传
     *
     * @param uploadUrl  上传地址
     * @param headerMap  请求头
     * @param requestBody 请求参数
     * @return  上传请求
     */
    @POST
    Submit<String> uploadByPost(@Url String uploadUrl, @HeaderMap Map<String, String> headerMap, @Body RequestBody requestBody);

    /**
     * 通过Put方法上传
     *
     * @param uploadUrl 上传地址
     * @param headerMap  请求头
     * @param requestBody 请求参数
     * @return 上传请求
     */
    @PUT
    Submit<String> uploadByPut(@Url String uploadUrl, @HeaderMap Map<String, String> headerMap, @Body RequestBody requestBody);
}
