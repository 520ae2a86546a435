/*
 * Records when the display rotates or the drawing surface changes size, and lets the render loop
 * pass the new geometry to native code once. Either change sets a flag; the renderer polls
 * getDeviceRotation each frame and calls updateArSessionDisplayGeometry, which sends the rotation
 * and size and clears the flag. The listener must be registered for rotations to be noticed and
 * unregistered to stop them.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.WindowManager;

/**
 * Follows the display's rotation and the surface's size, and hands them to the native renderer on
 * the next frame after either changed.
 */
public class DisplayRotationManager implements DisplayManager.DisplayListener {
    private final DisplayManager mDisplayManager;

    private final Display mDisplay;

    /**
     * volatile because display callbacks and onSurfaceChanged set the flag on other threads than
     * the render loop that reads and clears it.
     */
    private volatile boolean mIsDeviceRotation;

    /**
     * Width and height stay 0 until updateViewportRotation first runs.
     */
    private int mViewPx;

    private int mViewPy;

    public DisplayRotationManager(Context context) {
        mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        mDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public void registerDisplayListener() {
        // A null handler delivers callbacks on the calling thread's Looper.
        mDisplayManager.registerDisplayListener(this, null);
    }

    public void unregisterDisplayListener() {
        mDisplayManager.unregisterDisplayListener(this);
    }

    /**
     * True when the geometry changed since it was last handed to the renderer.
     *
     * @return whether the renderer must be told
     */
    public boolean getDeviceRotation() {
        return mIsDeviceRotation;
    }

    /**
     * Called from the renderer's onSurfaceChanged with the surface's size.
     */
    public void updateViewportRotation(int width, int height) {
        mViewPx = width;
        mViewPy = height;
        mIsDeviceRotation = true;
    }

    /**
     * Hands the display rotation and the surface size to the renderer and clears the change.
     */
    public void updateArSessionDisplayGeometry(long nativeApplication) {
        // The rotation is read at send time, so it reflects the display's state now, not when the
        // change was flagged.
        JniInterface.onDisplayGeometryChanged(nativeApplication, mDisplay.getRotation(), mViewPx, mViewPy);
        // Cleared after the call, so a change flagged while sending can be lost; the order keeps
        // the flag set until the geometry has been sent.
        mIsDeviceRotation = false;
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }

    @Override
    public void onDisplayChanged(int displayId) {
        // Any display's change raises the flag, since displayId is not checked.
        mIsDeviceRotation = true;
    }
}
