/*
 * Binds ReordrawalActivity's balance, rule and amount views into its fields and routes clicks on
 * the back, withdraw, recharge and bill views to onViewClicked(View). Every listener passes on the
 * clicked view, and the activity switches on its id to pick the action. The fields are filled in
 * the constructor before any click can arrive. unbind clears them and the four listeners and may
 * run only once.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

/**
 * Binds the balance, rule and amount views of ReordrawalActivity and sends clicks on the back,
 * withdraw, recharge and bill views to onViewClicked.
 */
public class ReordrawalActivity_ViewBinding implements Unbinder {
  private ReordrawalActivity target;

  private View backClickView;
  private View okClickView;
  private View rechargeClickView;
  private View billClickView;

  @UiThread
  public ReordrawalActivity_ViewBinding(ReordrawalActivity target) {
    // Searches the activity's window decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReordrawalActivity_ViewBinding(final ReordrawalActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, throws here and names the field in the error.
    target.reordrawalBalance = Utils.findRequiredViewAsType(source, R.id.reordrawal_balance, "field 'reordrawalBalance'", TextView.class);
    target.reordrawalRule = Utils.findRequiredViewAsType(source, R.id.reordrawal_rule, "field 'reordrawalRule'", TextView.class);
    target.reordrawalAmount = Utils.findRequiredViewAsType(source, R.id.reordrawal_amount, "field 'reordrawalAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.reordrawal_back, "method 'onViewClicked'");
    backClickView = view;
    // Debouncing keeps a double tap from running the handler twice, which for the withdraw view
    // means one request rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // view is reused for each clickable view, so each one is stored in its own field for unbind.
    view = Utils.findRequiredView(source, R.id.reordrawal_ok, "method 'onViewClicked'");
    okClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reordrawal_recharge, "method 'onViewClicked'");
    rechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reordrawal_bill, "method 'onViewClicked'");
    billClickView = view;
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
    ReordrawalActivity target = this.target;
    // The first unbind nulls target, so this check turns a repeat call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reordrawalBalance = null;
    target.reordrawalRule = null;
    target.reordrawalAmount = null;

    // Detaching the listeners drops their captured reference to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
    rechargeClickView.setOnClickListener(null);
    rechargeClickView = null;
    billClickView.setOnClickListener(null);
    billClickView = null;
  }
}
