/*
 * Binds the type, share, time, goods-name and data views of a NewOrderActivity into its fields and
 * routes clicks on the back, accept and refuse views to onViewClicked(View). All three clicks
 * reach the same method with the clicked view, so the activity tells them apart by the view's id.
 * Binding happens in the constructor, and unbind clears the five fields and three listeners and
 * may run only once.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

/**
 * Binds the order views of NewOrderActivity; back, accept and refuse send clicks to
 * onViewClicked(View).
 */
public class NewOrderActivity_ViewBinding implements Unbinder {
  private NewOrderActivity target;

  private View neworderBackClickView;
  private View neworderOkClickView;
  private View neworderCancelClickView;

  @UiThread
  public NewOrderActivity_ViewBinding(NewOrderActivity target) {
    // Uses the window decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewOrderActivity_ViewBinding(final NewOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view found is not the requested
    // class; the quoted text names the field in that error.
    target.neworderType = Utils.findRequiredViewAsType(source, R.id.neworder_type, "field 'neworderType'", TextView.class);
    target.neworderIsshare = Utils.findRequiredViewAsType(source, R.id.neworder_isshare, "field 'neworderIsshare'", TextView.class);
    target.neworderTime = Utils.findRequiredViewAsType(source, R.id.neworder_time, "field 'neworderTime'", TextView.class);
    target.neworderGoodname = Utils.findRequiredViewAsType(source, R.id.neworder_goodname, "field 'neworderGoodname'", TextView.class);
    // neworderData is bound as a LinearLayout, while the other four fields are TextViews.
    target.neworderData = Utils.findRequiredViewAsType(source, R.id.neworder_data, "field 'neworderData'", LinearLayout.class);
    // The single local view variable is reused for each clickable view, so each view is copied to
    // its own field first and unbind can still detach its listener.
    view = Utils.findRequiredView(source, R.id.neworder_back, "method 'onViewClicked'");
    neworderBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, passed on so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.neworder_ok, "method 'onViewClicked'");
    neworderOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.neworder_cancel, "method 'onViewClicked'");
    neworderCancelClickView = view;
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
    NewOrderActivity target = this.target;
    // Nulling target first marks the binding as cleared, so a repeated unbind fails at the check
    // above instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.neworderType = null;
    target.neworderIsshare = null;
    target.neworderTime = null;
    target.neworderGoodname = null;
    target.neworderData = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // captured through the final target parameter.
    neworderBackClickView.setOnClickListener(null);
    neworderBackClickView = null;
    neworderOkClickView.setOnClickListener(null);
    neworderOkClickView = null;
    neworderCancelClickView.setOnClickListener(null);
    neworderCancelClickView = null;
  }
}
