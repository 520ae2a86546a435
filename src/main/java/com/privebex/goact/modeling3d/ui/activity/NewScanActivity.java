package com.privebex.goact.modeling3d.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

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
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructInitResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;
import com.privebex.cameratakelib.listener.CameraTakeListener;
import com.privebex.goact.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the photos of a scan into a folder of its own, then creates a model task, uploads the
 * folder and hands the task and the place it was taken to the page through MainActivity.
 */
public class NewScanActivity extends AppCompatActivity implements CameraTakeListener {
    private static final String TAG = "NewScanActivity";

    private final List<File> photos = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    File scanFolder;
    Geocoder geocoder;
    private ImageCapture imageCapture;
    private TextView tvPhotoCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_scan);
        ReconstructApplication.initialize(getApplicationContext());
        scanFolder = new File(getFilesDir(), "scans/" + System.currentTimeMillis());
        scanFolder.mkdirs();
        geocoder = new Geocoder(this);
        tvPhotoCount = findViewById(R.id.tv_photo_count);
        tvPhotoCount.setText(getString(R.string.photo_count, 0));
        findViewById(R.id.btn_capture).setOnClickListener(v -> takePhoto());
        findViewById(R.id.btn_done).setOnClickListener(v -> worker.execute(this::upload));
        startCamera(findViewById(R.id.preview_view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        worker.shutdown();
    }

    private void startCamera(PreviewView previewView) {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        future.addListener(() -> {
            try {
                ProcessCameraProvider provider = future.get();
                if (isDestroyed()) {
                    return;
                }
                Preview preview = new Preview.Builder().build();
                preview.setSurfaceProvider(previewView.getSurfaceProvider());
                ImageCapture capture = new ImageCapture.Builder().build();
                provider.unbindAll();
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture);
                imageCapture = capture;
            } catch (ExecutionException | InterruptedException | IllegalArgumentException e) {
                onFail(e.getMessage());
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void takePhoto() {
        if (imageCapture == null) {
            onFail(getString(R.string.camera_not_ready));
            return;
        }
        File photo = new File(scanFolder, "IMG_" + (photos.size() + 1) + ".jpg");
        imageCapture.takePicture(new ImageCapture.OutputFileOptions.Builder(photo).build(),
                ContextCompat.getMainExecutor(this), new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(@NonNull ImageCapture.OutputFileResults results) {
                        BitmapFactory.Options thumbnail = new BitmapFactory.Options();
                        thumbnail.inSampleSize = 8;
                        onSuccess(photo, BitmapFactory.decodeFile(photo.getPath(), thumbnail));
                    }

                    @Override
                    public void onError(@NonNull ImageCaptureException e) {
                        onFail(e.getMessage());
                    }
                });
    }

    @Override
    public void onSuccess(File file, Bitmap bitmap) {
        photos.add(file);
        tvPhotoCount.setText(getString(R.string.photo_count, photos.size()));
    }

    @Override
    public void onFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Runs off the UI thread: the SDK's calls block. */
    private void upload() {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(getApplicationContext());
        Modeling3dReconstructInitResult init = engine.initTask(
                new Modeling3dReconstructSetting.Factory().setReconstructMode(0).create());
        if (init.getRetCode() != 0) {
            runOnUiThread(() -> onFail(init.getRetMsg()));
            return;
        }
        engine.setReconstructUploadListener(new Modeling3dReconstructUploadListener() {
            @Override
            public void onUploadProgress(String taskId, double progress, Object ext) {
            }

            @Override
            public void onResult(String taskId, Modeling3dReconstructUploadResult result, Object ext) {
                Address place = lastPlace();
                runOnUiThread(() -> {
                    MainActivity.taskId = taskId;
                    MainActivity.photos = new ArrayList<>(photos);
                    MainActivity.province = place == null || place.getAdminArea() == null ? "" : place.getAdminArea();
                    MainActivity.city = place == null || place.getLocality() == null ? "" : place.getLocality();
                    finish();
                });
            }

            @Override
            public void onError(String taskId, int errorCode, String message) {
                runOnUiThread(() -> onFail(message));
            }
        });
        engine.uploadFile(init.getTaskId(), scanFolder.getPath());
    }

    /** The address of the device's last known location, or null. */
    private Address lastPlace() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                List<Address> found = geocoder.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                return found == null || found.isEmpty() ? null : found.get(0);
            }
        } catch (SecurityException | IOException e) {
            Log.w(TAG, "no place for the scan: " + e.getMessage());
        }
        return null;
    }
}
