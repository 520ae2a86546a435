/*
 * Stand-in for HMS GRS's GrsBaseInfo: the country whose service addresses are asked for.
 */
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String serCountry;

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }
}
