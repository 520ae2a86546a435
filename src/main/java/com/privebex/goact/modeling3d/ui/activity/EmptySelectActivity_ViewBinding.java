/*
 * Binds EmptySelectActivity's back button and two scan-choice layouts for click handling only. No
 * view is stored on the activity. Each found view gets a debouncing listener that forwards to
 * onViewClicked, and the binding keeps the views so unbind can detach them.
 */
package com.privebex.goact.modeling3d.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privebex.goact.modeling3d.R;

public class EmptySelectActivity_ViewBinding implements Unbinder {
  private EmptySelectActivity target;

  private View ivBackView;

  private View llRoundScanView;

  private View llNormalScanView;

  public EmptySelectActivity_ViewBinding(EmptySelectActivity target) {
    // Searches from the window's decor view, so the three ids must exist once the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public EmptySelectActivity_ViewBinding(final EmptySelectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Both scan layouts share the back button's handler, so onViewClicked must distinguish them by
    // the clicked view's id.
    view = Utils.findRequiredView(source, R.id.ll_round_scan, "method 'onViewClicked'");
    llRoundScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_normal_scan, "method 'onViewClicked'");
    llNormalScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws here instead of failing on the view references that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing listeners releases their capture of the target activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llRoundScanView.setOnClickListener(null);
    llRoundScanView = null;
    llNormalScanView.setOnClickListener(null);
    llNormalScanView = null;
  }
}
