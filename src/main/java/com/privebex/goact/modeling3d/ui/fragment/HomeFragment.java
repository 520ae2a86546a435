package com.privebex.goact.modeling3d.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The home tiles: counts of the app's model and material tasks and the ways to create or open them.
 */
public class HomeFragment extends Fragment {
    TextView tvModelNum;
    TextView tvMaterialNum;

    void onViewClicked(View view) {
    }
}
