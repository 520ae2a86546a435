/*
 * Runs the engine's model preview from start to finish in Robolectric against the CloudFixture
 * server. Each test asks the engine for a preview, then open() takes the PreviewModelActivity the
 * engine started and waits until the activity shows a surface or reports an error. Reported
 * records what the listener received. lastRendererState() returns the newest line logged under the
 * materialRender tag, and the assertions search that line for the drawn state. touch() builds
 * multi-pointer MotionEvents so that gestures can be replayed on the surface.
 */
package com.huawei.hms.objreconstructsdk.controller.cworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.objreconstruct.R;
import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.client.RestClientManager;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructEngine;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewConfig;
import com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructPreviewListener;
import com.huawei.hms.objreconstructsdk.util.DownLoadUrlUtils;
import com.privebex.stubs.CloudFixture;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewModelActivityTest {
    private Application app;
    private Modeling3dReconstructEngine engine;

    /** What the preview reported. */
    static class Reported implements Modeling3dReconstructPreviewListener {
        /**
         * Counted in onResult; volatile so that a write from whichever thread calls the listener
         * is seen by the polling waits.
         */
        volatile int results;
        /**
         * Holds only the last code reported; 0 means no error so far, which is the value open()
         * checks to keep waiting.
         */
        volatile int errorCode;

        @Override
        public void onResult(String taskId, Object ext) {
            results++;
        }

        @Override
        public void onError(String taskId, int code, String message) {
            errorCode = code;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server must be up, and the application initialized, before getInstance takes the
        // same Application.
        CloudFixture.server();
        app = RuntimeEnvironment.getApplication();
        ReconstructApplication.initialize(app);
        engine = Modeling3dReconstructEngine.getInstance(app);
    }

    @After
    public void tearDown() {
        engine.close();
    }

    /** Opens the preview that the engine started and waits until its model is downloaded and shown. */
    private ActivityController<PreviewModelActivity> open(Reported reported) throws Exception {
        // The engine starts the preview by intent, so the intent is taken from the application's
        // queue; if nothing was started it is null and the next line throws.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewModelActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PreviewModelActivity> controller = Robolectric.buildActivity(PreviewModelActivity.class, started).setup();
        ViewGroup content = controller.get().findViewById(R.id.rl_content);
        // The surface is added to rl_content once the model is shown, and a reported error also
        // ends the wait, so a failed download cannot hang the test.
        CloudFixture.awaitOnMainLooper(() -> content.getChildCount() > 0 || reported.errorCode != 0);
        return controller;
    }

    private static String lastRendererState() {
        // Assumes the renderer has logged at least once; with no entries the index is -1 and get
        // throws.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("materialRender");
        return logs.get(logs.size() - 1).msg;
    }

    /**
     * Each row of points is {pointer id, x, y}; the id is stored apart from the array index, so a
     * caller can give ids that differ from indices.
     */
    private static MotionEvent touch(int action, float[][] points) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) points[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][1];
            coords[i].y = points[i][2];
        }
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime; the fixed trailing arguments are
        // metaState 0, buttonState 0, x and y precision 1, device 0, edge flags 0, source 0 and
        // flags 0.
        return MotionEvent.obtain(now, now, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void previewWithConfigRendersTheModelAndFollowsTouchesAndButtons() throws Exception {
        String taskId = CloudFixture.reconstructedTask(app);
        Reported reported = new Reported();
        // With this config, index.html is fetched next to the model;
        // previewModelDownloadsTheModelOnly shows that the plain previewModel call does not fetch
        // it.
        engine.previewModelWithConfig(taskId, app,
                new Modeling3dReconstructPreviewConfig.Factory().setTextureMode(0).create(), reported);
        ActivityController<PreviewModelActivity> controller = open(reported);
        PreviewModelActivity activity = controller.get();
        assertEquals(0, reported.results);
        assertTrue(new File(app.getCacheDir(), "mesh_texture.obj").isFile());
        assertTrue(new File(app.getCacheDir(), "index.html").isFile());

        // Robolectric runs no GL thread, so the test makes the calls the GL thread would make.
        GLSurfaceView surface = (GLSurfaceView) ((ViewGroup) activity.findViewById(R.id.rl_content)).getChildAt(0);
        WorldRenderManager renderer = ReflectionHelpers.getField(surface, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 640, 480);
        renderer.onDrawFrame(null);
        // Drawing the first frame leads to the single onResult call; the wait lets the work posted
        // to the main looper run.
        CloudFixture.awaitOnMainLooper(() -> reported.results == 1);
        assertEquals(1, reported.results);
        assertEquals(View.GONE, activity.findViewById(R.id.pb_progress).getVisibility());
        assertTrue(lastRendererState(), lastRendererState().contains("model=4/2 frames=1"));
        assertTrue(lastRendererState().contains("display=0,640,480"));
        // Back from the background, the preview follows the display again.
        controller.pause().resume();
        DisplayRotationManager rotation = ReflectionHelpers.getField(activity, "mDisplayRotationManager");
        assertFalse(rotation.getDeviceRotation());
        // Switching the default display to landscape only takes effect once the main looper is
        // idled, which flips getDeviceRotation from false to true.
        ShadowDisplayManager.changeDisplay(Display.DEFAULT_DISPLAY, "+land");
        ShadowLooper.idleMainLooper();
        assertTrue(rotation.getDeviceRotation());

        // One finger dragged from (100, 100) to (130, 140) moves 30 in x and 40 in y, which the
        // renderer logs as rotation=30.00,40.00.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[][] {{0, 100, 100}}));
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[][] {{0, 130, 140}}));
        assertTrue(lastRendererState().contains("rotation=30.00,40.00"));
        // Two fingers whose pointer ids (0 and 2) differ from their indices spread by 100 px.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, new float[][] {{0, 100, 100}, {2, 200, 100}}));
        // The fingers start 100 px apart (x 100 and 200) and move to 200 px apart (x 50 and 250),
        // so the scale is 200 / 100 = 2.00.
        surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[][] {{0, 50, 100}, {2, 250, 100}}));
        assertTrue(lastRendererState(), lastRendererState().contains("scale=2.00"));

        // Each click on image_change swaps the clear color: gray after the first click, black
        // again after the second.
        activity.findViewById(R.id.image_change).performClick();
        assertTrue(lastRendererState().contains("background=0.502,0.502,0.502,1.000"));
        activity.findViewById(R.id.image_change).performClick();
        assertTrue(lastRendererState().contains("background=0.000,0.000,0.000,1.000"));

        activity.findViewById(R.id.image_close).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(new File(app.getCacheDir(), "mesh_texture.obj").exists());
    }

    @Test
    public void previewModelDownloadsTheModelOnly() throws Exception {
        String taskId = CloudFixture.reconstructedTask(app);
        Reported reported = new Reported();
        engine.previewModel(taskId, app, reported);
        open(reported);
        assertEquals(0, reported.errorCode);
        assertTrue(new File(app.getCacheDir(), "mesh_texture.obj").isFile());
        assertFalse(new File(app.getCacheDir(), "index.html").exists());
    }

    @Test
    public void previewDownloadTakesAnyLengthWithoutTimeoutsAndReportsAFileItCannotWrite() throws Exception {
        String base = "http://127.0.0.1:1";
        RestClientManager clients = RestClientManager.getInstance();
        // For the same base URL, the boolean argument gives a different client for each value; no
        // connection is made to port 1 here.
        assertNotSame(clients.getSimpleRestClient(base, true), clients.getSimpleRestClient(base, false));

        List<Integer> progress = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        PreviewModelActivity.NetWorkDealListener listener = new PreviewModelActivity.NetWorkDealListener() {
            @Override
            public void onFailure(String message) {
                failures.add(message);
            }

            @Override
            public void onProgress(int value) {
                progress.add(value);
            }
        };
        // The server sends a zip holding one mesh_texture.obj entry using chunked transfer, so the
        // response carries no content length.
        HttpServer chunked = CloudFixture.chunkedZipServer("mesh_texture.obj", "v 0 0 0\n".getBytes(StandardCharsets.UTF_8));
        try {
            File folder = new File(app.getCacheDir(), "chunked");
            folder.mkdirs();
            String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/model.zip";
            // With a writable zip path, the last progress report is 95, the entry is unpacked next
            // to the zip and no failure is reported.
            new DownLoadUrlUtils().downloadNewFile(url, new File(folder, "model.zip").getPath(), listener, 1);
            assertEquals(Integer.valueOf(95), progress.get(progress.size() - 1));
            assertTrue(new File(folder, "mesh_texture.obj").isFile());
            assertTrue(failures.isEmpty());

            // The destination is now the folder itself, a directory that cannot be written as a
            // file, so the listener receives exactly one failure.
            new DownLoadUrlUtils().downloadNewFile(url, folder.getPath(), listener, 1);
            assertEquals(1, failures.size());
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void previewOfATaskWithoutAModelReportsAnError() throws Exception {
        Reported reported = new Reported();
        // An id that the server does not know reports 1114 and starts no preview.
        engine.previewModel("12345", app, reported);
        assertEquals(1114, reported.errorCode);
        // A task that was created but never reconstructed reports 1115; the same Reported is
        // reused, so its code is overwritten, and neither call starts an activity.
        String unfinished = engine.initTask(
                new com.huawei.hms.objreconstructsdk.cloud.Modeling3dReconstructSetting.Factory().create()).getTaskId();
        engine.previewModel(unfinished, app, reported);
        assertEquals(1115, reported.errorCode);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
