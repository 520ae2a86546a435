package com.privebex.goact.modeling3d.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes the photos of a scan and uploads them as a model task.
 */
public class NewScanActivity extends AppCompatActivity {
}
