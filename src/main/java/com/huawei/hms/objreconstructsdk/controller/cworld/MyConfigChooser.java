/*
 * Picks the EGL configuration for a GLSurfaceView by asking EGL for at most one config that
 * matches a fixed attribute list. It returns that config, or null when nothing matches.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import android.opengl.EGLExt;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the EGL config for the preview surface.
 */
public class MyConfigChooser implements GLSurfaceView.EGLConfigChooser {
    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // RGBA 8888, 16-bit depth, 4x multisampling.
        int[] configAttribs = {EGL10.EGL_LEVEL, 0, EGL10.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
            EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_SAMPLE_BUFFERS, 1,
            EGL10.EGL_SAMPLES, 4, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configNum = new int[1];
        // With capacity 1 only the first-ranked match is copied into configs, and configNum
        // receives how many configs were written, 0 or 1.
        egl.eglChooseConfig(display, configAttribs, configs, 1, configNum);
        // A zero count means no config satisfies the list, and null is returned to signal that.
        if (configNum[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
