/*
 * Binds RechargeActivity's amount, minimum tip, channel and result views into its fields and
 * routes clicks on the WeChat, Alipay, back and confirm views to onViewClicked(View). The two
 * channel views are both fields and click targets, so each is looked up once and cast to TextView.
 * All four listeners pass on the clicked view, and the activity switches on its id. unbind clears
 * the five fields and four listeners and may run only once.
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
 * Binds the amount, channel and result views of RechargeActivity and sends clicks on the back,
 * channel and confirm views to onViewClicked.
 */
public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View wechatClickView;
  private View alipayClickView;
  private View backClickView;
  private View okClickView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // The decor view is the search root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.rechargeAmount = Utils.findRequiredViewAsType(source, R.id.recharge_amount, "field 'rechargeAmount'", EditText.class);
    target.rechargeMinitip = Utils.findRequiredViewAsType(source, R.id.recharge_minitip, "field 'rechargeMinitip'", TextView.class);
    // One lookup serves both the rechargeWechat field and the click listener; castView then checks
    // that the view is a TextView and names the field if it is not.
    view = Utils.findRequiredView(source, R.id.recharge_wechat, "field 'rechargeWechat' and method 'onViewClicked'");
    target.rechargeWechat = Utils.castView(view, R.id.recharge_wechat, "field 'rechargeWechat'", TextView.class);
    wechatClickView = view;
    // The debouncing listener lets one click through until it re-enables itself, so a double tap
    // on confirm starts one validation, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_alipay, "field 'rechargeAlipay' and method 'onViewClicked'");
    target.rechargeAlipay = Utils.castView(view, R.id.recharge_alipay, "field 'rechargeAlipay'", TextView.class);
    alipayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The result view is bound after the channel views; the order of lookups does not matter
    // because each one searches source on its own.
    target.rechargeResult = Utils.findRequiredViewAsType(source, R.id.recharge_result, "field 'rechargeResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recharge_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // okClickView has to be a field and not only the local view, so that unbind can detach this
    // listener after view has been reused.
    view = Utils.findRequiredView(source, R.id.recharge_ok, "method 'onViewClicked'");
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
    RechargeActivity target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargeAmount = null;
    target.rechargeMinitip = null;
    target.rechargeWechat = null;
    target.rechargeAlipay = null;
    target.rechargeResult = null;

    // Clearing each listener drops the anonymous listener's hold on the activity, which it
    // captured through the final target parameter.
    wechatClickView.setOnClickListener(null);
    wechatClickView = null;
    alipayClickView.setOnClickListener(null);
    alipayClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
