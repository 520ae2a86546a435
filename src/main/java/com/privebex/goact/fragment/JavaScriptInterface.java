/*
 * Methods that the page in MainActivity's WebView calls from JavaScript, each turned into a native
 * action: dialogs and toasts, starting the scan, login, sharing, help, permission requests and
 * exit. JavaScript calls arrive on a WebView background thread, so work that touches views is
 * posted with runOnUiThread, while starting activities is done directly. createModel reads upload
 * fields left in MainActivity's static state, sends them back to the page through EventStore, and
 * resets them.
 */
package com.privebex.goact.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.privebex.goact.R;
import com.privebex.goact.activity.LoginActivity;
import com.privebex.goact.modeling3d.ui.activity.MainActivity;
import com.privebex.goact.modeling3d.ui.activity.NewScanActivity;

import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class JavaScriptInterface {
    private static final String TAG = "JavaScriptInterface";
    private MainActivity mActivity;
    /**
     * Request code that ties the permission result back to this request.
     */
    private static final int RC_CAMERA_AND_EXTERNAL_STORAGE = 0x100;

    public JavaScriptInterface(Activity activity) {
        mActivity = (MainActivity) activity;
    }

    /**
     * All of these must be granted, or requestPermission asks for the whole set again.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET,
    };

    // 你一定要检查这个BridgeEvent的方法的命名！然后再注释掉！
    // @JavascriptInterface 是浏览器和Android做交互时一定要加上的注释， 不然会有各种问题
    @JavascriptInterface
    public void addEventListener(String eventName){

    }

    @JavascriptInterface
    public void alert(String title,String content)
    {
        // Dialogs must be built on the UI thread; title and content are captured by the runnable.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(mActivity).setTitle(title).setMessage(content)
                        .setPositiveButton(android.R.string.ok, null).show();
            }
        });
    }

    @JavascriptInterface
    public void capture()
    {
        Intent intent = new Intent(mActivity, NewScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void removeEventListener(String eventName){

    }

    @JavascriptInterface
    public void login() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Started for a result so MainActivity receives RESULT_LOGIN under REQUEST_LOGIN; setFlags
        // replaces any other flags, and NO_HISTORY keeps the login screen out of the back stack.
        mActivity.startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
    }

    @JavascriptInterface
    public void wechatShare(String content) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser lists every app that accepts plain text.
        mActivity.startActivity(Intent.createChooser(shareIntent, "分享"));
    }


    @JavascriptInterface
    public void toast(String mess) {
        // Toasts are posted to the UI thread because this method runs on the bridge thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(mActivity.getApplicationContext(), mess, Toast.LENGTH_SHORT).show();
            }
        });

    }
    //点击立即上传脚实建模
    @JavascriptInterface
    public void createModel(){
        // Nothing is sent unless province is set; city and taskId are read as they stand. The
        // reset writes empty strings to city and taskId but null to photos and province, so
        // province alone decides whether the next call sends anything.
        if(MainActivity.province!=null){
            Log.i("上传图片后","啊啊啊啊啊啊啊");
            try {
                JSONObject data = new JSONObject();
                data.put("province", MainActivity.province);
                data.put("city", MainActivity.city);
                data.put("taskId", MainActivity.taskId);
                // The JSON is built before posting, so a failure while building it is caught here
                // rather than on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.eventStore.dispatch(EventStore.ON_UPLOAD_PHOTOS, data.toString());
                        MainActivity.photos = null;
                        MainActivity.province = null;
                        MainActivity.city = "";
                        MainActivity.taskId = "";
                    }
                });

            }catch (Exception e){
                Log.e(TAG, String.valueOf(e));
            }
        }
    }

    //点击帮助
    @JavascriptInterface
    public void help(){
        Uri uri = Uri.parse("https://docs.example/help");
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        mActivity.startActivity(intent);
    }


    //请求权限
    @JavascriptInterface
    public void requestPermission() {
        if (!EasyPermissions.hasPermissions(mActivity, PERMISSIONS)) {  // 检查是否有这些权限
            // 若没有申请相机和存储权限
            EasyPermissions.requestPermissions(mActivity, mActivity.getString(R.string.permission_ask),
                    RC_CAMERA_AND_EXTERNAL_STORAGE, PERMISSIONS);
        }
    }



    @JavascriptInterface
    public void handleExitApp() {
        // Closes only MainActivity; other activities in the task are not affected.
        mActivity.finish();
    }
}
