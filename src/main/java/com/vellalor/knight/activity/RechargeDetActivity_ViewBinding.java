/*
 * Binds RechargeDetActivity's views and click handlers for ButterKnife. The constructor finds each
 * required view in the source tree, stores it in the activity's fields, and sends the back,
 * recharge and withdrawal clicks to onViewClicked through debouncing listeners. unbind reverses
 * this a single time, clearing the fields and removing the listeners.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;
import com.vellalor.knight.view.RefreshLayout;

public class RechargeDetActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private RechargeDetActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View rechargeClickView;
  private View withdrawalClickView;
  private View backClickView;

  @UiThread
  public RechargeDetActivity_ViewBinding(RechargeDetActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetActivity_ViewBinding(final RechargeDetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.rechargedetListview = Utils.findRequiredViewAsType(source, R.id.rechargedet_list, "field 'rechargedetListview'", ListView.class);
    target.rechargedetRefresh = Utils.findRequiredViewAsType(source, R.id.rechargedet_refresh, "field 'rechargedetRefresh'", RefreshLayout.class);
    target.rechargedetLl = Utils.findRequiredViewAsType(source, R.id.rechargedet_ll, "field 'rechargedetLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rechargedet_recharge, "field 'rechargedetRecharge' and method 'onViewClicked'");
    target.rechargedetRecharge = Utils.castView(view, R.id.rechargedet_recharge, "field 'rechargedetRecharge'", TextView.class);
    rechargeClickView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a quick double tap on a tab starts
    // one fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargedetRechargeline = Utils.findRequiredViewAsType(source, R.id.rechargedet_rechargeline, "field 'rechargedetRechargeline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rechargedet_withdrawal, "field 'rechargedetWithdrawal' and method 'onViewClicked'");
    target.rechargedetWithdrawal = Utils.castView(view, R.id.rechargedet_withdrawal, "field 'rechargedetWithdrawal'", TextView.class);
    withdrawalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargedetWithdrawalline = Utils.findRequiredViewAsType(source, R.id.rechargedet_withdrawalline, "field 'rechargedetWithdrawalline'", TextView.class);
    // The back view is only wired for clicks and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.rechargedet_back, "method 'onViewClicked'");
    backClickView = view;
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
    RechargeDetActivity target = this.target;
    // A second unbind call throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargedetListview = null;
    target.rechargedetRefresh = null;
    target.rechargedetLl = null;
    target.rechargedetRecharge = null;
    target.rechargedetRechargeline = null;
    target.rechargedetWithdrawal = null;
    target.rechargedetWithdrawalline = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listeners.
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
    withdrawalClickView.setOnClickListener(null);
    withdrawalClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
