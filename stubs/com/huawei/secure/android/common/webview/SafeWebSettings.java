/*
 * Stand-in for secure-android-common's SafeWebSettings: sets a WebView up with its safe defaults,
 * no file or content access and no saved passwords; a caller allows what its own page needs
 * afterwards.
 */
package com.huawei.secure.android.common.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class SafeWebSettings {
    public static void initWebviewAndSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSavePassword(false);
    }
}
