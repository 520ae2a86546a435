/*
 * Reads the object header and indexes every field in the constructor, then serves typed reads by
 * id through seek, which jumps to the indexed position. The parcel must be at the header when the
 * constructor runs. For example, with the header at 0, the length sits at 4 and end is 8 plus that
 * length; the first field's id is at 8, its size at 12 and its value at 16.
 */
package com.huawei.hms.motioncaptureaidl.base;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads an object that ParcelWriter wrote. Fields are found by id in any order; an absent or
 * empty field gives the caller's default. finish leaves the parcel at the end of the object, so
 * objects written one after another read back one after another.
 */
public class ParcelReader {
    private final Parcel in;
    private final int end;
    /** Field id to {position of the value, size of the value}. */
    private final Map<Integer, int[]> fields = new HashMap<>();

    public ParcelReader(Parcel in) {
        this.in = in;
        if (in.readInt() != ParcelWriter.OBJECT_HEADER) {
            // readInt has already moved past the header word, so subtracting 4 reports where the
            // header started.
            throw new BadParcelableException("no object header at " + (in.dataPosition() - 4));
        }
        int length = in.readInt();
        end = in.dataPosition() + length;
        // Checked before indexing, so a corrupt length cannot send the loop past the parcel's
        // data.
        if (length < 0 || end > in.dataSize()) {
            throw new BadParcelableException("object of " + length + " bytes overruns the parcel");
        }
        while (in.dataPosition() < end) {
            int id = in.readInt();
            int size = in.readInt();
            // A repeated id overwrites the earlier entry, so the last copy of a field wins.
            fields.put(id, new int[] {in.dataPosition(), size});
            // Skips the value by its size, so fields with unknown ids are passed over unread.
            in.setDataPosition(in.dataPosition() + size);
        }
    }

    /** Moves to the field's value; false when it is absent or empty. */
    private boolean seek(int id) {
        int[] field = fields.get(id);
        // A size of 0 is how ParcelWriter marks a null written with writeNull, so such a field
        // also reads as the default.
        if (field == null || field[1] == 0) {
            return false;
        }
        in.setDataPosition(field[0]);
        return true;
    }

    public int readInt(int id, int defaultValue) {
        return seek(id) ? in.readInt() : defaultValue;
    }

    public Float readFloatObject(int id, Float defaultValue) {
        return seek(id) ? Float.valueOf(in.readFloat()) : defaultValue;
    }

    public <T extends Parcelable> T readParcelable(int id, Parcelable.Creator<T> creator, T defaultValue) {
        return seek(id) ? creator.createFromParcel(in) : defaultValue;
    }

    public byte[] createByteArray(int id, byte[] defaultValue) {
        return seek(id) ? in.createByteArray() : defaultValue;
    }

    public Bundle readBundle(int id, Bundle defaultValue) {
        // Uses this class's loader to build any Parcelable values inside the bundle.
        return seek(id) ? in.readBundle(getClass().getClassLoader()) : defaultValue;
    }

    public <T extends Parcelable> List<T> createTypedList(int id, Parcelable.Creator<T> creator, List<T> defaultValue) {
        return seek(id) ? in.createTypedArrayList(creator) : defaultValue;
    }

    public List<Float> createFloatList(int id, List<Float> defaultValue) {
        if (!seek(id)) {
            return defaultValue;
        }
        // Matches writeFloatList: a count, then that many floats.
        int size = in.readInt();
        List<Float> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(in.readFloat());
        }
        return list;
    }

    /** Leaves the parcel right after the object. */
    public void finish() {
        in.setDataPosition(end);
    }
}
