/*
 * Screen for photographing a material and sending the photos off. CameraTake shoots into a
 * per-visit task folder and reports each saved photo to onSuccess, which adds a thumbnail; the
 * thumbnail count is also the photo count and the next file number. Uploading runs on a single
 * worker thread: it creates a task, records its ID in TaskStore, and uploads the folder, posting
 * progress, success or error back to the UI thread.
 */
package com.privebex.goact.modeling3d.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureEngine;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureInitResult;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureSetting;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureUploadListener;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureUploadResult;
import com.privebex.cameratakelib.CameraTake;
import com.privebex.cameratakelib.listener.CameraTakeListener;
import com.privebex.goact.modeling3d.R;
import com.privebex.goact.modeling3d.TaskStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import butterknife.Unbinder;

/**
 * Takes up to five photos of a material into a task folder, then creates a material task and
 * uploads the folder, telling the user how it goes.
 */
public class CaptureMaterialActivity extends AppCompatActivity implements CameraTakeListener {
    /**
     * Caps the capture button; the same number is shown in the tip once the limit is reached.
     */
    private static final int MAX_PHOTOS = 5;

    /**
     * Package-private so the view binding can assign them. They are unset until the binding runs
     * in onCreate.
     */
    ImageView ivBack;
    TextView tvTitle;
    RelativeLayout rlTop;
    RelativeLayout rlMid;
    ImageView ivCapture;
    TextView tvTip;
    RecyclerView recyclerView;
    TextView tvUpload;
    LinearLayout llImage;
    RelativeLayout rlToast;
    RelativeLayout rlTopTips;
    PreviewView previewView;
    RelativeLayout rlTitle;

    /**
     * A new folder on each onCreate, for example files/materials/1700000000000, whose whole
     * contents are uploaded.
     */
    File taskFolder;
    private final List<Bitmap> thumbnails = new ArrayList<>();
    /**
     * One thread, so repeated upload taps queue and run one after another instead of in parallel.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Unbinder unbinder;
    private CameraTake cameraTake;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_material);
        // Made after setContentView, because the views it refers to come from that layout.
        unbinder = new CaptureMaterialActivity_ViewBinding(this);
        // Must run before the texture engine is used in upload.
        MaterialGenApplication.initialize(getApplicationContext());
        taskFolder = new File(getFilesDir(), "materials/" + System.currentTimeMillis());
        // Created up front so CameraX can write photos into it.
        taskFolder.mkdirs();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new ThumbnailAdapter());
        // Created last, because it reports to this activity, which then updates views and the
        // adapter set up above.
        cameraTake = new CameraTake(this, previewView, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown stops new uploads from being queued but lets one already running finish.
        worker.shutdown();
        unbinder.unbind();
    }

    /**
     * Dispatches by the clicked view's ID; IDs not listed are ignored.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_capture:
                if (thumbnails.size() < MAX_PHOTOS) {
                    // Numbering follows the saved count: after two photos the next file is
                    // IMG_3.jpg.
                    cameraTake.take(new File(taskFolder, "IMG_" + (thumbnails.size() + 1) + ".jpg"),
                            getString(R.string.camera_not_ready));
                } else {
                    tvTip.setText(getString(R.string.material_photos_max, MAX_PHOTOS));
                }
                break;
            case R.id.tv_upload:
                tvTip.setText(R.string.material_uploading);
                // Moved off the UI thread because the task setup call blocks.
                worker.execute(this::upload);
                break;
            case R.id.tv_sure:
                rlTopTips.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(File file, Bitmap bitmap) {
        // Runs on the main thread, since CameraTake delivers its callbacks there, so the list and
        // views can be changed directly.
        thumbnails.add(bitmap);
        // Tells the adapter only about the new last item; after the third photo that is position
        // 2.
        recyclerView.getAdapter().notifyItemInserted(thumbnails.size() - 1);
        tvTip.setText(getString(R.string.photo_count, thumbnails.size()));
    }

    @Override
    public void onFail(String message) {
        tvTip.setText(message);
    }

    /** Runs off the UI thread: the SDK's calls block. */
    private void upload() {
        Modeling3dTextureEngine engine = Modeling3dTextureEngine.getInstance(getApplicationContext());
        Modeling3dTextureInitResult init = engine.initTask(new Modeling3dTextureSetting.Factory().create());
        // A nonzero code means no task was created, so nothing is stored and no upload starts.
        if (init.getRetCode() != 0) {
            // This runs on the worker, so the message is shown through the UI thread.
            runOnUiThread(() -> onFail(init.getRetMsg()));
            return;
        }
        // Recorded before uploading, so the task ID is kept even if the upload later fails.
        TaskStore.add(this, TaskStore.MATERIAL, init.getTaskId());
        // The listener is set before the upload starts, so no progress or result callback is
        // missed.
        engine.setTextureUploadListener(new Modeling3dTextureUploadListener() {
            @Override
            public void onResult(String taskId, Modeling3dTextureUploadResult result, Object obj) {
                runOnUiThread(() -> tvTip.setText(R.string.material_uploaded));
            }

            @Override
            public void onError(String taskId, int errorCode, String errorMessage) {
                runOnUiThread(() -> onFail(errorMessage));
            }

            @Override
            public void onUploadProgress(String taskId, double progress, Object obj) {
                // The cast truncates, so 42.7 percent shows as 42.
                runOnUiThread(() -> tvTip.setText(getString(R.string.material_progress, (int) progress)));
            }
        });
        // The task ID from initTask ties the folder's upload to the task just recorded.
        engine.asyncUploadFile(init.getTaskId(), taskFolder.getPath());
    }

    /** The photos taken, as thumbnails. */
    private class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Width equals the strip's height and height fills it, so each thumbnail cell is
            // square.
            image.setLayoutParams(new ViewGroup.LayoutParams(parent.getHeight(), ViewGroup.LayoutParams.MATCH_PARENT));
            // ViewHolder is abstract, so an empty anonymous subclass is made.
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(thumbnails.get(position));
        }

        @Override
        public int getItemCount() {
            return thumbnails.size();
        }
    }
}
