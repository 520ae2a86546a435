/*
 * Tests the texture engine and task utilities on Robolectric against a local test server that
 * CloudFixture starts before each test. Each test creates its own tasks through newTask, feeds
 * photo folders made by CloudFixture, and reads the server's record of each task to see what
 * reached it. Asynchronous calls report to an Outcome, whose latch the test awaits before it
 * checks the result flag, error code and progress. The tests sit in the SDK's package and also
 * drive WorkHandler, the loading and web screens and the download helper directly.
 */
package com.huawei.hms.materialgeneratesdk.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.HandlerThread;

import com.huawei.hms.materialgeneratesdk.MaterialGenApplication;
import com.huawei.hms.materialgeneratesdk.R;
import com.huawei.hms.materialgeneratesdk.client.RestClientManager;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.materialgeneratesdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.materialgeneratesdk.common.ha.info.DownloadInfo;
import com.huawei.hms.materialgeneratesdk.common.ha.info.UploadFileInfo;
import com.huawei.hms.materialgeneratesdk.ui.LoadingActivity;
import com.huawei.hms.materialgeneratesdk.ui.WebActivity;
import com.huawei.hms.materialgeneratesdk.util.DownLoadUrlUtils;
import com.huawei.hms.materialgeneratesdk.works.WorkHandler;
import com.privebex.stubs.CloudFixture;
import com.privebex.stubs.Modeling3dCloudServer;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TextureEngineTest {
    /**
     * The five map files a finished texture task yields; the download and generate tests expect
     * each one as a non-empty .jpg.
     */
    private static final String[] MAPS = {"diffuse", "normal", "roughness", "specular", "height"};

    private Application app;
    private Modeling3dCloudServer server;
    private Modeling3dTextureEngine engine;
    private Modeling3dTextureTaskUtils taskUtils;

    /** What one upload, download or preview reported. */
    static class Outcome implements Modeling3dTextureUploadListener, Modeling3dTextureDownloadListener,
            Modeling3dTexturePreviewListener {
        /**
         * Counts down once per outcome, success or error; progress callbacks leave it alone.
         */
        final CountDownLatch done;
        final List<Double> progress = new ArrayList<>();
        /**
         * volatile because callbacks may set these on other threads while the test thread reads
         * them after the latch opens.
         */
        volatile boolean result;
        /**
         * Stays 0 until onError runs, so 0 after await means no error was reported.
         */
        volatile int errorCode;

        Outcome() {
            this(1);
        }

        /**
         * A count above one waits for several reports, as the WorkHandler test does with three
         * messages.
         */
        Outcome(int outcomes) {
            done = new CountDownLatch(outcomes);
        }

        @Override
        public void onUploadProgress(String taskId, double value, Object ext) {
            progress.add(value);
        }

        @Override
        public void onResult(String taskId, Modeling3dTextureUploadResult uploaded, Object ext) {
            result = true;
            done.countDown();
        }

        @Override
        public void onDownloadProgress(String taskId, double value, Object ext) {
            progress.add(value);
        }

        @Override
        public void onResult(String taskId, Modeling3dTextureDownloadResult downloaded, Object ext) {
            result = true;
            done.countDown();
        }

        @Override
        public void onResult(String taskId, Object ext) {
            result = true;
            done.countDown();
        }

        @Override
        public void onError(String taskId, int code, String message) {
            errorCode = code;
            done.countDown();
        }

        /**
         * Fails the test after 60 seconds without the expected reports; returns this so a call
         * chain can read the fields.
         */
        Outcome await() throws InterruptedException {
            assertTrue("no outcome", done.await(60, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; server.task(id) shows what it holds for a task, and the
        // assertions read it.
        server = CloudFixture.server();
        app = RuntimeEnvironment.getApplication();
        MaterialGenApplication.initialize(app);
        engine = Modeling3dTextureEngine.getInstance(app);
        taskUtils = Modeling3dTextureTaskUtils.getInstance(app);
    }

    @After
    public void tearDown() {
        // Closes the engine after each test; closeStopsRunningTasksAndFreesThem swaps in a new
        // instance, and that one is closed here.
        engine.close();
    }

    private String newTask() {
        // Mode 1, whose task the server records with taskType 1; the return message becomes the
        // failure text if creation fails.
        Modeling3dTextureInitResult init = engine.initTask(new Modeling3dTextureSetting.Factory().setTextureMode(1).create());
        assertEquals(init.getRetMsg(), 0, init.getRetCode());
        return init.getTaskId();
    }

    private File photos(String name, int count, int size) throws Exception {
        // Square photos: size is used for both width and height, and count files go into the named
        // cache folder.
        return CloudFixture.photos(new File(app.getCacheDir(), name), count, size, size, "jpg");
    }

    private Outcome upload(String taskId, File folder) throws Exception {
        Outcome outcome = new Outcome();
        engine.setTextureUploadListener(outcome);
        engine.asyncUploadFile(taskId, folder.getPath());
        return outcome.await();
    }

    private String generatedTask() throws Exception {
        String taskId = newTask();
        // Two 1024-pixel photos upload without error, after which the server marks the task
        // completed, as the download, preview and query tests need.
        assertTrue(upload(taskId, photos("photos_" + taskId, 2, 1024)).result);
        return taskId;
    }

    @Test
    public void initTaskTakesModesZeroAndOne() {
        String taskId = newTask();
        assertTrue(taskId.matches("[0-9]+"));
        assertEquals(1, server.task(taskId).taskType);
        assertEquals(0, engine.initTask(new Modeling3dTextureSetting.Factory().setTextureMode(0).create()).getRetCode());
        // Mode 2 is refused with 1200, while modes 0 and 1 are accepted.
        assertEquals(1200, engine.initTask(new Modeling3dTextureSetting.Factory().setTextureMode(2).create()).getRetCode());
    }

    @Test
    public void uploadSendsTheImagesAndCompletesTheTask() throws Exception {
        String taskId = newTask();
        Outcome outcome = upload(taskId, photos("photos", 5, 1024));
        assertEquals(0, outcome.errorCode);
        assertTrue(outcome.result);
        // The listener saw at least one progress value before the result.
        assertFalse(outcome.progress.isEmpty());
        assertEquals(Modeling3dCloudServer.COMPLETED, server.task(taskId).status);
        assertEquals(5, server.task(taskId).images.size());
    }

    @Test
    public void uploadRefusesABadFolder() throws Exception {
        // Six photos are refused with 1211 while five pass elsewhere; a single 512-pixel photo
        // gets 1214.
        assertEquals(1211, upload(newTask(), photos("six", 6, 1024)).errorCode);
        assertEquals(1214, upload(newTask(), photos("small", 1, 512)).errorCode);
        String taskId = newTask();
        assertEquals(1213, upload(taskId, new File(app.getCacheDir(), "missing")).errorCode);
        // A refused upload leaves the server's task in INITED.
        assertEquals(Modeling3dCloudServer.INITED, server.task(taskId).status);
    }

    @Test
    public void aSecondStartLeavesTheRunningChainAlone() throws Exception {
        String first = newTask();
        String second = newTask();
        String third = newTask();
        HandlerThread thread = new HandlerThread("more starts");
        thread.start();
        WorkHandler handler = new WorkHandler(thread.getLooper());
        Outcome outcome = new Outcome(3);
        handler.setTextureUploadListener(outcome);
        handler.setTextureDownloadListener(outcome);
        // Two uploads and a download are sent together to the handler, with what 1 for an upload
        // and 2 for a download. The latch of three needs a report for each, yet only the first
        // upload reaches the server; the other two tasks stay INITED.
        CloudFixture.sendTogether(handler,
                handler.obtainMessage(1, new UploadTaskContent(first, photos("first", 2, 1024).getPath(), new UploadFileInfo())),
                handler.obtainMessage(1, new UploadTaskContent(second, photos("second", 2, 1024).getPath(), new UploadFileInfo())),
                handler.obtainMessage(2, new DownloadTaskContent(third, app.getFilesDir().getPath() + "/", new DownloadInfo())));
        outcome.await();
        // Stops the handler's thread after the messages already due have been handled.
        thread.quitSafely();
        assertTrue(outcome.result);
        assertEquals(Modeling3dCloudServer.COMPLETED, server.task(first).status);
        assertEquals(Modeling3dCloudServer.INITED, server.task(second).status);
        assertEquals(Modeling3dCloudServer.INITED, server.task(third).status);
    }

    @Test
    public void aDownloadOfATaskStillUploadingIsRefused() throws Exception {
        String taskId = newTask();
        Outcome uploaded = new Outcome();
        engine.setTextureUploadListener(uploaded);
        // The download below starts while this upload runs; it is refused with 1298 and the upload
        // still completes.
        engine.asyncUploadFile(taskId, photos("photos", 5, 1024).getPath());
        Outcome download = new Outcome();
        engine.setTextureDownloadListener(download);
        engine.asyncDownloadTexture(taskId, new File(app.getFilesDir(), "early").getPath());
        assertEquals(1298, download.await().errorCode);
        assertTrue(uploaded.await().result);
        assertEquals(Modeling3dCloudServer.COMPLETED, server.task(taskId).status);
    }

    @Test
    public void cancelUploadStopsIt() throws Exception {
        String taskId = newTask();
        Outcome outcome = new Outcome();
        engine.setTextureUploadListener(outcome);
        engine.asyncUploadFile(taskId, photos("photos", 5, 1024).getPath());
        assertEquals(0, engine.cancelUpload(taskId));
        // The boolean of this timed wait is not checked; two seconds give a late report the chance
        // to arrive before the asserts.
        outcome.done.await(2, TimeUnit.SECONDS);
        assertFalse(outcome.result);
        assertEquals(Modeling3dCloudServer.INITED, server.task(taskId).status);
    }

    @Test
    public void downloadWritesTheMaps() throws Exception {
        String taskId = generatedTask();
        File save = new File(app.getFilesDir(), "texture");
        Outcome outcome = new Outcome();
        engine.setTextureDownloadListener(outcome);
        engine.asyncDownloadTexture(taskId, save.getPath());
        assertEquals(0, outcome.await().errorCode);
        assertTrue(outcome.result);
        for (String map : MAPS) {
            assertTrue(map, new File(save, map + ".jpg").length() > 0);
        }

        Outcome unfinished = new Outcome();
        engine.setTextureDownloadListener(unfinished);
        // A task with nothing uploaded has no maps, and its download is refused with 1205.
        engine.asyncDownloadTexture(newTask(), save.getPath());
        assertEquals(1205, unfinished.await().errorCode);
    }

    @Test
    public void cancelDownloadStopsIt() throws Exception {
        String taskId = generatedTask();
        Outcome outcome = new Outcome();
        engine.setTextureDownloadListener(outcome);
        engine.asyncDownloadTexture(taskId, new File(app.getFilesDir(), "cancelled").getPath());
        assertEquals(0, engine.cancelDownload(taskId));
        outcome.done.await(2, TimeUnit.SECONDS);
        assertFalse(outcome.result);
    }

    @Test
    public void syncGenerateWritesFiveMapsOfOneImage() throws Exception {
        // The fixture's first photo is photo_0.jpg, so this is the single image.
        File image = new File(photos("one", 1, 1024), "photo_0.jpg");
        File save = new File(app.getFilesDir(), "generated");
        Modeling3dTextureSetting setting = new Modeling3dTextureSetting.Factory().setTextureMode(0).create();
        // The save path is given with a trailing slash, and the maps land inside that folder.
        assertEquals(0, engine.syncGenerateTexture(image.getPath(), save.getPath() + "/", setting));
        for (String map : MAPS) {
            assertTrue(map, new File(save, map + ".jpg").length() > 0);
        }
        File small = new File(photos("small", 1, 1280), "photo_0.jpg");
        // A 1280-pixel photo is refused with 1214, while 1024 passed above.
        assertEquals(1214, engine.syncGenerateTexture(small.getPath(), save.getPath() + "/", setting));
    }

    @Test
    public void previewShowsTheDownloadedPageUntilClosed() throws Exception {
        String taskId = generatedTask();
        Outcome outcome = new Outcome();
        engine.previewTexture(taskId, app, outcome);
        // previewTexture starts LoadingActivity; the test builds that screen itself, since
        // Robolectric only records started activities.
        Intent loading = shadowOf(app).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        LoadingActivity loader = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        // Waits on the main looper until the preview reports; the loader then finishes and starts
        // WebActivity.
        CloudFixture.awaitOnMainLooper(() -> outcome.done.getCount() == 0);
        assertTrue(outcome.result);
        assertTrue(loader.isFinishing());

        Intent web = shadowOf(loader).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        File index = new File(app.getCacheDir(), "index.html");
        assertTrue(index.isFile());
        assertTrue(new File(app.getCacheDir(), "diffuse.jpg").isFile());
        // The page's WebView is the first child of rl_content, and it loads index.html from the
        // cache folder at the #/mtl route.
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(R.id.rl_content)).getChildAt(0);
        assertEquals("file:///" + app.getCacheDir().getPath() + "/index.html#/mtl", shadowOf(view).getLastLoadedUrl());

        // Closing the page finishes it and deletes the downloaded index.html.
        page.findViewById(R.id.image_close).performClick();
        assertTrue(page.isFinishing());
        assertFalse(index.exists());

        Outcome missing = new Outcome();
        // An unknown task id goes through the same loading screen and reports 1204.
        engine.previewTexture("12345", app, missing);
        Robolectric.buildActivity(LoadingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        CloudFixture.awaitOnMainLooper(() -> missing.done.getCount() == 0);
        assertEquals(1204, missing.errorCode);
    }

    @Test
    public void backOnThePreviewStopsItsDownloads() throws Exception {
        String taskId = generatedTask();
        // RxJava's io work now waits on this scheduler and runs only at triggerActions, so the
        // test can press Back while the downloads are still queued.
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            Outcome outcome = new Outcome();
            engine.previewTexture(taskId, app, outcome);
            LoadingActivity loader = Robolectric.buildActivity(LoadingActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // Back is pressed once the screen holds the subscription whose downloads wait on io.
            CloudFixture.awaitOnMainLooper(() -> ReflectionHelpers.getField(loader, "disposable") != null);
            loader.onBackPressed();
            // Running the queued work after Back must produce no report and no index.html.
            io.triggerActions();
            assertEquals(1, outcome.done.getCount());
            assertFalse(new File(app.getCacheDir(), "index.html").exists());
        } finally {
            // Restores RxJava's real schedulers so later tests do not queue on the TestScheduler.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void previewDownloadsWithoutTimeoutsAndOfUnknownLength() throws Exception {
        // The server's URL with its last character dropped.
        String base = server.url().substring(0, server.url().length() - 1);
        RestClientManager clients = RestClientManager.getInstance();
        // The two flag values give two separate clients, not one shared instance.
        assertNotSame(clients.getSimpleRestClient(base, true), clients.getSimpleRestClient(base, false));

        // Serves a zip holding index.html with chunked transfer, so no length is known in advance.
        HttpServer chunked = CloudFixture.chunkedZipServer("index.html", "<html></html>".getBytes(StandardCharsets.UTF_8));
        try {
            File folder = new File(app.getCacheDir(), "chunked");
            folder.mkdirs();
            String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/model.zip";
            // downloadFile returns 0 and leaves index.html unpacked beside model.zip.
            assertEquals(0, new DownLoadUrlUtils().downloadFile(url, new File(folder, "model.zip").getPath(), 1));
            assertTrue(new File(folder, "index.html").isFile());
        } finally {
            // Stopped in finally so a failed assert does not leave the server running.
            chunked.stop(0);
        }
    }

    @Test
    public void queryTaskReportsTheServersState() throws Exception {
        String taskId = newTask();
        // A new task queries as status 0 and a finished one as 3; an unknown id fails the query
        // with 1204, the same code a preview of an unknown id gets.
        assertEquals(0, taskUtils.queryTask(taskId).getStatus());
        assertEquals(3, taskUtils.queryTask(generatedTask()).getStatus());
        assertEquals(1204, taskUtils.queryTask("999").getRetCode());
    }

    @Test
    public void restrictionGuardsDeletion() {
        String taskId = newTask();
        assertEquals(0, taskUtils.queryTaskRestrictStatus(taskId));
        // Restriction 1 makes deleteTask refuse with 1209; setting it back to 0 lets the delete
        // through, and the server then holds no task.
        assertEquals(0, taskUtils.setTaskRestrictStatus(taskId, 1));
        assertEquals(1, taskUtils.queryTaskRestrictStatus(taskId));
        assertEquals(1209, taskUtils.deleteTask(taskId));
        assertEquals(0, taskUtils.setTaskRestrictStatus(taskId, 0));
        assertEquals(0, taskUtils.deleteTask(taskId));
        assertNull(server.task(taskId));
    }

    @Test
    public void closeStopsRunningTasksAndFreesThem() throws Exception {
        File folder = photos("photos", 5, 1024);
        Outcome stopped = new Outcome();
        engine.setTextureUploadListener(stopped);
        engine.asyncUploadFile(newTask(), folder.getPath());
        // Closing right after the async start stops the upload before it reports a result.
        engine.close();
        stopped.done.await(2, TimeUnit.SECONDS);
        assertFalse(stopped.result);

        // getInstance after close gives an engine that uploads again; tearDown closes this one.
        engine = Modeling3dTextureEngine.getInstance(app);
        assertTrue(upload(newTask(), folder).result);
    }
}
