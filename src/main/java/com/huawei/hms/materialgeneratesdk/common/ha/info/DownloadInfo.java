/*
 * Event record that adds a download size to the start time, end time and result detail inherited
 * from EventBaseInfo.
 */
package com.huawei.hms.materialgeneratesdk.common.ha.info;

public class DownloadInfo extends EventBaseInfo {
    private long downloadSize;

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }
}
