/*
 * Stand-in for the HMS Core motion-capture module's detector. It has no model: it finds the
 * brightness of the frame it is given (the first width*height bytes as luminance, or the bitmap's
 * pixels), and places one skeleton's joints around that brightness' centre in proportion to its
 * spread, each unrotated. A frame with no brightness has no skeleton.
 */
package com.huawei.hms.motioncapturemodule;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.motioncaptureaidl.IRemoteSkeletonDelegate;
import com.huawei.hms.motioncaptureaidl.JointParcel;
import com.huawei.hms.motioncaptureaidl.JointRotParcel;
import com.huawei.hms.motioncaptureaidl.SkeletonFrameParcel;
import com.huawei.hms.motioncaptureaidl.SkeletonOptionsParcel;
import com.huawei.hms.motioncaptureaidl.SkeletonParcel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SkeletonDetector extends IRemoteSkeletonDelegate.Stub {
    /** Joint offsets from the centre, in spreads: head, neck, hands, pelvis, feet. */
    private static final float[][] BODY = {{0, -1.5f}, {0, -1}, {-1, -0.5f}, {1, -0.5f}, {0, 0}, {-0.5f, 1.5f}, {0.5f, 1.5f}};

    private Context context;

    /** 0 once the caller's context is known, -1 without it. */
    @Override
    public int initialize(IObjectWrapper wrapper, SkeletonOptionsParcel options) {
        Object unwrapped = ObjectWrapper.unwrap(wrapper);
        context = unwrapped instanceof Context ? (Context) unwrapped : null;
        return context == null ? -1 : 0;
    }

    /** No skeleton before initialize or without brightness; otherwise one. */
    @Override
    public List<SkeletonParcel> detect(Bundle bundle, SkeletonFrameParcel frame, SkeletonOptionsParcel options) {
        if (context == null || frame == null || frame.width <= 0 || frame.height <= 0) {
            return Collections.emptyList();
        }
        double sum = 0;
        double sumX = 0;
        double sumY = 0;
        double sumSquares = 0;
        for (int y = 0; y < frame.height; y++) {
            for (int x = 0; x < frame.width; x++) {
                double value = brightness(frame, x, y);
                sum += value;
                sumX += value * x;
                sumY += value * y;
                sumSquares += value * ((double) x * x + (double) y * y);
            }
        }
        if (sum == 0) {
            return Collections.emptyList();
        }
        float centreX = (float) (sumX / sum);
        float centreY = (float) (sumY / sum);
        float spread = (float) Math.sqrt(Math.max(sumSquares / sum - centreX * centreX - centreY * centreY, 0) / 2);
        List<JointParcel> joints = new ArrayList<>();
        List<JointRotParcel> rotations = new ArrayList<>();
        for (float[] joint : BODY) {
            joints.add(new JointParcel(centreX + joint[0] * spread, centreY + joint[1] * spread, 0f));
            rotations.add(new JointRotParcel(0f, 0f, 0f, 1f));
        }
        List<Float> shift = new ArrayList<>();
        shift.add(centreX);
        shift.add(centreY);
        shift.add(0f);
        return Collections.singletonList(new SkeletonParcel(joints, rotations, shift));
    }

    @Override
    public int destroy() {
        context = null;
        return 0;
    }

    private static double brightness(SkeletonFrameParcel frame, int x, int y) {
        if (frame.bytes != null && frame.bytes.length >= frame.width * frame.height) {
            return frame.bytes[y * frame.width + x] & 0xff;
        }
        if (frame.bitmap != null && x < frame.bitmap.getWidth() && y < frame.bitmap.getHeight()) {
            int pixel = frame.bitmap.getPixel(x, y);
            return (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3.0;
        }
        return 0;
    }
}
