package com.huawei.hms.motioncaptureaidl;

/**
 * Resource reference
 *
 */
public final class R {
    private R() {
    }
}
