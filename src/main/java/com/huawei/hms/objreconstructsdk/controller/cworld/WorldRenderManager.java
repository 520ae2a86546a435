/*
 * Drives a GLSurfaceView by forwarding its surface and frame callbacks to native rendering code
 * through JniInterface, using a native handle supplied through setNativeApplication. Surface
 * creation points the native side at a mesh_texture.obj file in the activity's cache directory and
 * passes it the render type, background color and screen size. Each later frame may refresh
 * display geometry from the rotation manager, then draws. After the first drawn frame the listener
 * is told progress is 100, once per instance.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WorldRenderManager implements GLSurfaceView.Renderer {
    private static final float GL_CLEAR_COLOR_BLUE = 0.1f;
    private static final float GL_CLEAR_COLOR_GREEN = 0.1f;
    private static final float GL_CLEAR_COLOR_RED = 0.1f;
    private static final float GL_CLEAR_COLOR_ALPHA = 1.0f;

    /**
     * Native handle passed to every JniInterface call; 0 means not set, and onDrawFrame skips
     * drawing while it is 0.
     */
    private long mNativeApplication;
    private String filePath;

    private final PreviewModelActivity mActivity;
    private boolean mOnResult = false;
    private DisplayRotationManager mDisplayRotationManager;
    PreviewModelActivity.NetWorkDealListener listener;

    public WorldRenderManager(PreviewModelActivity activity, PreviewModelActivity.NetWorkDealListener listener) {
        mActivity = activity;
        this.listener = listener;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The renderer's lock is held for the whole frame, so the geometry update, the draw and
        // the one-time report happen as one step.
        synchronized (this) {
            if (mNativeApplication == 0) {
                return;
            }

            // Geometry is pushed to native only when the rotation manager reports true from
            // getDeviceRotation, and this happens before the draw call.
            if (mDisplayRotationManager != null && mDisplayRotationManager.getDeviceRotation()) {
                mDisplayRotationManager.updateArSessionDisplayGeometry(mNativeApplication);
            }
            JniInterface.onGlSurfaceDrawFrame(mNativeApplication);
            // Report completion once, after the first rendered frame
            if (!mOnResult) {
                listener.onProgress(100);
                mOnResult = true;
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mDisplayRotationManager != null) {
            mDisplayRotationManager.updateViewportRotation(width, height);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        filePath = mActivity.getCacheDir().getPath() + File.separator + "mesh_texture.obj";
        // The GL clear color here is dark grey (0.1, 0.1, 0.1), while the native background set
        // below is black.
        GLES20.glClearColor(GL_CLEAR_COLOR_RED, GL_CLEAR_COLOR_GREEN, GL_CLEAR_COLOR_BLUE, GL_CLEAR_COLOR_ALPHA);
        DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
        JniInterface.onSetRenderType(mNativeApplication, 1);
        JniInterface.onSetBackgroundColor(mNativeApplication, 0.0f, 0.0f, 0.0f, 1.0f);
        JniInterface.onGlSurfaceCreated(mNativeApplication, filePath, "", displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public void setDisplayRotationManage(DisplayRotationManager displayRotationManager) {
        this.mDisplayRotationManager = displayRotationManager;
    }

    public void setNativeApplication(long nativeApplication) {
        this.mNativeApplication = nativeApplication;
    }


}
