package com.privebex.goact.modeling3d.ui.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user choose how a new model is scanned.
 */
public class EmptySelectActivity extends AppCompatActivity {
    void onViewClicked(View view) {
    }
}
