/*
 * Wires UpPhotoActivity to its layout: the constructor finds the photo view and three buttons in a
 * source view and stores the photo view in the activity's field. It gives each button a debounced
 * listener that passes the clicked view to onViewClicked, which switches on the view's id. unbind
 * clears the target first, then the field and all three listeners, and throws if called a second
 * time.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

/**
 * Binds the photo view of UpPhotoActivity and sends clicks on the back, take and confirm views
 * to onViewClicked.
 */
public class UpPhotoActivity_ViewBinding implements Unbinder {
  private UpPhotoActivity target;

  private View backClickView;
  private View takeClickView;
  private View okClickView;

  @UiThread
  public UpPhotoActivity_ViewBinding(UpPhotoActivity target) {
    // With the decor view as the source, every lookup searches the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpPhotoActivity_ViewBinding(final UpPhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at once if the id is missing or the view is not an ImageView,
    // rather than leaving a null field.
    target.upphotoIv = Utils.findRequiredViewAsType(source, R.id.upphoto_iv, "field 'upphotoIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upphoto_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upphoto_take, "method 'onViewClicked'");
    takeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upphoto_ok, "method 'onViewClicked'");
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upphotoIv = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    takeClickView.setOnClickListener(null);
    takeClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
