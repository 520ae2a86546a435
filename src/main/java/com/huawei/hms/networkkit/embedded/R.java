package com.huawei.hms.networkkit.embedded;

/**
 * Classes used to map resource ids.
 */
public final class R {
    private R() {
    }

    /**
     * string resource
     */
    public static final class string {
        public static final int aimodule_exclude_domain = 2131820613;

        public static final int networkkit_httpdns_domain = 2131820779;

        public static final int spec_ip_0 = 2131820820;

        public static final int spec_ip_1 = 2131820821;

        public static final int spec_ip_2 = 2131820822;

        private string() {
        }
    }

    /**
     * array resource
     */
    public static final class array {
        public static final int huawei_module_network_services = 2130903040;

        private array() {
        }
    }
}
