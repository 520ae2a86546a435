/*
 * Wires CaptureMaterialActivity's layout to its fields and click handler. The constructor looks up
 * each required view by id under the source view and casts it into the matching field on the
 * target. It also attaches debouncing click listeners to four views, all of which forward to
 * onViewClicked. Those four clickable views are also kept here so unbind can detach their
 * listeners. unbind may run only once; afterwards the target's view fields are null and the
 * binding holds no view references.
 */
package com.privebex.goact.modeling3d.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.privebex.goact.modeling3d.R;

public class CaptureMaterialActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks the binding as already released.
   */
  private CaptureMaterialActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity holds the same view as ivBack.
   */
  private View ivBackView;

  private View ivCaptureView;

  private View tvUploadView;

  /**
   * tv_sure is bound for clicks only and has no field on the activity, so this is its sole
   * reference.
   */
  private View tvSureView;

  public CaptureMaterialActivity_ViewBinding(CaptureMaterialActivity target) {
    // Searches from the window's decor view, so binding must happen after the content view is set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public CaptureMaterialActivity_ViewBinding(final CaptureMaterialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error built from this description when the id is absent, instead
    // of returning null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every listener here routes to the same onViewClicked, which must tell views apart by the
    // clicked view's id; debouncing ignores repeat taps that arrive before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.rlMid = Utils.findRequiredViewAsType(source, R.id.rl_mid, "field 'rlMid'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_capture, "field 'ivCapture' and method 'onViewClicked'");
    target.ivCapture = Utils.castView(view, R.id.iv_capture, "field 'ivCapture'", ImageView.class);
    ivCaptureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_upload, "field 'tvUpload' and method 'onViewClicked'");
    target.tvUpload = Utils.castView(view, R.id.tv_upload, "field 'tvUpload'", TextView.class);
    tvUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    target.rlToast = Utils.findRequiredViewAsType(source, R.id.rl_toast, "field 'rlToast'", RelativeLayout.class);
    target.rlTopTips = Utils.findRequiredViewAsType(source, R.id.rl_top_tips, "field 'rlTopTips'", RelativeLayout.class);
    target.previewView = Utils.findRequiredViewAsType(source, R.id.view_finder, "field 'previewView'", PreviewView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The description names only the method, matching that no activity field is assigned for this
    // id.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CaptureMaterialActivity target = this.target;
    // Rejects a second unbind, which would otherwise throw on the already-nulled listener views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.rlTop = null;
    target.rlMid = null;
    target.ivCapture = null;
    target.tvTip = null;
    target.recyclerView = null;
    target.tvUpload = null;
    target.llImage = null;
    target.rlToast = null;
    target.rlTopTips = null;
    target.previewView = null;
    target.rlTitle = null;

    // Removing each listener drops the anonymous listener's capture of the target, so the views no
    // longer keep the activity reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCaptureView.setOnClickListener(null);
    ivCaptureView = null;
    tvUploadView.setOnClickListener(null);
    tvUploadView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
