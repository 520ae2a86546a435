/*
 * Shows the choice of scan for a new model and opens NewScanActivity with the chosen mode, or
 * closes on Back. The binding built in onCreate is kept in a field so onDestroy can release it.
 */
package com.privebex.goact.modeling3d.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.privebex.goact.modeling3d.R;

import butterknife.Unbinder;

/**
 * Lets the user choose how a new model is scanned, then opens the scan screen for it.
 */
public class EmptySelectActivity extends AppCompatActivity {
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_select);
        unbinder = new EmptySelectActivity_ViewBinding(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_round_scan:
                scan(R.string.round_scan);
                break;
            case R.id.ll_normal_scan:
                scan(R.string.normal_scan);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the string resource id itself, not its text, so NewScanActivity can show it as the
     * mode label; an id of 0 there means no mode was given.
     */
    private void scan(int scanMode) {
        startActivity(new Intent(this, NewScanActivity.class).putExtra(NewScanActivity.EXTRA_SCAN_MODE, scanMode));
    }
}
