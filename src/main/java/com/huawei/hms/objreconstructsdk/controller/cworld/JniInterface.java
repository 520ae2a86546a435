/*
 * Static-only bridge to the native preview renderer in the materialRender_native library.
 * createNativeApplication returns a long handle that every other native method takes as its first
 * argument, and destroyNativeApplication releases it. Lifecycle, rotation, scale, surface,
 * background, model-type and render-type calls are forwarded to that native object. The private
 * constructor means the class is used only through its static members.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * OpenGL ES style class to wrap native interface implementation. Provide the interface to preview the 3D model.
 */
public class JniInterface {
    private static final String TAG = JniInterface.class.getSimpleName();

    private static AssetManager mAssetManager;

    static {
        // Runs once on class initialization, before any native method can be called. If the
        // library cannot be found, initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("materialRender_native");
    }

    private JniInterface() {
    }

    public static void setAssetManager(AssetManager assetManager) {
        mAssetManager = assetManager;
    }

    public static native long createNativeApplication();

    public static native void destroyNativeApplication(long nativeApplication);

    public static native void onResume(long nativeApplication, Context context);

    public static native void onPause(long nativeApplication);

    public static native void onSetRotation(long nativeApplication, float x, float y, float k);

    public static native void onSetScale(long nativeApplication, float k);

    public static native void onGlSurfaceCreated(long nativeApplication, String filePath, String previewPath, int w,
                                                 int h);

    public static native void onGlSurfaceDrawFrame(long nativeApplication);

    public static native void onDisplayGeometryChanged(long nativeApplication, int displayRotation, int w, int h);

    public static native void onSetBackgroundColor(long nativeApplication, float r, float g, float b, float a);

    public static native void onSetModelType(long nativeApplication, int modelType);

    public static native void onSetRenderType(long nativeApplication, int renderType);

    public static native int onGetProgress(long nativeApplication);

}
