/*
 * Carries one joint rotation quaternion (x, y, z, w) as four nullable Floats through a Parcel. The
 * writer and the reading constructor both use field ids 2 to 5.
 */
package com.huawei.hms.motioncaptureaidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.motioncaptureaidl.base.AbstractSafeParcelable;
import com.huawei.hms.motioncaptureaidl.base.ParcelReader;
import com.huawei.hms.motioncaptureaidl.base.ParcelWriter;

/**
 * <p>
 * The rotation of a single joint as a quaternion
 * </p>
 *
 */
public class JointRotParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<JointRotParcel> CREATOR = new Parcelable.Creator<JointRotParcel>() {
        @Override
        public JointRotParcel createFromParcel(Parcel parcel) {
            return new JointRotParcel(parcel);
        }

        @Override
        public JointRotParcel[] newArray(int size) {
            return new JointRotParcel[size];
        }
    };

    /**
     * <p>
     * The x-axis coordinate of the rotation transformation quaternion
     * </p>
     *
     */
    public final Float x;

    /**
     * y, z and w are the other quaternion components, boxed like x so each may be null.
     */
    public final Float y;

    public final Float z;

    public final Float w;

    public JointRotParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        // Ids must stay paired with writeToParcel: x is 2, y is 3, z is 4 and w is 5. Adding a
        // component needs a new id on both sides.
        x = reader.readFloatObject(2, null);
        y = reader.readFloatObject(3, null);
        z = reader.readFloatObject(4, null);
        w = reader.readFloatObject(5, null);
        reader.finish();
    }

    public JointRotParcel(Float x, Float y, Float z, Float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        // All four fields are written between beginObjectHeader and finishObjectHeader, which
        // receives the position returned here.
        int objHeader = writer.beginObjectHeader();
        writer.writeFloatObject(2, x, false);
        writer.writeFloatObject(3, y, false);
        writer.writeFloatObject(4, z, false);
        writer.writeFloatObject(5, w, false);
        writer.finishObjectHeader(objHeader);
    }
}
