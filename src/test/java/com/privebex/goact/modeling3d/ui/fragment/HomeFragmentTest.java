/*
 * Robolectric tests of the home screen's tiles in MainActivity: task counts, the create tiles, the
 * model and material lists, the file upload and the motion notice. Each test seeds TaskStore and
 * then builds a fresh activity, so the counts and lists come from what that test stored. Listed
 * tasks are created through the SDK engines against the shared server from CloudFixture, and that
 * server's state decides each row's status text. chooseTheOnlyTask opens a list, checks its single
 * row and picks it, leaving the started preview intent for the test to inspect.
 */
package com.privebex.goact.modeling3d.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureEngine;
import com.huawei.hms.materialgeneratesdk.cloud.Modeling3dTextureSetting;
import com.huawei.hms.materialgeneratesdk.ui.LoadingActivity;
import com.huawei.hms.objreconstructsdk.controller.cworld.PreviewModelActivity;
import com.privebex.goact.modeling3d.R;
import com.privebex.goact.modeling3d.TaskStore;
import com.privebex.goact.modeling3d.ui.activity.CaptureMaterialActivity;
import com.privebex.goact.modeling3d.ui.activity.EmptySelectActivity;
import com.privebex.goact.modeling3d.ui.activity.MainActivity;
import com.privebex.stubs.CloudFixture;
import com.privebex.stubs.Modeling3dCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Modeling3dCloudServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // setUp builds no activity, so each test can seed TaskStore before start() runs.
        server = CloudFixture.server();
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks, then lets the tiles' debouncing take clicks again. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the list behind a tile, checks its one row and chooses it. */
    private void chooseTheOnlyTask(MainActivity main, int tile, String row) throws Exception {
        click(main, tile);
        // The list dialog appears asynchronously, so the looper is pumped until one exists; only
        // its first item is checked, against text such as taskId + ": ready".
        CloudFixture.awaitOnMainLooper(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(row, shadowOf(list).getItems()[0].toString());
        shadowOf(list).clickOnItem(0);
        // Picking an item starts the preview only after further work. peek waits on the
        // application's queue without removing the intent, which the caller then takes with
        // getNextStartedActivity.
        CloudFixture.awaitOnMainLooper(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void countsShowTheAppsTasks() {
        // Two model ids and one material id give "2 models" and "1 materials"; the label stays
        // plural even for one.
        TaskStore.add(app, TaskStore.MODEL, "11");
        TaskStore.add(app, TaskStore.MODEL, "12");
        TaskStore.add(app, TaskStore.MATERIAL, "13");
        MainActivity main = start();
        assertEquals("2 models", text(main, R.id.tv_model_num));
        assertEquals("1 materials", text(main, R.id.tv_material_num));
    }

    @Test
    public void createTilesOpenTheirScreens() {
        MainActivity main = start();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // material tile's intent.
        click(main, R.id.rl_create_model);
        assertEquals(EmptySelectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.rl_create_material);
        assertEquals(CaptureMaterialActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myModelsListsEachWithItsStatusAndPreviewsTheChosenOne() throws Exception {
        // reconstructedTask uploads 20 photos and waits for the upload result, and the server then
        // completes the task, so its row reads "ready".
        String taskId = CloudFixture.reconstructedTask(app);
        TaskStore.add(app, TaskStore.MODEL, taskId);
        chooseTheOnlyTask(start(), R.id.rl_my_model, taskId + ": ready");
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewModelActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(taskId, preview.getStringExtra("taskId"));
    }

    @Test
    public void myMaterialsListsEachWithItsStatusAndPreviewsTheChosenOne() throws Exception {
        // The activity starts before the texture task exists, so the test relies on the list being
        // read when the tile is clicked, not at start.
        MainActivity main = start();
        // initTask with default settings only creates the task, with no upload, so the expected
        // row status is "created".
        String taskId = Modeling3dTextureEngine.getInstance(app)
                .initTask(new Modeling3dTextureSetting.Factory().create()).getTaskId();
        TaskStore.add(app, TaskStore.MATERIAL, taskId);
        chooseTheOnlyTask(main, R.id.rl_my_material, taskId + ": created");
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(taskId, preview.getStringExtra("taskId"));
    }

    @Test
    public void uploadFileSendsThePickedPhotosAsANewModel() throws Exception {
        MainActivity main = start();
        click(main, R.id.rl_upload_file);
        // The tile must start a picker for result with ACTION_GET_CONTENT; its intent is kept so
        // the result below can answer it.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        // Twenty generated JPEGs are returned as ClipData of file URIs, with the first as the
        // clip's own item and the rest added, as a multi-select picker reports several files.
        File[] picked = CloudFixture.photos(new File(app.getCacheDir(), "picked"), 20, 1280, 720, "jpg").listFiles();
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(picked[0]));
        for (int i = 1; i < picked.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(picked[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // receiveResult hands RESULT_OK and the clip to the activity; the upload runs
        // asynchronously, so the test waits for the success toast.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, result);
        CloudFixture.awaitOnMainLooper(() -> ShadowToast.showedToast("The photos went up as a new model."));

        // Exactly one model id must be in TaskStore, its server task must hold all 20 images, and
        // the count must read "1 models" without the activity being restarted.
        List<String> models = TaskStore.list(app, TaskStore.MODEL);
        assertEquals(1, models.size());
        assertEquals(20, server.task(models.get(0)).images.size());
        assertEquals("1 models", text(main, R.id.tv_model_num));
    }

    @Test
    public void createMotionSaysMotionCaptureIsOff() {
        // The toast is read right after the click's looper idle with no waiting, so the notice
        // must be shown without background work.
        click(start(), R.id.rl_create_motion);
        assertEquals("Motion capture is off.", ShadowToast.getTextOfLatestToast());
    }
}
