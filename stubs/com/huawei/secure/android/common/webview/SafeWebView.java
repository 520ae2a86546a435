/*
 * Stand-in for secure-android-common's SafeWebView: a WebView.
 */
package com.huawei.secure.android.common.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * A plain WebView here: loadUrl has none of the library's URL whitelist checks.
 */
public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(context);
    }
}
