/*
 * Stand-in for the HMS Core module that serves motion capture: its creator, which hands out
 * skeleton detectors.
 */
package com.huawei.hms.motioncapturemodule;

import com.huawei.hms.motioncaptureaidl.IRemoteSkeletonCreator;
import com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate;

public class SkeletonCreator extends IRemoteSkeletonCreator.Stub {
    @Override
    public IRemoteSkeletonDelegate newRemoteSkeletonDelegate() {
        return new SkeletonDetector();
    }
}
