/*
 * Shows the home tiles: counts of model and material task ids from TaskStore, refreshed on each
 * resume, and clicks that open the create screens, list stored tasks with their cloud status, or
 * upload picked photos as a new model. Cloud calls block, so they go to one worker thread and come
 * back through runOnUi, which drops the work once the activity or view is gone. onCreate
 * initializes both SDKs with the application context before any of this runs, and the photo
 * picker's launcher is registered as a field so it exists before the fragment starts.
 */
package com.privebex.goact.modeling3d.ui.fragment;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureEngine;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTexturePreviewListener;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureTaskUtils;
import com.huawei.hms.motioncapturesdk.api.MotionCaptureFlags;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructTaskUtils;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadListener;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructUploadResult;
import com.privebex.goact.modeling3d.R;
import com.privebex.goact.modeling3d.TaskStore;
import com.privebex.goact.modeling3d.ui.activity.CaptureMaterialActivity;
import com.privebex.goact.modeling3d.ui.activity.EmptySelectActivity;
import com.privebex.goact.modeling3d.ui.activity.NewScanActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import butterknife.Unbinder;

/**
 * The home tiles: counts of the app's model and material tasks and the ways to create or open them.
 */
public class HomeFragment extends Fragment {
    TextView tvModelNum;
    TextView tvMaterialNum;

    /**
     * One thread for listing, previewing and uploading, so these jobs run in the order they were
     * started.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Registered at construction, since the activity result API requires registration before the
     * fragment is started; the picked Uris go to uploadPhotos.
     */
    private final ActivityResultLauncher<String> pickPhotos =
            registerForActivityResult(new ActivityResultContracts.GetMultipleContents(), this::uploadPhotos);
    private Unbinder unbinder;
    /**
     * The application context outlives the view, so jobs on the worker use it instead of the
     * activity, and it stays usable after the fragment detaches when requireContext would throw.
     */
    private Context appContext;

    /** Tells the user of a failed preview. */
    private final class PreviewError implements Modeling3dReconstructPreviewListener, Modeling3dTexturePreviewListener {
        @Override
        public void onResult(String taskId, Object ext) {
        }

        @Override
        public void onError(String taskId, int errorCode, String message) {
            toast(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = requireContext().getApplicationContext();
        ReconstructApplication.initialize(appContext);
        MaterialGenApplication.initialize(appContext);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        unbinder = new HomeFragment_ViewBinding(this, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are read again on every resume, so a task added from a scan screen shows when the
        // user comes back.
        showCounts();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        worker.shutdown();
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_create_model:
                startActivity(new Intent(requireContext(), EmptySelectActivity.class));
                break;
            case R.id.rl_create_material:
                startActivity(new Intent(requireContext(), CaptureMaterialActivity.class));
                break;
            case R.id.rl_my_model:
                // Listing queries the cloud once for every stored task, so it runs on the worker.
                worker.execute(() -> showTasks(TaskStore.MODEL, R.string.my_model));
                break;
            case R.id.rl_my_material:
                worker.execute(() -> showTasks(TaskStore.MATERIAL, R.string.my_material));
                break;
            case R.id.rl_create_motion:
                if (!MotionCaptureFlags.ENABLED) {
                    toast(getString(R.string.motion_off));
                }
                break;
            case R.id.rl_upload_file:
                pickPhotos.launch("image/jpeg");
                break;
            default:
                break;
        }
    }

    private void showCounts() {
        tvModelNum.setText(getString(R.string.model_count, TaskStore.list(appContext, TaskStore.MODEL).size()));
        tvMaterialNum.setText(getString(R.string.material_count, TaskStore.list(appContext, TaskStore.MATERIAL).size()));
    }

    /** Runs off the UI thread: lists the tasks of a kind with each one's status from the cloud. */
    private void showTasks(String kind, int title) {
        List<String> ids = TaskStore.list(appContext, kind);
        String[] statusNames = appContext.getResources().getStringArray(R.array.task_status);
        String[] items = new String[ids.size()];
        for (int i = 0; i < items.length; i++) {
            // One blocking query per id, chosen by kind: model ids go to the reconstruction SDK,
            // every other kind to the texture SDK.
            int status = kind.equals(TaskStore.MODEL)
                    ? Modeling3dReconstructTaskUtils.getInstance(appContext).queryTask(ids.get(i)).getStatus()
                    : Modeling3dTextureTaskUtils.getInstance(appContext).queryTask(ids.get(i)).getStatus();
            // Known statuses show by name, others by number: with a five-name array, status 3
            // shows the fourth name while status 7 or -1 shows the number itself.
            items[i] = ids.get(i) + ": " + (status >= 0 && status < statusNames.length ? statusNames[status] : status);
        }
        runOnUi(() -> new AlertDialog.Builder(requireContext()).setTitle(title)
                .setItems(items, (dialog, which) -> preview(kind, ids.get(which))).show());
    }

    private void preview(String kind, String taskId) {
        if (kind.equals(TaskStore.MATERIAL)) {
            // The material preview starts straight from the dialog's click, on the UI thread.
            Modeling3dTextureEngine.getInstance(appContext).previewTexture(taskId, appContext, new PreviewError());
        } else {
            // The reconstruction engine waits for the cloud before it opens the preview.
            worker.execute(() -> Modeling3dReconstructEngine.getInstance(appContext).previewModelWithConfig(taskId,
                    appContext, new Modeling3dReconstructPreviewConfig.Factory().create(), new PreviewError()));
        }
    }

    /** Copies the picked photos into a new folder and uploads it as a new model task. */
    private void uploadPhotos(List<Uri> photos) {
        // An empty list, as when the picker is closed without a choice, does nothing.
        if (photos.isEmpty()) {
            return;
        }
        ContentResolver resolver = appContext.getContentResolver();
        worker.execute(() -> {
            // A new folder per pick, named by the current time, so copies from earlier picks never
            // mix in; files are numbered from IMG_1.jpg in the picked order.
            File folder = new File(appContext.getFilesDir(), "uploads/" + System.currentTimeMillis());
            folder.mkdirs();
            try {
                for (int i = 0; i < photos.size(); i++) {
                    try (InputStream in = resolver.openInputStream(photos.get(i))) {
                        Files.copy(in, new File(folder, "IMG_" + (i + 1) + ".jpg").toPath());
                    }
                }
            } catch (IOException e) {
                toast(e.getMessage());
                return;
            }
            // Runs on this worker thread, which uploadModel needs because it blocks.
            NewScanActivity.uploadModel(appContext, folder, new Modeling3dReconstructUploadListener() {
                @Override
                public void onUploadProgress(String taskId, double progress, Object ext) {
                }

                @Override
                public void onResult(String taskId, Modeling3dReconstructUploadResult result, Object ext) {
                    toast(appContext.getString(R.string.model_uploaded));
                }

                @Override
                public void onError(String taskId, int errorCode, String message) {
                    toast(message);
                }
            });
            // uploadModel has returned by now, so TaskStore already holds the new id when creation
            // succeeded, and the count shows it.
            runOnUi(this::showCounts);
        });
    }

    private void toast(String message) {
        // Goes through runOnUi, so a message from a job that ends after the view is gone is
        // dropped.
        runOnUi(() -> Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show());
    }

    /** Runs on the UI thread while the fragment's view is there. */
    private void runOnUi(Runnable action) {
        if (getActivity() != null) {
            // The view's presence is checked again when the action runs, since the view may go
            // between posting and running; tvModelNum, filled by the view binding, serves as the
            // sign.
            getActivity().runOnUiThread(() -> {
                if (tvModelNum != null) {
                    action.run();
                }
            });
        }
    }
}
