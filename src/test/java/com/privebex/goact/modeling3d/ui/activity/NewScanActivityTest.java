/*
 * Robolectric tests that drive the scan flow from the web page's bridge to the cloud task. The
 * bridge's capture call starts NewScanActivity, which the helper builds from that intent and feeds
 * generated photos through its camera callback. Pressing done uploads them to the shared
 * Modeling3dCloudServer from CloudFixture, and the result comes back in MainActivity's static
 * fields province, city, taskId and photos. createModel then turns those fields into the JSON the
 * page receives, so the two calls must run in that order.
 */
package com.privebex.goact.modeling3d.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.privebex.goact.R;
import com.privebex.goact.fragment.JavaScriptInterface;
import com.privebex.stubs.CloudFixture;
import com.privebex.stubs.Modeling3dCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NewScanActivityTest {
    private Modeling3dCloudServer server;
    private MainActivity main;
    private JavaScriptInterface bridge;

    @Before
    public void setUp() throws Exception {
        // Called before MainActivity is built, so the GRS property naming the server is already
        // set whenever the app resolves its address.
        server = CloudFixture.server();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bridge is the object registered on the WebView under BRIDGE_NAME, so the tests call
        // it as the page's script would; the cast fails if something else is registered there.
        bridge = (JavaScriptInterface) shadowOf(main.webview).getJavascriptInterface(MainActivity.BRIDGE_NAME);
    }

    @After
    public void clearScan() {
        // These fields are static and outlive the activity, so without this reset one test's scan
        // would leak into the next; tooFewPhotosShowTheSdksErrorAndStay relies on taskId starting
        // null.
        MainActivity.province = null;
        MainActivity.city = null;
        MainActivity.taskId = null;
        MainActivity.photos = null;
    }

    /** Opens the scan screen from the page and plays the camera: it hands in count photos. */
    private NewScanActivity scanWith(int count) throws Exception {
        // capture must start NewScanActivity, and its intent is taken from MainActivity's
        // started-activity queue so that the scan screen is built with the same extras.
        bridge.capture();
        NewScanActivity scan = Robolectric.buildActivity(NewScanActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Photos of 1280x720 are written straight into the activity's scanFolder, and
        // onSuccess(photo, null) is called once for each; listFiles order is unspecified, which
        // does not matter because only the count is checked.
        File[] taken = CloudFixture.photos(scan.scanFolder, count, 1280, 720, "jpg").listFiles();
        for (File photo : taken) {
            scan.onSuccess(photo, null);
        }
        // After twenty callbacks the counter must read "20 photos", proving that every photo was
        // taken in before the test goes on.
        assertEquals(count + " photos", ((TextView) scan.findViewById(R.id.tv_photo_count)).getText().toString());
        return scan;
    }

    @Test
    public void scanUploadsATaskThatCreateModelSendsToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test grants fine location and sets a last known GPS fix at 22.54, 114.06; the
        // geocoder answer set below turns that fix into Guangdong / Shenzhen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.54);
        here.setLongitude(114.06);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        NewScanActivity scan = scanWith(20);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("Guangdong");
        address.setLocality("Shenzhen");
        // The answer is set on the activity's own geocoder, because the shadow belongs to that
        // instance, so it must follow building the screen and precede pressing done.
        shadowOf(scan.geocoder).setFromLocation(List.of(address));
        scan.findViewById(R.id.btn_done).performClick();
        // The upload completes asynchronously, so the main looper is pumped until the activity
        // finishes, for up to 30 s.
        CloudFixture.awaitOnMainLooper(scan::isFinishing);

        // The task is looked up on the server by the id MainActivity now holds; COMPLETED plus 20
        // recorded photos show the whole upload went through.
        assertEquals(Modeling3dCloudServer.COMPLETED, server.task(MainActivity.taskId).status);
        assertEquals(20, MainActivity.photos.size());
        // The id is copied first so that the expected JSON can be built. Idling the looper runs
        // any posted evaluateJavascript call before the last evaluated script is read.
        String taskId = MainActivity.taskId;
        bridge.createModel();
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(main.webview).getLastEvaluatedJavascript().contains(
                "{\"province\":\"Guangdong\",\"city\":\"Shenzhen\",\"taskId\":\"" + taskId + "\"}"));
    }

    @Test
    public void tooFewPhotosShowTheSdksErrorAndStay() throws Exception {
        // Three photos are too few for the SDK, and the toast shows the SDK's own message; the
        // screen must stay open and no task id may be recorded.
        NewScanActivity scan = scanWith(3);
        scan.findViewById(R.id.btn_done).performClick();
        CloudFixture.awaitOnMainLooper(() -> ShadowToast.showedToast("Image File Number not support."));
        assertFalse(scan.isFinishing());
        assertEquals(null, MainActivity.taskId);
    }
}
