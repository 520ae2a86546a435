/*
 * Runs CaptureMaterialActivity in Robolectric, feeding photos straight into its camera callback
 * and sending uploads to the CloudFixture server. click() idles the main looper after each click,
 * so that posted UI work has run before the asserts. takePhotos() writes images into the
 * activity's task folder and hands each one to onSuccess. The upload tests then check the task
 * both in TaskStore and on the server.
 */
package com.privebex.goact.modeling3d.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.huawei.hms.materialgeneratesdk.constants.Modeling3dTextureErrorsMessage;
import com.privebex.goact.modeling3d.R;
import com.privebex.goact.modeling3d.TaskStore;
import com.privebex.stubs.CloudFixture;
import com.privebex.stubs.Modeling3dCloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CaptureMaterialActivityTest {
    private Modeling3dCloudServer server;
    private CaptureMaterialActivity activity;

    @Before
    public void setUp() throws Exception {
        // Kept so that the upload test can ask the server for the task's status.
        server = CloudFixture.server();
        activity = Robolectric.buildActivity(CaptureMaterialActivity.class).setup().get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Plays the camera: hands in count photos taken into the task folder. */
    private void takePhotos(int count) throws Exception {
        // Writes count 1024 by 1024 JPEG files into taskFolder; listFiles gives no fixed order, so
        // the photos arrive in any order.
        for (File photo : CloudFixture.photos(activity.taskFolder, count, 1024, 1024, "jpg").listFiles()) {
            activity.onSuccess(photo, null);
        }
    }

    @Test
    public void tipsShowUntilSureAndBackCloses() {
        assertEquals(View.VISIBLE, activity.rlTopTips.getVisibility());
        click(R.id.tv_sure);
        assertEquals(View.GONE, activity.rlTopTips.getVisibility());
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photosTakenAreShownUpToFive() throws Exception {
        takePhotos(5);
        assertEquals(5, activity.recyclerView.getAdapter().getItemCount());
        // With five photos already listed, another capture is refused and a tip is shown.
        click(R.id.iv_capture);
        assertEquals("At most 5 photos.", activity.tvTip.getText().toString());
    }

    @Test
    public void uploadCreatesAMaterialTaskWithThePhotos() throws Exception {
        takePhotos(2);
        click(R.id.tv_upload);
        CloudFixture.awaitOnMainLooper(() -> activity.tvTip.getText().toString().startsWith("Uploaded"));
        List<String> materials = TaskStore.list(activity, TaskStore.MATERIAL);
        assertEquals(1, materials.size());
        // The task id stored locally is found on the server, and that task has run through to
        // COMPLETED.
        assertEquals(Modeling3dCloudServer.COMPLETED, server.task(materials.get(0)).status);
    }

    @Test
    public void uploadWithoutPhotosShowsTheSdksError() throws Exception {
        click(R.id.tv_upload);
        // The tip shows the SDK's own message for 1213, unchanged.
        String error = Modeling3dTextureErrorsMessage.getMsg(1213);
        CloudFixture.awaitOnMainLooper(() -> activity.tvTip.getText().toString().equals(error));
    }
}
