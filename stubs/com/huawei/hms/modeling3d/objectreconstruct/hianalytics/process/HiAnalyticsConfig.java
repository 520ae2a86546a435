/*
 * Stand-in for the HiAnalytics config: where events would be collected. The channel and the device
 * ids an event may carry are not kept, as no event leaves the app.
 */
package com.huawei.hms.modeling3d.objectreconstruct.hianalytics.process;

public class HiAnalyticsConfig {
    final String collectUrl;

    private HiAnalyticsConfig(Builder builder) {
        collectUrl = builder.collectUrl;
    }

    public static class Builder {
        private String collectUrl;

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public Builder setEnableAndroidID(boolean enable) {
            return this;
        }

        public Builder setEnableImei(boolean enable) {
            return this;
        }

        public Builder setEnableSN(boolean enable) {
            return this;
        }

        public Builder setEnableUDID(boolean enable) {
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
