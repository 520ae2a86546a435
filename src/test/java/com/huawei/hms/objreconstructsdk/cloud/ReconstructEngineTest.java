/*
 * Runs the 3D-reconstruction cloud client end to end against a local server from the test
 * fixtures: tasks are created with initTask, photo folders generated by CloudFixture are uploaded,
 * models are downloaded and unzipped, and task state is queried, restricted and deleted through
 * Modeling3dReconstructTaskUtils. Engine calls return at once and report through listeners on
 * another thread, so Outcome collects progress and outcomes while a latch makes each test wait.
 * The engine is a singleton that setUp fetches and tearDown closes, and server task states and
 * numeric return codes are asserted directly, pinning which input yields which code.
 */
package com.huawei.hms.objreconstructsdk.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.HandlerThread;

import com.huawei.hms.objreconstructsdk.ReconstructApplication;
import com.huawei.hms.objreconstructsdk.cloud.rebody.DownloadTaskContent;
import com.huawei.hms.objreconstructsdk.cloud.rebody.UploadTaskContent;
import com.huawei.hms.objreconstructsdk.common.ha.info.DownloadInfo;
import com.huawei.hms.objreconstructsdk.common.ha.info.UploadFileInfo;
import com.huawei.hms.objreconstructsdk.db.SplitInfoDb;
import com.huawei.hms.objreconstructsdk.db.SplitInfoDbUtils;
import com.huawei.hms.objreconstructsdk.works.WorkHandler;
import com.privebex.stubs.CloudFixture;
import com.privebex.stubs.Modeling3dCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReconstructEngineTest {
    private Application app;
    private Modeling3dCloudServer server;
    private Modeling3dReconstructEngine engine;
    private Modeling3dReconstructTaskUtils taskUtils;

    /** What one upload or download reported. */
    static class Outcome implements Modeling3dReconstructUploadListener, Modeling3dReconstructDownloadListener {
        final CountDownLatch done;
        final List<Double> progress = new ArrayList<>();
        /**
         * Written on the callback thread and read on the test thread after the latch, hence
         * volatile; a later result overwrites an earlier one.
         */
        volatile Object result;
        /**
         * Stays 0 when no onError arrived, which the tests read as success.
         */
        volatile int errorCode;

        Outcome() {
            this(1);
        }

        Outcome(int outcomes) {
            done = new CountDownLatch(outcomes);
        }

        @Override
        public void onUploadProgress(String taskId, double value, Object ext) {
            progress.add(value);
        }

        @Override
        public void onResult(String taskId, Modeling3dReconstructUploadResult uploaded, Object ext) {
            result = uploaded;
            done.countDown();
        }

        @Override
        public void onDownloadProgress(String taskId, double value, Object ext) {
            progress.add(value);
        }

        @Override
        public void onResult(String taskId, Modeling3dReconstructDownloadResult downloaded, Object ext) {
            result = downloaded;
            done.countDown();
        }

        @Override
        public void onError(String taskId, int code, String message) {
            errorCode = code;
            done.countDown();
        }

        Outcome await() throws InterruptedException {
            // Fails the test after 60 seconds without enough outcomes instead of blocking forever,
            // and returns itself so calls can chain.
            assertTrue("no outcome", done.await(60, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Each test reads task state from this server by task id.
        server = CloudFixture.server();
        app = RuntimeEnvironment.getApplication();
        ReconstructApplication.initialize(app);
        engine = Modeling3dReconstructEngine.getInstance(app);
        taskUtils = Modeling3dReconstructTaskUtils.getInstance(app);
    }

    @After
    public void tearDown() {
        // Closing stops whatever upload or download a test left running and frees its task, as
        // closeStopsRunningTasksAndFreesThem shows, and the next getInstance still yields a
        // working engine.
        engine.close();
    }

    private String newTask(int textureMode) {
        Modeling3dReconstructInitResult init = engine.initTask(
                new Modeling3dReconstructSetting.Factory().setReconstructMode(0).setTextureMode(textureMode).create());
        // A non-zero code fails here, with the server's message as the assertion text.
        assertEquals(init.getRetMsg(), 0, init.getRetCode());
        return init.getTaskId();
    }

    private Outcome upload(String taskId, File folder) throws Exception {
        Outcome outcome = new Outcome();
        engine.setReconstructUploadListener(outcome);
        engine.uploadFile(taskId, folder.getPath());
        return outcome.await();
    }

    /** A task whose photos were uploaded, which the stand-in server completes at once. */
    private String completedTask() throws Exception {
        String taskId = newTask(0);
        // 20 JPEG photos at 1280 by 720 pass the upload checks, while 19, PNG or 640 by 480 are
        // refused in uploadRefusesABadFolder; the folder name carries the task id so tasks don't
        // share files.
        File photos = CloudFixture.photos(new File(app.getCacheDir(), "photos_" + taskId), 20, 1280, 720, "jpg");
        assertNotNull(upload(taskId, photos).result);
        return taskId;
    }

    private Outcome download(String taskId, File savePath, Modeling3dReconstructDownloadConfig config) throws Exception {
        Outcome outcome = new Outcome();
        engine.setReconstructDownloadListener(outcome);
        // A null config chooses plain downloadModel, otherwise the configured variant, which can
        // convert the format first.
        if (config == null) {
            engine.downloadModel(taskId, savePath.getPath());
        } else {
            engine.downloadModelWithConfig(taskId, savePath.getPath(), config);
        }
        return outcome.await();
    }

    @Test
    public void applicationTakesTheAppsSettings() {
        ReconstructApplication application = ReconstructApplication.getInstance();
        // Key, token, app id and country code come from the app's settings; setAccessToken then
        // takes the key's place as the authorization token.
        assertEquals("YOUR_API_KEY", application.getApiKey());
        assertEquals("YOUR_API_KEY", application.getAuthorizationToken());
        assertEquals("YOUR_APP_ID", application.toBundle().getString("appid"));
        assertEquals("CN", application.toBundle().getString("countryCode"));
        application.setAccessToken("token-1");
        assertEquals("token-1", application.getAuthorizationToken());
    }

    @Test
    public void initTaskCreatesATaskOnTheServer() {
        String taskId = newTask(1);
        // Task ids are all digits; queryTaskReportsTheServersState shows that a non-numeric id is
        // refused with 1104.
        assertTrue(taskId.matches("[0-9]+"));
        // The texture mode from the settings reaches the server's task record.
        assertEquals(1, server.task(taskId).textureMode);

        Modeling3dReconstructInitResult refused = engine.initTask(
                new Modeling3dReconstructSetting.Factory().setReconstructMode(1).create());
        // Reconstruct mode 1 is refused with 1104 and yields no task id.
        assertEquals(1104, refused.getRetCode());
        assertNull(refused.getTaskId());
    }

    @Test
    public void uploadSendsEveryBlockAndCompletesTheTask() throws Exception {
        String taskId = newTask(0);
        File photos = CloudFixture.photos(new File(app.getCacheDir(), "photos"), 21, 1280, 720, "jpg");
        Outcome outcome = upload(taskId, photos);
        assertEquals(0, outcome.errorCode);
        assertTrue(((Modeling3dReconstructUploadResult) outcome.result).isComplete());
        // More than one progress callback: uploading 21 photos is reported in steps, not only at
        // the end.
        assertTrue(outcome.progress.size() > 1);
        assertEquals(Modeling3dCloudServer.COMPLETED, server.task(taskId).status);
        // Every one of the 21 photos reached the server.
        assertEquals(21, server.task(taskId).images.size());
    }

    @Test
    public void uploadRefusesABadFolder() throws Exception {
        // The engine frees a task's slot only after telling the listener, so each check gets its
        // own task.
        File cache = app.getCacheDir();
        // 19 photos give 1102, PNG files give 1100 and 640 by 480 images give 1123, each folder
        // otherwise like a valid one of 20 JPEGs at 1280 by 720.
        assertEquals(1102, upload(newTask(0), CloudFixture.photos(new File(cache, "few"), 19, 1280, 720, "jpg")).errorCode);
        assertEquals(1100, upload(newTask(0), CloudFixture.photos(new File(cache, "png"), 20, 1280, 720, "png")).errorCode);
        assertEquals(1123, upload(newTask(0), CloudFixture.photos(new File(cache, "small"), 20, 640, 480, "jpg")).errorCode);
        String taskId = newTask(0);
        // A folder that does not exist gives 1103, and the task stays INITED on the server, so no
        // upload began.
        assertEquals(1103, upload(taskId, new File(cache, "missing")).errorCode);
        assertEquals(Modeling3dCloudServer.INITED, server.task(taskId).status);
    }

    @Test
    public void aSecondStartLeavesTheRunningUploadAlone() throws Exception {
        String first = newTask(0);
        String second = newTask(0);
        String third = newTask(0);
        HandlerThread thread = new HandlerThread("more starts");
        thread.start();
        // A WorkHandler on its own looper gets the start messages directly, bypassing the engine;
        // what 1 carries upload content and what 2 download content.
        WorkHandler handler = new WorkHandler(thread.getLooper());
        Outcome outcome = new Outcome(3);
        handler.setReconstructUploadListener(outcome);
        handler.setReconstructDownloadListener(outcome);
        File cache = app.getCacheDir();
        // All three messages go out in one sendTogether call, and the latch of 3 waits until each
        // has reported.
        CloudFixture.sendTogether(handler,
                handler.obtainMessage(1, new UploadTaskContent(first,
                        CloudFixture.photos(new File(cache, "first"), 20, 1280, 720, "jpg").getPath(), new UploadFileInfo())),
                handler.obtainMessage(1, new UploadTaskContent(second,
                        CloudFixture.photos(new File(cache, "second"), 20, 1280, 720, "jpg").getPath(), new UploadFileInfo())),
                handler.obtainMessage(2, new DownloadTaskContent(third, cache.getPath() + "/", new DownloadInfo())));
        outcome.await();
        thread.quitSafely();
        // The recorded result is an upload result, and only the first upload reached the server
        // and completed; the second upload and the download left their tasks INITED.
        assertTrue(outcome.result instanceof Modeling3dReconstructUploadResult);
        assertEquals(Modeling3dCloudServer.COMPLETED, server.task(first).status);
        assertEquals(Modeling3dCloudServer.INITED, server.task(second).status);
        assertEquals(Modeling3dCloudServer.INITED, server.task(third).status);
    }

    @Test
    public void splitRecordsKeepARowPerBlock() {
        SplitInfoDbUtils.updateSplitFile(new SplitInfoDb("temp.zip", "42", 1, "temp_1.zip"));
        SplitInfoDbUtils.updateSplitFile(new SplitInfoDb("temp.zip", "42", 2, "temp_2.zip"));
        assertEquals(2, SplitInfoDbUtils.getUnUploadFiles("42").size());
        SplitInfoDb uploaded = new SplitInfoDb("temp.zip", "42", 1, "temp_1.zip");
        uploaded.setStatus(1);
        // Writing block 1 of task 42 again with status 1 replaces its row rather than adding a
        // third, so getUnUploadFiles then leaves it out and only block 2 remains.
        SplitInfoDbUtils.updateSplitFile(uploaded);
        List<SplitInfoDb> left = SplitInfoDbUtils.getUnUploadFiles("42");
        assertEquals(1, left.size());
        assertEquals("temp_2.zip", left.get(0).getSplitPath());
        // Clears the rows for task 42.
        SplitInfoDbUtils.deleteByTaskId("42");
    }

    @Test
    public void cancelUploadStopsIt() throws Exception {
        String taskId = newTask(0);
        File photos = CloudFixture.photos(new File(app.getCacheDir(), "photos"), 20, 1280, 720, "jpg");
        Outcome outcome = new Outcome();
        engine.setReconstructUploadListener(outcome);
        engine.uploadFile(taskId, photos.getPath());
        // Cancelling right after the start returns 0; then no result or error reaches the listener
        // within two seconds, and the task stays INITED.
        assertEquals(0, engine.cancelUpload(taskId));
        assertTrue(!outcome.done.await(2, TimeUnit.SECONDS));
        assertEquals(Modeling3dCloudServer.INITED, server.task(taskId).status);
        // A second cancel of the same task gives 1119, the same code as after close.
        assertEquals(1119, engine.cancelUpload(taskId));
    }

    @Test
    public void queryTaskReportsTheServersState() throws Exception {
        String taskId = newTask(0);
        assertEquals(0, taskUtils.queryTask(taskId).getStatus());
        // Setting the server record to FAILED is enough for queryTask to report status 4 with a
        // failure message.
        server.task(taskId).status = Modeling3dCloudServer.FAILED;
        Modeling3dReconstructQueryResult failed = taskUtils.queryTask(taskId);
        assertEquals(4, failed.getStatus());
        assertNotNull(failed.getReconstructFailMessage());

        Modeling3dReconstructQueryResult done = taskUtils.queryTask(completedTask());
        assertEquals(0, done.getRetCode());
        // A completed task reports status 3 and OBJ as its only file format.
        assertEquals(3, done.getStatus());
        assertEquals(List.of("OBJ"), done.getFileFormat());

        // An unknown numeric id gives 1114, while a non-numeric one gives 1104.
        assertEquals(1114, taskUtils.queryTask("999").getRetCode());
        assertEquals(1104, taskUtils.queryTask("12a").getRetCode());
    }

    @Test
    public void downloadModelUnzipsTheModelIntoTheSavePath() throws Exception {
        String taskId = completedTask();
        File save = new File(app.getFilesDir(), "model");
        Outcome outcome = download(taskId, save, null);
        assertEquals(0, outcome.errorCode);
        assertTrue(((Modeling3dReconstructDownloadResult) outcome.result).isComplete());
        assertTrue(new File(save, "mesh_texture.obj").isFile());
        assertTrue(new File(save, "mesh_texture.mtl").isFile());
        assertTrue(new File(save, "mesh_texture.jpg").length() > 0);
        // The downloaded archive, named after the task id, is removed once unzipped, leaving the
        // obj, mtl and jpg files.
        assertTrue(!new File(save, taskId + ".zip").exists());
    }

    @Test
    public void downloadModelWithConfigConvertsTheFormatFirst() throws Exception {
        String taskId = completedTask();
        File save = new File(app.getFilesDir(), "gltf");
        Modeling3dReconstructDownloadConfig gltf =
                new Modeling3dReconstructDownloadConfig.Factory().setModelFormat("GLTF").setTextureMode(0).create();
        // A GLTF request first makes the server add that format to the task, and the unzipped
        // model is then a .gltf file.
        assertEquals(0, download(taskId, save, gltf).errorCode);
        assertTrue(server.task(taskId).formats.contains("GLTF"));
        assertTrue(new File(save, "mesh_texture.gltf").isFile());

        Modeling3dReconstructDownloadConfig pbrGltf =
                new Modeling3dReconstructDownloadConfig.Factory().setModelFormat("GLTF").setTextureMode(1).create();
        // Texture mode 1 with GLTF gives 1130, with the default format 1131, and a task that never
        // completed gives 1115.
        assertEquals(1130, download(taskId, save, pbrGltf).errorCode);
        Modeling3dReconstructDownloadConfig pbrObj =
                new Modeling3dReconstructDownloadConfig.Factory().setTextureMode(1).create();
        assertEquals(1131, download(taskId, save, pbrObj).errorCode);
        assertEquals(1115, download(newTask(0), save, null).errorCode);
    }

    @Test
    public void cancelDownloadStopsIt() throws Exception {
        String taskId = completedTask();
        Outcome outcome = new Outcome();
        engine.setReconstructDownloadListener(outcome);
        engine.downloadModel(taskId, new File(app.getFilesDir(), "cancelled").getPath());
        assertEquals(0, engine.cancelDownload(taskId));
        // The wait's return value is ignored; the test only checks that no download result was
        // recorded within two seconds.
        outcome.done.await(2, TimeUnit.SECONDS);
        assertNull(outcome.result);
        // A second cancel of the same download gives 1120.
        assertEquals(1120, engine.cancelDownload(taskId));
    }

    @Test
    public void restrictionGuardsDeletion() throws Exception {
        String taskId = newTask(0);
        // A new task starts unrestricted at 0; while it is 1, deleteTask gives 1128, and 2 is
        // refused with 1104.
        assertEquals(0, taskUtils.queryTaskRestrictStatus(taskId));
        assertEquals(0, taskUtils.setTaskRestrictStatus(taskId, 1));
        assertEquals(1, taskUtils.queryTaskRestrictStatus(taskId));
        assertEquals(1128, taskUtils.deleteTask(taskId));
        assertEquals(1104, taskUtils.setTaskRestrictStatus(taskId, 2));

        assertEquals(0, taskUtils.setTaskRestrictStatus(taskId, 0));
        // Once restriction is back at 0 the delete succeeds and the server drops the task, so
        // deleting again gives 1114 like any unknown id.
        assertEquals(0, taskUtils.deleteTask(taskId));
        assertNull(server.task(taskId));
        assertEquals(1114, taskUtils.deleteTask(taskId));
    }

    @Test
    public void closeStopsRunningTasksAndFreesThem() throws Exception {
        String taskId = newTask(0);
        File photos = CloudFixture.photos(new File(app.getCacheDir(), "photos"), 20, 1280, 720, "jpg");
        Outcome stopped = new Outcome();
        engine.setReconstructUploadListener(stopped);
        engine.uploadFile(taskId, photos.getPath());
        // Closing while the upload runs stops it: cancelUpload then gives 1119 and no result
        // arrives.
        engine.close();
        assertEquals(1119, engine.cancelUpload(taskId));
        stopped.done.await(2, TimeUnit.SECONDS);
        assertNull(stopped.result);

        // After close, getInstance yields an engine that can run a new upload from the same photo
        // folder.
        engine = Modeling3dReconstructEngine.getInstance(app);
        assertNotNull(upload(newTask(0), photos).result);
    }
}
