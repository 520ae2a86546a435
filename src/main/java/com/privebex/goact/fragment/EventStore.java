/*
 * Sends events from native code to the page by building a small script that fires a DOM
 * CustomEvent with the given name on both window and document of MainActivity's WebView. The data
 * string is pasted into the script as a raw JavaScript expression, so callers must pass valid JSON
 * or a literal.
 */
package com.privebex.goact.fragment;

import android.util.Log;
import android.webkit.ValueCallback;

import com.privebex.goact.modeling3d.ui.activity.MainActivity;

public class EventStore {

  private static final String TAG = "EventStore";

  public static String ON_UPDATE_LANG = "updateLang";
  public static String ON_BACK_BUTTON = "backButton";
  public static String ON_UPLOAD_PHOTOS = "uploadPhotos";
  public static String ON_APP_LOGIN = "appLogin";

  MainActivity mActivity;

  public EventStore(MainActivity activity) {
    mActivity = activity;
  }

  public void addEventListener(String eventName) {
  }

  public void removeEventListener(String eventName) {
  }

  public void dispatch(String eventName, String data) {

    String js = "(function(){" +
            "const custom = new CustomEvent('" + eventName + "', { detail: " + data + " }); " +
            "dispatchEvent(custom); " +
            "document.dispatchEvent(custom);" +
            "})();";
    // evaluateJavascript has to run on the UI thread, which is why createModel posts its dispatch
    // through runOnUiThread.
    mActivity.webview.evaluateJavascript(js, new ValueCallback<String>() {
      @Override
      public void onReceiveValue(String value) {
        Log.d(TAG, "value:"+value.toString());
      }
    });
  }

}
