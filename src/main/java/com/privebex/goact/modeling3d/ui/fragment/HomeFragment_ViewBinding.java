/*
 * Wires a HomeFragment to its inflated layout: the constructor looks up two count TextViews and
 * six clickable views in the source view and stores the text views on the fragment. Each clickable
 * view gets a debouncing listener that forwards to the fragment's single onViewClicked method. The
 * clickable views are also kept in this object's fields so unbind can later detach the listeners
 * and drop every reference, which it permits only once.
 */
package com.privebex.goact.modeling3d.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privebex.goact.modeling3d.R;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound flag: unbind sets it to null, and a null here makes any later
     * unbind call fail.
     */
    private HomeFragment target;

    /**
     * Kept only so unbind can remove the click listeners; the fragment itself holds no reference
     * to these six views.
     */
    private View rlCreateModelView;
    private View rlCreateMaterialView;
    private View rlMyMaterialView;
    private View rlMyModelView;
    private View rlCreateMotionView;
    private View rlUploadFileView;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        target.tvModelNum = Utils.findRequiredViewAsType(source, R.id.tv_model_num, "field 'tvModelNum'", TextView.class);
        target.tvMaterialNum = Utils.findRequiredViewAsType(source, R.id.tv_material_num, "field 'tvMaterialNum'", TextView.class);
        View view;
        // All six listeners call the same fragment method, so onViewClicked must tell the buttons
        // apart by the id of the view it receives.
        view = Utils.findRequiredView(source, R.id.rl_create_model, "method 'onViewClicked'");
        rlCreateModelView = view;
        // The debouncing listener ignores further taps until the current one has been handled, so
        // a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_create_material, "method 'onViewClicked'");
        rlCreateMaterialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_material, "method 'onViewClicked'");
        rlMyMaterialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_my_model, "method 'onViewClicked'");
        rlMyModelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_create_motion, "method 'onViewClicked'");
        rlCreateMotionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_upload_file, "method 'onViewClicked'");
        rlUploadFileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvModelNum = null;
        target.tvMaterialNum = null;

        // Clearing the listeners stops the views from keeping the fragment reachable through the
        // anonymous listeners' captured target.
        rlCreateModelView.setOnClickListener(null);
        rlCreateModelView = null;
        rlCreateMaterialView.setOnClickListener(null);
        rlCreateMaterialView = null;
        rlMyMaterialView.setOnClickListener(null);
        rlMyMaterialView = null;
        rlMyModelView.setOnClickListener(null);
        rlMyModelView = null;
        rlCreateMotionView.setOnClickListener(null);
        rlCreateMotionView = null;
        rlUploadFileView.setOnClickListener(null);
        rlUploadFileView = null;
    }
}
