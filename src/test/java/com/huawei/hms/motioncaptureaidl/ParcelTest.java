/*
 * Round-trips the motion-capture AIDL parcelables through one Android Parcel: a frame, two options
 * objects, a typed list of skeletons and a trailing int are written back to back, then read in the
 * same order with each CREATOR. Because all reads share one cursor, a CREATOR that reads more or
 * fewer bytes than its writeToParcel wrote shifts every later value, which the final int catches.
 */
package com.huawei.hms.motioncaptureaidl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    @Test
    public void parcelsWrittenOneAfterAnotherReadBackWithDefaultsForAbsentFields() {
        SkeletonFrameParcel frame = new SkeletonFrameParcel();
        frame.width = 4;
        frame.height = 2;
        frame.bytes = new byte[] {1, 2, 3, 4, 5, 6, 7, 8};
        frame.index = 9;
        Bundle settings = new Bundle();
        settings.putString("mode", "fast");
        SkeletonParcel skeleton = new SkeletonParcel(
                Arrays.asList(new JointParcel(1f, null, 3f)),
                Arrays.asList(new JointRotParcel(0f, 0f, 0f, 1f)),
                Arrays.asList(0.5f, 0.25f));

        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        new SkeletonOptionsParcel(2, settings).writeToParcel(parcel, 0);
        // An options object with a null bundle is written too, to check that a missing bundle
        // reads back as null instead of an empty one.
        new SkeletonOptionsParcel(1, null).writeToParcel(parcel, 0);
        parcel.writeTypedList(Arrays.asList(skeleton, skeleton));
        parcel.writeInt(77);
        // Reading has to start from the beginning; without rewinding, the cursor sits after the
        // last write.
        parcel.setDataPosition(0);

        SkeletonFrameParcel frameRead = SkeletonFrameParcel.CREATOR.createFromParcel(parcel);
        assertEquals(4, frameRead.width);
        assertEquals(2, frameRead.height);
        assertArrayEquals(frame.bytes, frameRead.bytes);
        assertEquals(9, frameRead.index);
        // The frame's bitmap was never set and is expected to come back as null.
        assertNull(frameRead.bitmap);
        SkeletonOptionsParcel options = SkeletonOptionsParcel.CREATOR.createFromParcel(parcel);
        assertEquals(2, options.algoType);
        assertEquals("fast", options.bundle.getString("mode"));
        assertNull(SkeletonOptionsParcel.CREATOR.createFromParcel(parcel).bundle);
        List<SkeletonParcel> skeletons = parcel.createTypedArrayList(SkeletonParcel.CREATOR);
        assertEquals(2, skeletons.size());
        // The second list element is checked, so both copies of the same skeleton must be written
        // in full.
        JointParcel joint = skeletons.get(1).joints.get(0);
        assertEquals(1f, joint.x, 0);
        assertNull(joint.y);
        assertEquals(3f, joint.z, 0);
        assertEquals(1f, skeletons.get(1).jointRot.get(0).w, 0);
        assertEquals(Arrays.asList(0.5f, 0.25f), skeletons.get(1).shift);
        // 77 reads back only if every CREATOR above consumed exactly its own bytes.
        assertEquals(77, parcel.readInt());
        parcel.recycle();
    }
}
