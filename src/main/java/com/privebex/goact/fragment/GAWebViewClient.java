/*
 * WebView client that keeps web URLs inside the view, hands other schemes to external apps, and
 * serves /assets/ and /res/ paths from the app package through WebViewAssetLoader. The running
 * counter tracks loads in flight: onPageStarted raises it to at least one, each in-view navigation
 * adds one, and onPageFinished subtracts one and acts only when it reaches zero. At that point a
 * pending system locale is sent to the page once as an updateLang event and then cleared. When the
 * renderer dies, the WebView is torn down and MainActivity is recreated.
 */
package com.privebex.goact.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebViewAssetLoader;

import com.privebex.goact.modeling3d.ui.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GAWebViewClient extends WebViewClient {
  private static final String TAG = "GAWebViewClient";
  private MainActivity mActivity;
  private int running = 0;

  final WebViewAssetLoader assetLoader;

  public GAWebViewClient(Activity activity) {

    // The cast throws ClassCastException unless the host is MainActivity, which the rest of the
    // class relies on for webview and eventStore.
    mActivity = (MainActivity)activity;
    assetLoader = new WebViewAssetLoader.Builder()
            .addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(activity))
            .addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(activity))
            .build();
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Strings accepted by Patterns.WEB_URL load in place, and the counter goes up first so the
    // extra finish callback is expected.
    if (Patterns.WEB_URL.matcher(url).matches()) {
      running++;
      view.loadUrl(url);
      return true;
    } else {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      try {
        mActivity.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        Log.e(TAG, "no app for: " + url);
      }
      // True in both branches, so the WebView never loads a URL on its own here.
      return true;
    }
  }

  @Override
  public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    super.onRenderProcessGone(view, detail);
    // The renderer is gone: this WebView is dead, so drop it and build the screen anew.
    ((ViewGroup) view.getParent()).removeView(view);
    view.destroy();
    mActivity.recreate();
    // Returning true tells the system the crash was handled, so the app process is not killed.
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    // Example: one finish with running at 1 drops it to 0 and continues; a navigation that raised
    // it to 2 makes the first finish return early.
    if (--running != 0) return;

    if (MainActivity.sysLocale != null) {
      JSONObject data = new JSONObject();
      try {
        data.put("lang", "" + MainActivity.sysLocale);
        mActivity.eventStore.dispatch(EventStore.ON_UPDATE_LANG, data.toString());
        // Cleared only after a successful dispatch, so the language is sent once and not again on
        // later pages.
        MainActivity.sysLocale = null;
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    running = Math.max(running, 1);
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    super.onReceivedError(view, request, error);
    Log.e(TAG, "error: " + request.getUrl());
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    // URLs that no path handler matches get null, which lets the WebView fetch them normally.
    return assetLoader.shouldInterceptRequest(Uri.parse(url));
  }

}
