package com.huawei.hms.objreconstructsdk.controller.cworld;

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
        int[] configAttribs = {12329, 0, 12352, 64, 12351, 12430, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12325, 16,
            12338, 1, 12337, 4, 12344};
        EGLConfig[] configs = new EGLConfig[1];
        int[] configNum = new int[1];
        // Asks for at most one matching config. configNum reports how many were found, so zero
        // means nothing on the display fits the attributes and null is returned.
        egl.eglChooseConfig(display, configAttribs, configs, 1, configNum);
        if (configNum[0] == 0) {
            return null;
        }
        return configs[0];
    }
}
