/*
 * Carries one detected skeleton through a Parcel as three lists: joint positions, joint rotations
 * and Float shift values. Each list is written under its own field id, 2 to 4. The reading
 * constructor rebuilds the typed lists through the JointParcel and JointRotParcel CREATORs.
 * IRemoteSkeletonDelegate.detect returns a list of these.
 */
package com.huawei.hms.motioncaptureaidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.motioncaptureaidl.base.AbstractSafeParcelable;
import com.huawei.hms.motioncaptureaidl.base.ParcelReader;
import com.huawei.hms.motioncaptureaidl.base.ParcelWriter;

import java.util.List;

/**
 * 人体骨骼的对象，由一系列骨头组成
 *
 */
public class SkeletonParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SkeletonParcel> CREATOR = new Parcelable.Creator<SkeletonParcel>() {
        @Override
        public SkeletonParcel createFromParcel(Parcel parcel) {
            return new SkeletonParcel(parcel);
        }

        @Override
        public SkeletonParcel[] newArray(int size) {
            return new SkeletonParcel[size];
        }
    };

    /**
     * 各关节点的位置
     */
    public final List<JointParcel> joints;

    /**
     * Attitude rotation angle information for each bone of the human body
     */
    public final List<JointRotParcel> jointRot;

    /**
     * Float values sent under field id 4 as a float list.
     */
    public final List<Float> shift;

    public SkeletonParcel(Parcel in) {
        ParcelReader reader = new ParcelReader(in);
        // Each element is parsed by its class's CREATOR, so JointParcel and JointRotParcel must
        // also keep their field ids stable.
        joints = reader.createTypedList(2, JointParcel.CREATOR, null);
        jointRot = reader.createTypedList(3, JointRotParcel.CREATOR, null);
        shift = reader.createFloatList(4, null);
        reader.finish();
    }

    public SkeletonParcel(List<JointParcel> joints, List<JointRotParcel> jointRot, List<Float> shift) {
        this.joints = joints;
        this.jointRot = jointRot;
        this.shift = shift;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter writer = new ParcelWriter(out);
        int objHeader = writer.beginObjectHeader();
        // List ids 2, 3 and 4 must match the reading constructor.
        writer.writeTypedList(2, joints, false);
        writer.writeTypedList(3, jointRot, false);
        writer.writeFloatList(4, shift, false);
        writer.finishObjectHeader(objHeader);
    }
}
