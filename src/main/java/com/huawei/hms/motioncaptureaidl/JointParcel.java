/*
 * Carries one joint position as three nullable Float coordinates through a Parcel. Each coordinate
 * is written under a numeric field id inside an object header and read back by the same id.
 */
package com.huawei.hms.motioncaptureaidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.motioncaptureaidl.base.AbstractSafeParcelable;
import com.huawei.hms.motioncaptureaidl.base.ParcelReader;
import com.huawei.hms.motioncaptureaidl.base.ParcelWriter;

/**
 * <p>
 * The position of a single joint of a detected skeleton
 * </p>
 *
 */
public class JointParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<JointParcel> CREATOR = new Parcelable.Creator<JointParcel>() {
        @Override
        public JointParcel createFromParcel(Parcel parcel) {
            return new JointParcel(parcel);
        }

        @Override
        public JointParcel[] newArray(int size) {
            return new JointParcel[size];
        }
    };

    /**
     * Boxed Float, so each coordinate may be null.
     */
    public final Float x;

    public final Float y;

    public final Float z;

    public JointParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        // Ids 2, 3 and 4 must match those used in writeToParcel, and finish is called on the
        // reader after the last field.
        x = reader.readFloatObject(2, null);
        y = reader.readFloatObject(3, null);
        z = reader.readFloatObject(4, null);
        reader.finish();
    }

    public JointParcel(Float x, Float y, Float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        // The position returned here is passed to finishObjectHeader once the three fields have
        // been written.
        int objHeader = writer.beginObjectHeader();
        writer.writeFloatObject(2, x, false);
        writer.writeFloatObject(3, y, false);
        writer.writeFloatObject(4, z, false);
        writer.finishObjectHeader(objHeader);
    }
}
