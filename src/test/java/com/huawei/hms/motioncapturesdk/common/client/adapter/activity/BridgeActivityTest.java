/*
 * Exercises the activity that relays a module-download request: the test takes the real download
 * Intent from a failed DynamicModule load, starts BridgeActivity with it under the extra
 * "module_download_activity", and watches what it starts and when it finishes. The bridge is
 * expected to start the given Intent for a result with request code 2084 and to finish only once
 * that result comes back.
 */
package com.huawei.hms.motioncapturesdk.common.client.adapter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.feature.dynamic.DynamicModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BridgeActivityTest {
    /** Starts the bridge with what a caller takes from getLoadExceptionBundle. */
    private BridgeActivity bridge(Intent download) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BridgeActivity.class)
                .putExtra("module_download_activity", download);
        // setup drives the activity through create, start and resume, so any forwarding done in
        // those callbacks has already happened when this returns.
        return Robolectric.buildActivity(BridgeActivity.class, start).setup().get();
    }

    @Test
    public void forwardsTheLoadersDownloadIntentAndFinishesOnItsResult() throws Exception {
        Intent download;
        try {
            // Nothing in Robolectric's package manager provides the module, so load is expected to
            // throw, and the exception's bundle carries the download Intent a caller would relay.
            DynamicModule.load(RuntimeEnvironment.getApplication(), DynamicModule.PREFER_REMOTE, "motioncapture");
            throw new AssertionError("loaded without HMS Core");
        } catch (DynamicModule.LoadingException e) {
            download = e.getBundle().getParcelable("module_download_activity");
        }
        // A read-URI grant is added so the test can see that the bridge strips it from the Intent
        // it forwards.
        download.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        BridgeActivity bridge = bridge(download);
        ShadowActivity.IntentForResult forwarded = shadowOf(bridge).getNextStartedActivityForResult();
        assertEquals("com.huawei.hwid", forwarded.intent.getPackage());
        assertEquals(2084, forwarded.requestCode);
        assertEquals(0, forwarded.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starting the download does not end the bridge; it stays open to receive the result.
        assertFalse(bridge.isFinishing());

        // A result with kit_update_result 0 is enough to make the bridge finish.
        shadowOf(bridge).receiveResult(forwarded.intent, Activity.RESULT_OK, new Intent().putExtra("kit_update_result", 0));
        assertTrue(bridge.isFinishing());
    }

    @Test
    public void refusesATargetInsideTheApp() {
        // The target names an activity inside the host app itself; the bridge is expected to start
        // nothing for it.
        BridgeActivity bridge = bridge(new Intent().setClassName(RuntimeEnvironment.getApplication(), BridgeActivity.class.getName()));
        assertNull(shadowOf(bridge).getNextStartedActivity());
    }
}
