/*
 * Bridges to a module download screen. onCreate reads an Intent from the
 * "module_download_activity" extra, removes its selector and URI grant flags, and starts it for a
 * result only when it targets a package other than this app's. Every other path finishes the
 * bridge at once. onActivityResult only logs the request code, result code and "kit_update_result"
 * extra and then finishes, so the bridge stays open only as long as the forwarded screen.
 */
package com.huawei.hms.motioncapturesdk.common.client.adapter.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hms.motioncapturesdk.common.utils.Logger2;

public class BridgeActivity extends Activity {
    private static final String TAG = BridgeActivity.class.getSimpleName();

    /**
     * -1 stands for both a missing data Intent and a missing extra, and every result ends the
     * bridge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled download activity may return no data
        int kitUpdateResult = data != null ? data.getIntExtra("kit_update_result", -1) : -1;
        Logger2.debug(TAG, "requestCode = " + requestCode);
        Logger2.debug(TAG, "resultCode = " + resultCode);
        Logger2.debug(TAG, "kitUpdateResult = " + kitUpdateResult);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = null;
        try {
            // Any error reading the extra leaves intent null, and then nothing is started and the
            // bridge closes.
            intent = getIntent().getParcelableExtra("module_download_activity");
        } catch (Exception e) {
            Logger2.info(TAG, "startModuleDownloadActivity failed");
        }
        // Forward to the module download activity passed in by the caller
        if (intent != null) {
            // With no selector, the intent resolves by its own component, package or action, which
            // is what isTargetOutsideApp checks.
            intent.setSelector(null);
            // Masks out all four URI grant flags so that forwarding the intent does not pass this
            // app's read, write, persistable or prefix URI grants to the target.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (isTargetOutsideApp(intent)) {
                // The request code is not checked when the result comes back.
                startActivityForResult(intent, 2084);
            } else {
                Logger2.info(TAG, "startModuleDownloadActivity failed");
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Finds the target package from the explicit component, else the explicit package, else the
     * activity the package manager resolves. An unresolved target or this app's own package gives
     * false.
     */
    private boolean isTargetOutsideApp(Intent intent) {
        String targetPackage = null;
        ComponentName component = intent.getComponent();
        if (component != null) {
            targetPackage = component.getPackageName();
        } else if (intent.getPackage() != null) {
            targetPackage = intent.getPackage();
        } else {
            ComponentName resolved = intent.resolveActivity(getPackageManager());
            if (resolved != null) {
                targetPackage = resolved.getPackageName();
            }
        }
        return targetPackage != null && !targetPackage.equals(getPackageName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
