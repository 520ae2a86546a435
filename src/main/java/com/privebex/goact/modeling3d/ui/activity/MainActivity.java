/*
 * Hosts the app's web page in a WebView with JavaScript and DOM storage on, loaded from the asset
 * URL, with JavaScriptInterface bound under BRIDGE_NAME and GAWebViewClient watching the loads.
 * App events such as Back and a finished login reach the page as EventStore dispatches carrying an
 * empty JSON object. The static fields are shared state across screens: NewScanActivity writes a
 * finished scan's results into them, so they always hold whatever the latest scan left.
 */
package com.privebex.goact.modeling3d.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.privebex.goact.R;
import com.privebex.goact.fragment.EventStore;
import com.privebex.goact.fragment.GAWebViewClient;
import com.privebex.goact.fragment.JavaScriptInterface;
import com.privebex.goact.modeling3d.ui.fragment.HomeFragment;

import java.io.File;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The web shell: shows the page in a WebView, lets it call the app through JavaScriptInterface and
 * sends it the app's events through EventStore. The home tiles (HomeFragment) sit above the page.
 */
public class MainActivity extends AppCompatActivity {
    /** The name under which the page reaches JavaScriptInterface. */
    public static final String BRIDGE_NAME = "BridgeEvent";
    public static final String PAGE_URL = "https://appassets.androidplatform.net/assets/index.html";
    /**
     * REQUEST_LOGIN and RESULT_LOGIN share the value 1; onActivityResult needs both to match
     * before it tells the page of a login.
     */
    public static final int REQUEST_LOGIN = 1;
    public static final int RESULT_LOGIN = 1;

    // Set by the scan screen, sent to the page by createModel.
    public static List<File> photos;
    public static String province;
    public static String city;
    public static String taskId;
    // Sent to the page once its first load finishes.
    public static Locale sysLocale;

    public WebView webview;
    public EventStore eventStore;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Taken before the page starts loading, so it is already set when the first load ends.
        sysLocale = Locale.getDefault();
        eventStore = new EventStore(this);
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.addJavascriptInterface(new JavaScriptInterface(this), BRIDGE_NAME);
        webview.setWebViewClient(new GAWebViewClient(this));
        webview.loadUrl(PAGE_URL);
        // Only on a fresh start; after a recreation the fragment manager restores the HomeFragment
        // it already holds, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new HomeFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The page decides what Back does; it may call handleExitApp.
        eventStore.dispatch(EventStore.ON_BACK_BUTTON, "{}");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled login, sends nothing to the page.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_LOGIN) {
            eventStore.dispatch(EventStore.ON_APP_LOGIN, "{}");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
