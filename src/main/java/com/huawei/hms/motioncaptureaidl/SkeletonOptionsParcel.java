/*
 * Carries detection options through a Parcel: an int algoType under field id 2 and an optional
 * Bundle under id 3. An instance can be built empty, from both values, or from a Parcel through
 * CREATOR.
 */
package com.huawei.hms.motioncaptureaidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.motioncaptureaidl.base.ParcelReader;
import com.huawei.hms.motioncaptureaidl.base.ParcelWriter;

/**
 *  探测模式设置
 */
public class SkeletonOptionsParcel implements Parcelable {
    /**
     * 检测模式
     */
    public int algoType;

    /**
     * Extra key-value options, sent under field id 3.
     */
    public Bundle bundle;

    public SkeletonOptionsParcel() {
    }

    public SkeletonOptionsParcel(int algoType, Bundle bundle) {
        this.algoType = algoType;
        this.bundle = bundle;
    }

    public SkeletonOptionsParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        // Ids 2 and 3 must match those used in writeToParcel.
        algoType = reader.readInt(2, 0);
        bundle = reader.readBundle(3, null);
        reader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        // Both fields are framed by the header that finishObjectHeader closes with this position.
        int objHeader = writer.beginObjectHeader();
        writer.writeInt(2, algoType);
        writer.writeBundle(3, bundle, true);
        writer.finishObjectHeader(objHeader);
    }

    public static final Parcelable.Creator<SkeletonOptionsParcel> CREATOR =
            new Parcelable.Creator<SkeletonOptionsParcel>() {
        @Override
        public SkeletonOptionsParcel createFromParcel(Parcel parcel) {
            return new SkeletonOptionsParcel(parcel);
        }

        @Override
        public SkeletonOptionsParcel[] newArray(int size) {
            return new SkeletonOptionsParcel[size];
        }
    };
}
