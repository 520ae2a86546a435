/*
 * Downloads a file by URL into a local path with a blocking GET, and returns an int status code
 * instead of throwing.
 */
package com.huawei.hms.materialgeneratesdk.util;

import android.text.TextUtils;

import com.huawei.hms.materialgeneratesdk.client.RestClientManager;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.net.RemoteRequestService;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.File;
import java.io.IOException;

/**
 * DownLoadUrlUtils
 *
 *
 */
public class DownLoadUrlUtils {
    private static final String TAG = "DownLoadUrlUtils";

    private RemoteRequestService requestService;

    /**
     * Returns 1206 for an empty URL, 1230 when the target file can't be created, 1221 on an
     * IOException, and otherwise whatever FileUtils.writeFile2Disk returns.
     */
    public int downloadFile(String url, String filePath, int fileType) {
        if (TextUtils.isEmpty(url)) {
            return 1206;
        }
        int firstSlashIndex = url.indexOf('/', url.indexOf("//") + 2);
        String baseUrl = url.substring(0, firstSlashIndex);
        // The service is built once per instance from the first URL's base and reused for later
        // calls.
        if (requestService == null) {
            requestService = RestClientManager.getInstance().getSimpleRestClient(baseUrl, false)
                .create(RemoteRequestService.class);
        }
        File file = new File(filePath);
        if (FileUtils.createOrExistsFile(file)) {
            Submit<ResponseBody> submit = requestService.downloadFile(url);
            try {
                Response<ResponseBody> responseBody = submit.execute();
                return FileUtils.writeFile2Disk(responseBody, file, fileType);

            } catch (IOException e) {
                SmartLog.e(TAG, "download Resource failed!");
                return 1221;
            }
        }
        return 1230;
    }
}
