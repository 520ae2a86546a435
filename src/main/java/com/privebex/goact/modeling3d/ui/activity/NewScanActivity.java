/*
 * Runs one scan: each capture writes a photo into a folder made for this screen, and Done hands
 * the folder to uploadModel on a single worker thread. uploadModel creates a reconstruction task,
 * records its id in TaskStore and uploads the folder. On success the listener looks up where the
 * device last was and, on the UI thread, fills MainActivity's static fields with the task id, a
 * copy of the photo list, province and city before closing the screen. uploadModel is static so
 * HomeFragment reuses it for picked photos.
 */
package com.privebex.goact.modeling3d.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructInitResult;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;
import com.privebex.cameratakelib.CameraTake;
import com.privebex.cameratakelib.listener.CameraTakeListener;
import com.privebex.goact.R;
import com.privebex.goact.modeling3d.TaskStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the photos of a scan into a folder of its own, then creates a model task, uploads the
 * folder and hands the task and the place it was taken to the page through MainActivity.
 */
public class NewScanActivity extends AppCompatActivity implements CameraTakeListener {
    /** The scan chosen in EmptySelectActivity, a string resource id. */
    public static final String EXTRA_SCAN_MODE = "scan_mode";

    private static final String TAG = "NewScanActivity";

    /**
     * Holds only photos whose capture succeeded; its size also numbers the next file.
     */
    private final List<File> photos = new ArrayList<>();
    /**
     * One thread, so uploads never run on the UI thread and run one at a time; a second tap on
     * Done queues a second upload behind the first.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    File scanFolder;
    Geocoder geocoder;
    private CameraTake cameraTake;
    private TextView tvPhotoCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_scan);
        ReconstructApplication.initialize(getApplicationContext());
        // Named by the current time in milliseconds, so each screen writes to its own folder under
        // scans/; mkdirs also creates scans/ on first use.
        scanFolder = new File(getFilesDir(), "scans/" + System.currentTimeMillis());
        scanFolder.mkdirs();
        geocoder = new Geocoder(this);
        // Defaults to 0 when the extra is missing; 0 is never a valid resource id, so it means the
        // layout's own label stays.
        int scanMode = getIntent().getIntExtra(EXTRA_SCAN_MODE, 0);
        if (scanMode != 0) {
            ((TextView) findViewById(R.id.tv_scan_mode)).setText(scanMode);
        }
        tvPhotoCount = findViewById(R.id.tv_photo_count);
        tvPhotoCount.setText(getString(R.string.photo_count, 0));
        cameraTake = new CameraTake(this, findViewById(R.id.preview_view), this);
        // The file name comes from the count of successful photos: after two, the next capture
        // goes to IMG_3.jpg, and a failed capture leaves the count unchanged so the retry reuses
        // that name.
        findViewById(R.id.btn_capture).setOnClickListener(v -> cameraTake.take(
                new File(scanFolder, "IMG_" + (photos.size() + 1) + ".jpg"), getString(R.string.camera_not_ready)));
        findViewById(R.id.btn_done).setOnClickListener(v -> worker.execute(this::upload));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        worker.shutdown();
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

    /**
     * Creates a model task, keeps its id in the app's task store and uploads folder to it. It
     * blocks, so it runs off the UI thread; the listener hears the outcome, or the creation's error.
     */
    public static void uploadModel(Context context, File folder, Modeling3dReconstructUploadListener listener) {
        Modeling3dReconstructEngine engine = Modeling3dReconstructEngine.getInstance(context);
        // A failed creation stops here with a null task id, before anything is stored or uploaded.
        Modeling3dReconstructInitResult init = engine.initTask(
                new Modeling3dReconstructSetting.Factory().setReconstructMode(0).create());
        if (init.getRetCode() != 0) {
            listener.onError(null, init.getRetCode(), init.getRetMsg());
            return;
        }
        // The id is stored before the upload starts, so the task appears in the home counts even
        // if the upload then fails.
        TaskStore.add(context, TaskStore.MODEL, init.getTaskId());
        engine.setReconstructUploadListener(listener);
        engine.uploadFile(init.getTaskId(), folder.getPath());
    }

    private void upload() {
        uploadModel(getApplicationContext(), scanFolder, new Modeling3dReconstructUploadListener() {
            @Override
            public void onUploadProgress(String taskId, double progress, Object ext) {
            }

            @Override
            public void onResult(String taskId, Modeling3dReconstructUploadResult result, Object ext) {
                // Looked up before the hop to the UI thread, since the geocoder lookup can block.
                Address place = lastPlace();
                runOnUiThread(() -> {
                    MainActivity.taskId = taskId;
                    // A copy, so the list MainActivity holds does not follow later changes to this
                    // screen's list.
                    MainActivity.photos = new ArrayList<>(photos);
                    // A missing place, or a missing part of one, becomes an empty string, so after
                    // a successful scan these fields are never null.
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
    }

    /** The address of the device's last known location, or null. */
    private Address lastPlace() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // A GPS fix is tried first, the network fix only when GPS has none.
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
