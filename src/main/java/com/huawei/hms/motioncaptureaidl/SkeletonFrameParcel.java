/*
 * Carries one video frame for detection through a Parcel: size, an optional Bitmap, format,
 * rotation, optional raw bytes and an index. A caller fills the public fields after using the
 * no-argument constructor. writeToParcel writes them under ids 2 to 8, and CREATOR rebuilds the
 * frame through the protected constructor, which reads the same ids. Unlike the joint and skeleton
 * parcels, it implements Parcelable directly and so declares describeContents itself.
 */
package com.huawei.hms.motioncaptureaidl;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.motioncaptureaidl.base.ParcelReader;
import com.huawei.hms.motioncaptureaidl.base.ParcelWriter;

/**
 * 视频帧对象，用于骨骼检测。
 *
 */
public class SkeletonFrameParcel implements Parcelable {
    /**
     * 帧的宽
     */
    public int width;

    /**
     * 帧的高
     */
    public int height;

    /**
     * Bitmap source of the video frame
     */
    public Bitmap bitmap;

    /**
     * 每个帧的图像格式
     */
    public int format;

    /**
     * 帧的旋转角度
     */
    public int rotation;

    /**
     * 帧的图像字节数据
     */
    public byte[] bytes;
    /**
     * Sent under field id 8, like the other int fields.
     */
    public int index;

    public SkeletonFrameParcel() {
    }

    protected SkeletonFrameParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        width = reader.readInt(2, 0);
        height = reader.readInt(3, 0);
        // The Bitmap is rebuilt with Bitmap.CREATOR. The order of ids here must match
        // writeToParcel.
        bitmap = reader.readParcelable(4, Bitmap.CREATOR, null);
        format = reader.readInt(5, 0);
        rotation = reader.readInt(6, 0);
        bytes = reader.createByteArray(7, null);
        index = reader.readInt(8, 0);
        reader.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        int objHeader = writer.beginObjectHeader();
        writer.writeInt(2, width);
        writer.writeInt(3, height);
        // flags is passed on to the writing of the Bitmap.
        writer.writeParcelable(4, bitmap, flags, false);
        writer.writeInt(5, format);
        writer.writeInt(6, rotation);
        writer.writeByteArray(7, bytes, false);
        writer.writeInt(8, index);
        writer.finishObjectHeader(objHeader);
    }

    public static final Parcelable.Creator<SkeletonFrameParcel> CREATOR = new Parcelable.Creator<SkeletonFrameParcel>() {
        @Override
        public SkeletonFrameParcel createFromParcel(Parcel parcel) {
            return new SkeletonFrameParcel(parcel);
        }

        @Override
        public SkeletonFrameParcel[] newArray(int size) {
            return new SkeletonFrameParcel[size];
        }
    };
}
