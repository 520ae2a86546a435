/*
 * Exercises MainActivity as a WebView host in Robolectric. The page is served through the app's
 * WebViewClient, and calls from the page go through the JavaScriptInterface registered under
 * BRIDGE_NAME. Native replies are checked as the last script the shadow WebView evaluated. Several
 * tests dispatch a throwaway event first, so that an earlier script cannot satisfy a contains
 * check. The scan fields are static, so they are cleared after each test.
 */
package com.privebex.goact.modeling3d.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privebex.goact.activity.LoginActivity;
import com.privebex.goact.fragment.JavaScriptInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private ShadowWebView web;
    private JavaScriptInterface bridge;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf(activity.webview);
        // This is the object the page reaches as its bridge; the tests call it directly, as the
        // page would.
        bridge = (JavaScriptInterface) web.getJavascriptInterface(MainActivity.BRIDGE_NAME);
    }

    @After
    public void clearScan() {
        // These statics outlive the activity, so resetting them keeps one test's scan from
        // reaching the next.
        MainActivity.province = null;
        MainActivity.city = null;
        MainActivity.taskId = null;
        MainActivity.photos = null;
    }

    @Test
    public void startShowsThePageAndSendsTheLanguage() throws Exception {
        assertEquals(MainActivity.PAGE_URL, web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();
        WebResourceResponse page = client.shouldInterceptRequest(activity.webview, MainActivity.PAGE_URL);
        assertTrue(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8).contains("BridgeEvent.capture()"));
        // Other URLs are not intercepted; returning null leaves them to the WebView.
        assertNull(client.shouldInterceptRequest(activity.webview, "https://example.com/x.js"));

        // Concatenation turns a null locale into "null" instead of throwing.
        String lang = "" + MainActivity.sysLocale;
        client.onPageStarted(activity.webview, MainActivity.PAGE_URL, null);
        client.onPageFinished(activity.webview, MainActivity.PAGE_URL);
        assertTrue(web.getLastEvaluatedJavascript().contains("new CustomEvent('updateLang', { detail: {\"lang\":\"" + lang + "\"} })"));
        // Only the first load tells the page.
        client.onPageStarted(activity.webview, MainActivity.PAGE_URL, null);
        // After the second finish, the dispatched 'other' event is still the last script, which
        // shows that no updateLang was sent after it.
        activity.eventStore.dispatch("other", "{}");
        client.onPageFinished(activity.webview, MainActivity.PAGE_URL);
        assertTrue(web.getLastEvaluatedJavascript().contains("'other'"));
    }

    @Test
    public void aLinkNoAppOpensOrALostRendererLeavesTheAppRunning() {
        WebViewClient client = web.getWebViewClient();
        // With activity checking on, starting an intent that no app resolves throws, so the true
        // result shows the link was handled without the app failing.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(activity.webview, "nothing-opens://this"));

        WebView gone = activity.webview;
        assertTrue(client.onRenderProcessGone(gone, new RenderProcessGoneDetail() {
            @Override
            public boolean didCrash() {
                return false;
            }

            @Override
            public int rendererPriorityAtExit() {
                return 0;
            }
        }));
        // Returning true keeps the app alive; the dead WebView is detached from its parent, and
        // idling then runs whatever the client posted.
        assertNull(gone.getParent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toastShowsTheText() {
        bridge.toast("hello");
        // The bridge shows the toast through the main looper, so the looper is idled first.
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertShowsADialog() {
        bridge.alert("Title", "Body");
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Body", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void wechatShareOpensTheShareChooser() {
        bridge.wechatShare("look");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpOpensTheHelpPage() {
        bridge.help();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.example/help", intent.getDataString());
    }

    @Test
    public void captureOpensTheScanScreen() {
        bridge.capture();
        assertEquals(NewScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginResultSendsAppLogin() {
        bridge.login();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);

        // Sets a known last script, so that the cancelled result can be seen to send nothing.
        activity.eventStore.dispatch("none", "{}");
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(web.getLastEvaluatedJavascript().contains("appLogin"));
        // A result code of 1, which is RESULT_FIRST_USER, does send appLogin.
        shadowOf(activity).receiveResult(login.intent, 1, null);
        assertTrue(web.getLastEvaluatedJavascript().contains("new CustomEvent('appLogin'"));
    }

    @Test
    public void requestPermissionAsksForTheMissingOnes() {
        bridge.requestPermission();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // The request puts CAMERA first and ACCESS_FINE_LOCATION fourth.
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[3]);
    }

    @Test
    public void handleExitAppFinishes() {
        bridge.handleExitApp();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createModelSendsTheScanOnceItIsSet() {
        // Sets a known last script; with province, city and taskId unset, createModel then sends
        // no uploadPhotos event.
        activity.eventStore.dispatch("none", "{}");
        bridge.createModel();
        ShadowLooper.idleMainLooper();
        assertFalse(web.getLastEvaluatedJavascript().contains("uploadPhotos"));

        MainActivity.province = "Guangdong";
        MainActivity.city = "Shenzhen";
        MainActivity.taskId = "task-1";
        bridge.createModel();
        ShadowLooper.idleMainLooper();
        // The detail lists province, city and taskId in that order.
        assertTrue(web.getLastEvaluatedJavascript().contains(
                "{\"province\":\"Guangdong\",\"city\":\"Shenzhen\",\"taskId\":\"task-1\"}"));
        // After sending, photos is cleared to null but taskId is set to an empty string.
        assertNull(MainActivity.photos);
        assertEquals("", MainActivity.taskId);
    }

    @Test
    public void backSendsBackButton() {
        // Back goes to the page as a backButton event, and the activity stays open.
        activity.onBackPressed();
        assertTrue(web.getLastEvaluatedJavascript().contains("new CustomEvent('backButton'"));
        assertFalse(activity.isFinishing());
    }
}
