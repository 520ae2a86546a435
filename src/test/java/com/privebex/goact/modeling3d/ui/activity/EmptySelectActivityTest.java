/*
 * Checks that each scan choice on EmptySelectActivity starts a NewScanActivity showing that mode,
 * and that back closes the chooser.
 */
package com.privebex.goact.modeling3d.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.privebex.goact.modeling3d.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EmptySelectActivityTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity.
     */
    private final EmptySelectActivity activity = Robolectric.buildActivity(EmptySelectActivity.class).setup().get();

    /** Chooses a scan and opens the scan screen it starts; returns what that screen shows. */
    private String scanShownAfter(int choice) {
        activity.findViewById(choice).performClick();
        // Idling runs any work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen is built from the exact intent the chooser sent, so that intent's extras
        // decide the mode text.
        NewScanActivity screen = Robolectric.buildActivity(NewScanActivity.class, scan).setup().get();
        return ((TextView) screen.findViewById(R.id.tv_scan_mode)).getText().toString();
    }

    @Test
    public void eachScanChoiceOpensTheScanScreenThatShowsIt() {
        assertEquals("Round scan", scanShownAfter(R.id.ll_round_scan));
        // Each call consumes one started intent, so both choices can be checked in turn on the
        // same activity.
        assertEquals("Normal scan", scanShownAfter(R.id.ll_normal_scan));
    }

    @Test
    public void backCloses() {
        activity.findViewById(R.id.iv_back).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
