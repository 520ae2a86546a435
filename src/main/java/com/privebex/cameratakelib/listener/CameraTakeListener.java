/*
 * Callback a capture reports to: the saved file and bitmap, or a failure message.
 */
package com.privebex.cameratakelib.listener;

import android.graphics.Bitmap;

import java.io.File;

public interface CameraTakeListener {
    void onSuccess(File file,Bitmap bitmap);

    void onFail(String message);
}
