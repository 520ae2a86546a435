/*
 * Shows the downloaded preview page from the app cache directory in a WebView and deletes that
 * directory when the user leaves. onCreate builds the WebView, adds it to the layout, applies
 * settings through initSetting and then loads the page with loadData, which also records
 * cacheDirPath. close is reached from the close button or from back navigation, and it depends on
 * that path having been set.
 */
package com.huawei.hms.materialgeneratesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.huawei.hms.materialgeneratesdk.R;
import com.huawei.hms.materialgeneratesdk.common.utils.SmartLog;
import com.huawei.hms.materialgeneratesdk.logging.LogHelper;
import com.huawei.hms.materialgeneratesdk.util.FileUtils;
import com.huawei.secure.android.common.webview.SafeWebSettings;
import com.huawei.secure.android.common.webview.SafeWebView;

import java.io.File;
import java.io.IOException;

/**
 * The Preview web activity class
 */
public class WebActivity extends Activity {
    private static String TAG = "WebActivity";

    private SafeWebView webView;

    private String cacheDirPath;

    /**
     * cacheDirPath is the whole cache directory, so this removes the downloaded archives and
     * the unpacked page. The activity finishes even when deletion fails, and the WebView is
     * destroyed after that.
     */
    private void close() {
        try {
            FileUtils.deleteDirectory(new File(cacheDirPath));
            finish();
        } catch (IOException e) {
            SmartLog.e(TAG, LogHelper.newMessageBuilder("Delete directory failed  ").append(e.getMessage()).toString());
            finish();
        }

        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * JavaScript and file access are turned on so the local page can run and read the other files
     * beside it through file URLs; universal access from file URLs stays off.
     */
    private void initSetting() {
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccess(true);
        }
    }

    public void loadData() {
        cacheDirPath = getCacheDir().getPath() + File.separator;
        StringBuilder builder = new StringBuilder();
        builder.append("file:///").append(cacheDirPath).append("index.html#/mtl");
        String url = builder.toString();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Runs the default back handling, then close, which deletes the cache and destroys the
     * WebView.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_web_layout);
        RelativeLayout contentLayout = findViewById(R.id.rl_content);
        webView = new SafeWebView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        // initSetting runs after this call, so its explicit values are the ones that stay in
        // force.
        SafeWebSettings.initWebviewAndSettings(webView);
        contentLayout.addView(webView);
        initSetting();
        loadData();
        View view = findViewById(R.id.image_close);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }
}
