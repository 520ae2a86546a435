package com.privebex.goact.modeling3d.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Takes the photos of a material and uploads them as a material task.
 */
public class CaptureMaterialActivity extends AppCompatActivity {
    ImageView ivBack;
    TextView tvTitle;
    RelativeLayout rlTop;
    RelativeLayout rlMid;
    ImageView ivCapture;
    TextView tvTip;
    RecyclerView recyclerView;
    TextView tvUpload;
    LinearLayout llImage;
    RelativeLayout rlToast;
    RelativeLayout rlTopTips;
    PreviewView previewView;
    RelativeLayout rlTitle;

    void onViewClicked(View view) {
    }
}
