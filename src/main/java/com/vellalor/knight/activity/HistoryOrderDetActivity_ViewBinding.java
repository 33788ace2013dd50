/*
 * Butter Knife view binding for HistoryOrderDetActivity: the constructor looks up the four bound
 * views in the given root, assigns them to the activity's fields, and wires the back button to
 * onViewClicked. unbind reverses both steps and may run only once.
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

public class HistoryOrderDetActivity_ViewBinding implements Unbinder {
  private HistoryOrderDetActivity target;

  /**
   * Keeps the back button so that unbind can remove its click listener.
   */
  private View view2131558668;

  @UiThread
  public HistoryOrderDetActivity_ViewBinding(HistoryOrderDetActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrderDetActivity_ViewBinding(final HistoryOrderDetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type; the quoted text names the field in that error.
    target.orddetId = Utils.findRequiredViewAsType(source, R.id.orddet_id, "field 'orddetId'", TextView.class);
    target.orddetModel = Utils.findRequiredViewAsType(source, R.id.orddet_model, "field 'orddetModel'", TextView.class);
    target.historyorddet_ll = Utils.findRequiredViewAsType(source, R.id.historyorddet_ll, "field 'historyorddet_ll'", LinearLayout.class);
    target.orddetSub = Utils.findRequiredViewAsType(source, R.id.orddet_sub, "field 'orddetSub'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orddet_back, "method 'onViewClicked'");
    view2131558668 = view;
    // The debouncing listener drops a click that follows another too closely, then forwards to
    // onViewClicked.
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
    HistoryOrderDetActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orddetId = null;
    target.orddetModel = null;
    target.historyorddet_ll = null;
    target.orddetSub = null;

    view2131558668.setOnClickListener(null);
    view2131558668 = null;
  }
}
