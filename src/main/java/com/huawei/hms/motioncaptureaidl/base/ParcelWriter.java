/*
 * Each field is written with a placeholder size that finish fills in once the value is out. The
 * object header uses the same trick for its length, so nested objects written through
 * writeParcelable get their own correct sizes. Calls must pair up: beginObjectHeader before the
 * fields, and finishObjectHeader with its token after them, or the length stays 0 and ParcelReader
 * finds no fields.
 */
package com.huawei.hms.motioncaptureaidl.base;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Writes an object as id-tagged fields: an object header (a magic int and the length of what
 * follows), then per field its id, the size of its value and the value. A null value is written
 * as an empty field when writeNull is set and left out otherwise. ParcelReader reads it back.
 */
public class ParcelWriter {
    /**
     * ParcelReader compares against this value to find the start of an object.
     */
    static final int OBJECT_HEADER = 0x4F450000;

    private final Parcel out;

    public ParcelWriter(Parcel out) {
        this.out = out;
    }

    /**
     * @return the token to hand to finishObjectHeader once the fields are written
     */
    public int beginObjectHeader() {
        out.writeInt(OBJECT_HEADER);
        return begin();
    }

    public void finishObjectHeader(int token) {
        finish(token);
    }

    /**
     * Always written, since an int has no null case.
     */
    public void writeInt(int id, int value) {
        int token = beginField(id);
        out.writeInt(value);
        finish(token);
    }

    public void writeFloatObject(int id, Float value, boolean writeNull) {
        if (present(id, value, writeNull)) {
            int token = beginField(id);
            out.writeFloat(value);
            finish(token);
        }
    }

    public void writeParcelable(int id, Parcelable value, int flags, boolean writeNull) {
        if (present(id, value, writeNull)) {
            int token = beginField(id);
            value.writeToParcel(out, flags);
            finish(token);
        }
    }

    public void writeByteArray(int id, byte[] value, boolean writeNull) {
        if (present(id, value, writeNull)) {
            int token = beginField(id);
            out.writeByteArray(value);
            finish(token);
        }
    }

    public void writeBundle(int id, Bundle value, boolean writeNull) {
        if (present(id, value, writeNull)) {
            int token = beginField(id);
            out.writeBundle(value);
            finish(token);
        }
    }

    public <T extends Parcelable> void writeTypedList(int id, List<T> value, boolean writeNull) {
        if (present(id, value, writeNull)) {
            int token = beginField(id);
            out.writeTypedList(value);
            finish(token);
        }
    }

    public void writeFloatList(int id, List<Float> value, boolean writeNull) {
        if (present(id, value, writeNull)) {
            int token = beginField(id);
            out.writeInt(value.size());
            for (Float item : value) {
                out.writeFloat(item);
            }
            finish(token);
        }
    }

    /** True when the value is there; a null one is written as an empty field if writeNull. */
    private boolean present(int id, Object value, boolean writeNull) {
        // With writeNull false, a null is skipped entirely, and the reader returns its default
        // either way.
        if (value == null && writeNull) {
            out.writeInt(id);
            out.writeInt(0);
        }
        return value != null;
    }

    private int beginField(int id) {
        out.writeInt(id);
        return begin();
    }

    /** Leaves room for a size and returns where what it measures starts. */
    private int begin() {
        // For example, if this placeholder goes at position 100, the token is 104, and finish
        // later writes the size at 100.
        out.writeInt(0);
        return out.dataPosition();
    }

    /**
     * Measures from the token to the current position, writes that size into the placeholder 4
     * bytes before the token, and moves back to the end. With token 104 and a 4-byte int written,
     * end is 108, so 4 goes at 100 and writing resumes at 108.
     */
    private void finish(int token) {
        int end = out.dataPosition();
        out.setDataPosition(token - 4);
        out.writeInt(end - token);
        out.setDataPosition(end);
    }
}
