/*
 * Checks LoginActivity's click handlers in Robolectric. Every row shows a toast, and some rows
 * also start an activity, which is read back from the shadow's queue of started intents.
 */
package com.privebex.goact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.privebex.goact.R;
import com.privebex.goact.modeling3d.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void start() {
        // Built, created and resumed anew for each test.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void huaweiRowShowsItsToast() {
        activity.findViewById(R.id.login_huawei).performClick();
        assertEquals("huawei按钮被点击1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatRowWithoutWechatSaysSoAndStays() {
        // No app handles this request under Robolectric, so the click takes its not-installed
        // branch: it shows a toast and the activity keeps running.
        activity.findViewById(R.id.login_wechat).performClick();
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端!"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyOpensTheWebShellAndTermsThisScreen() {
        activity.findViewById(R.id.privacy).performClick();
        assertEquals("privacy按钮被点击3", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns intents in the order they were started, so the privacy
        // intent is read before the terms click adds its own.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.terms).performClick();
        assertEquals("terms按钮被点击4", ShadowToast.getTextOfLatestToast());
        // The terms row starts a new LoginActivity instead of leaving this screen.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
