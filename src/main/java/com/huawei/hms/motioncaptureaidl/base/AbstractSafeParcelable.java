/*
 * Gives every subclass describeContents 0, meaning the parcel holds no file descriptors;
 * subclasses still supply their own writeToParcel.
 */
package com.huawei.hms.motioncaptureaidl.base;

import android.os.Parcelable;

/**
 * Base of the parcels that write their fields through ParcelWriter.
 */
public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
