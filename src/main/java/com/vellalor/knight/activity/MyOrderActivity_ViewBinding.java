/*
 * Binds MyOrderActivity's order ListView, RefreshLayout and three tab TextViews under a root view
 * into the activity's fields. Clicks on the three tabs and on the back view all go to
 * onViewClicked(View). Each tab is found once and used both as a field and as a click source,
 * while back is a click source only. unbind() clears the five fields and the four listeners once,
 * and throws on a repeat call.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;
import com.vellalor.knight.view.RefreshLayout;

/**
 * Binds the list, refresh layout and tabs of MyOrderActivity; back and the three tabs send
 * clicks to onViewClicked(View).
 */
public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  /**
   * Kept so unbind() can detach the listeners; for the back view this is the only reference held.
   */
  private View myokorderClickView;
  private View myxdorderClickView;
  private View myjdorderClickView;
  private View myordBackClickView;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    // The decor view is searched, so the activity's layout must be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(final MyOrderActivity target, View source) {
    this.target = target;

    View view;
    // The list and refresh layout are display fields only and get no listener here.
    target.myordList = Utils.findRequiredViewAsType(source, R.id.myord_list, "field 'myordList'", ListView.class);
    // The view must be the app's RefreshLayout type or this line throws with the field name in the
    // message.
    target.myordRefresh = Utils.findRequiredViewAsType(source, R.id.myord_refresh, "field 'myordRefresh'", RefreshLayout.class);
    // The tab's field and its click listener point at the same view, so visual changes the
    // activity makes to the tab apply to what the user clicks.
    view = Utils.findRequiredView(source, R.id.myokorder, "field 'myokorder' and method 'onViewClicked'");
    target.myokorder = Utils.castView(view, R.id.myokorder, "field 'myokorder'", TextView.class);
    myokorderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern for the second tab; onViewClicked(View) distinguishes the tabs only by the view
    // it receives.
    view = Utils.findRequiredView(source, R.id.myxdorder, "field 'myxdorder' and method 'onViewClicked'");
    target.myxdorder = Utils.castView(view, R.id.myxdorder, "field 'myxdorder'", TextView.class);
    myxdorderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myjdorder, "field 'myjdorder' and method 'onViewClicked'");
    target.myjdorder = Utils.castView(view, R.id.myjdorder, "field 'myjdorder'", TextView.class);
    myjdorderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view has no activity field; only the listener and this binding's reference refer to
    // it.
    view = Utils.findRequiredView(source, R.id.myord_back, "method 'onViewClicked'");
    myordBackClickView = view;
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
    // Copies target locally before nulling the field so the clears below still reach the activity.
    MyOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myordList = null;
    target.myordRefresh = null;
    target.myokorder = null;
    target.myxdorder = null;
    target.myjdorder = null;

    // The listeners capture the constructor's final target, so removing them is what drops the
    // views' hold on the activity.
    myokorderClickView.setOnClickListener(null);
    myokorderClickView = null;
    myxdorderClickView.setOnClickListener(null);
    myxdorderClickView = null;
    myjdorderClickView.setOnClickListener(null);
    myjdorderClickView = null;
    myordBackClickView.setOnClickListener(null);
    myordBackClickView = null;
  }
}
