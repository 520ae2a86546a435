/*
 * Builds MainActivity against a local Modeling3dCloudServer and prints what it shows. The GRS root
 * property is set before the activity is built, so that the app's cloud calls resolve to the
 * server. The page is then fetched through the app's WebViewClient, and its button labels are
 * pulled out with a regular expression. Finally the load callbacks are sent in the order a real
 * load gives them, and print() dumps the native view tree recursively.
 */
package com.privebex.goact;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.privebex.goact.modeling3d.ui.activity.MainActivity;
import com.privebex.stubs.Modeling3dCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the app: brings up the stand-in cloud server, points GRS at it, runs MainActivity in
 * Robolectric, its host here, and prints what the screen holds.
 * Robolectric's WebView runs no page, so this plays the WebView's part: it fetches the page through
 * the app's own WebViewClient and reports the page load back to it.
 * Run with {@code mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Modeling3dCloudServer server = Modeling3dCloudServer.start(30 * 1024 * 1024);
        // Must happen before buildActivity below, because the activity reads its cloud root while
        // it is created.
        System.setProperty("grs.com.huawei.cloud.modeling3d.ROOT", server.url());
        System.out.println("the cloud stand-in serves at " + server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView web = shadowOf(activity.webview);
        WebViewClient client = web.getWebViewClient();
        String url = web.getLastLoadedUrl();
        System.out.println("MainActivity shows " + url);

        WebResourceResponse page = client.shouldInterceptRequest(activity.webview, url);
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        // Captures the text of a button only when the button has no nested tags; a label that
        // contains markup is skipped.
        Matcher buttons = Pattern.compile("<button[^>]*>([^<]*)</button>").matcher(html);
        StringBuilder names = new StringBuilder();
        while (buttons.find()) {
            names.append(' ').append(buttons.group(1));
        }
        System.out.println("the page (" + html.length() + " bytes, " + page.getMimeType() + ") has buttons:" + names);

        // Started comes before finished, as in a real load; the script printed next is the last
        // one the client evaluated on finish.
        client.onPageStarted(activity.webview, url, null);
        client.onPageFinished(activity.webview, url);
        System.out.println("sent to the page: " + web.getLastEvaluatedJavascript());

        System.out.println("native views:");
        print(activity.findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // getResourceEntryName throws for an id that is not a resource id, so every id that is set
        // is assumed to be one.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // INVISIBLE and GONE both print as hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of children is indented two more spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
