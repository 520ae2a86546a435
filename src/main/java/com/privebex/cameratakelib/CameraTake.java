/*
 * Binds CameraX's preview and still capture to the activity's lifecycle on the back camera, then
 * saves photos to given files. The camera provider arrives asynchronously, so capture becomes
 * possible only once imageCapture is set. Every callback runs on the main executor, so the
 * listener may touch views directly.
 */
package com.privebex.cameratakelib;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.google.common.util.concurrent.ListenableFuture;
import com.privebex.cameratakelib.listener.CameraTakeListener;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Shows the back camera in a PreviewView and takes photos into files with CameraX, reporting each
 * saved photo, with a thumbnail, or each failure to a CameraTakeListener.
 */
public class CameraTake {
    private final AppCompatActivity activity;
    private final CameraTakeListener listener;
    /**
     * Stays null until the provider is bound, and take uses that null as its not-ready signal.
     */
    private ImageCapture imageCapture;

    public CameraTake(AppCompatActivity activity, PreviewView previewView, CameraTakeListener listener) {
        this.activity = activity;
        this.listener = listener;
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(activity);
        // Runs on the main thread once the provider future completes.
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                // The future can finish after the activity is gone, and binding then would be
                // pointless, so setup stops here.
                if (activity.isDestroyed()) {
                    return;
                }
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                ImageCapture capture = new ImageCapture.Builder().build();
                // Clears use cases bound earlier, so a second CameraTake on the same provider does
                // not conflict.
                provider.unbindAll();
                // bindToLifecycle throws IllegalArgumentException when no camera matches the
                // selector, which is caught below and passed to onFail.
                provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture);
                // Assigned only after a successful bind, so take never uses a capture that is not
                // bound.
                imageCapture = capture;
            } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                // Setup failures go to onFail with the exception's message, which may be null.
                listener.onFail(e.getMessage());
            }
        }, ContextCompat.getMainExecutor(activity));
    }

    /**
     * Takes a photo into photo.
     *
     * @param notReady what the listener is told while the camera is not ready
     */
    public void take(File photo, String notReady) {
        // Before the provider is bound, the caller's own text is reported, so it can be localized.
        if (imageCapture == null) {
            listener.onFail(notReady);
            return;
        }
        // The saved JPEG goes straight to the given file, and callbacks run on the main thread.
        imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(photo).build(),
                ContextCompat.getMainExecutor(activity), new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults results) {
                        BitmapFactory.Options thumbnail = new BitmapFactory.Options();
                        // A sample size of 8 shrinks each side by 8, so a 4000x3000 photo decodes
                        // to 500x375, 1/64 of the pixels.
                        thumbnail.inSampleSize = 8;
                        listener.onSuccess(photo, BitmapFactory.decodeFile(photo.getPath(), thumbnail));
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException e) {
                        listener.onFail(e.getMessage());
                    }
                });
    }
}
