/*
 * Reports a model download as an analytics event carrying the download size, format and texture
 * mode. postEvent fills a new instance from a DownloadInfo and posts it through the shared
 * provider unless CLOSE_HA is set. getCustomizedData then emits those three fields in a fixed
 * order.
 */
package com.huawei.hms.objreconstructsdk.common.ha.impl;

import com.huawei.hms.objreconstruct.BuildConfig;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsConstants;
import com.huawei.hms.objreconstructsdk.common.ha.HianalyticsLogProvider;
import com.huawei.hms.objreconstructsdk.common.ha.event.BaseInfoGatherEvent;
import com.huawei.hms.objreconstructsdk.common.ha.info.DownloadInfo;

import java.util.LinkedHashMap;

public class DownloadEvent extends BaseInfoGatherEvent {

    private String modelSize;

    private String textureMode;

    private String format;

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public LinkedHashMap<String, String> getCustomizedData() {
        LinkedHashMap<String, String> customizedMap = new LinkedHashMap<>();
        // The size is sent under the key downloadSize, even though the field is named modelSize.
        customizedMap.put("downloadSize", modelSize);
        customizedMap.put("format", format);
        customizedMap.put("textureMode", textureMode);
        return customizedMap;
    }

    public static void postEvent(DownloadInfo downloadInfo) {
        if (BuildConfig.CLOSE_HA){
            return;
        }
        DownloadEvent baseInfoGatherEvent = new DownloadEvent();
        baseInfoGatherEvent.setApiName(HianalyticsConstants.APINAME_EVENT_10003);
        // Size and texture mode are turned into text with String.valueOf, while the format string
        // is stored exactly as returned.
        baseInfoGatherEvent.modelSize = String.valueOf(downloadInfo.getModelSize());
        baseInfoGatherEvent.format = downloadInfo.getModelFormat();
        baseInfoGatherEvent.setResult(downloadInfo.getResultDetail());
        baseInfoGatherEvent.setCostTime(String.valueOf(downloadInfo.getEndTime() - downloadInfo.getStartTime()));
        baseInfoGatherEvent.textureMode = String.valueOf(downloadInfo.getTextureMode());
        baseInfoGatherEvent.setStatusCode("0".equals(downloadInfo.getResultDetail()) ? SUCCEEDED : FAILED);
        HianalyticsLogProvider.getInstance().postEvent(baseInfoGatherEvent);
    }

}
