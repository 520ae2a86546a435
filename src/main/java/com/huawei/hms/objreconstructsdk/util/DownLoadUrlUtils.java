/*
 * Downloads a file from a full URL into a local path. It builds a RestClient service from the
 * URL's scheme and host, creates the target file, then runs the GET synchronously and hands the
 * response body to FileUtils for writing. Each failure is reported to the listener as onFailure.
 * The service is created once per instance and then reused.
 */
package com.huawei.hms.objreconstructsdk.util;

import android.text.TextUtils;

import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;
import com.huawei.hms.objreconstructsdk.client.RestClientManager;
import com.huawei.hms.objreconstructsdk.common.utils.SmartLog;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.huawei.hms.objreconstructsdk.net.RemoteRequestService;

import java.io.File;
import java.io.IOException;

public class DownLoadUrlUtils {
    private static final String TAG = "DownLoadUrlUtils";
    private RemoteRequestService requestService;
    private Integer progress;

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    //下载文件的方法
    public void downloadNewFile(String url, String filePath, PreviewModelActivity.NetWorkDealListener netWorkDealListener, int status) {
        if (TextUtils.isEmpty(url)) {
            netWorkDealListener.onFailure("onFailed");
            return;
        }
        //根据后台返回的服务器地址初始化RestClient对象
        int indexTwo = url.indexOf("//");
        int indexThird = url.indexOf('/', indexTwo + 2);
        String baseUrl = url.substring(0, indexThird);
        // The base URL is used only on the first call. Later calls reuse the same service and rely
        // on the full URL passed to downloadFile.
        if (requestService == null) {
            requestService = RestClientManager.getInstance().getSimpleRestClient(baseUrl, false)
                    .create(RemoteRequestService.class);
        }
        File path = new File(filePath);
        // Tells the listener of the failure if the file cannot be created.
        if (!FileUtils.createOrExistsFile(path)) {
            netWorkDealListener.onFailure("onFailed");
            return;
        }
        //call对象 RemoteRequestService接口 downloadFile方法
        Submit<ResponseBody> call = requestService.downloadFile(url);
        try {
            //返回结果是一个ResponseBody对象，把此对象传到存储的地方进行存储实现对模型的下载
            FileUtils.writeFile2NewDisk(call.execute(), path, netWorkDealListener, status);
        } catch (IOException e) {
            SmartLog.e(TAG, "download Resource failed!");
            netWorkDealListener.onFailure("onFailed");
        }
    }
}
