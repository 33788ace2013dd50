/*
 * Binds MainActivity's dashboard and side-drawer views under a root view into fourteen activity
 * fields. Each clickable view gets a listener forwarding to one onViewClicked(View). Two views,
 * indexGowork and llCurrentorder, are both an activity field and a click source; the other twelve
 * click sources are known only to this binding. unbind() undoes everything once, clearing the
 * fields first and then detaching each listener, and throws if called a second time.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;
import com.vellalor.knight.view.CircleImageView;

/**
 * Binds the dashboard and drawer views of MainActivity; fourteen views send clicks to
 * onViewClicked(View).
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each of these holds the view a listener was set on so unbind() can detach it; for twelve of
   * them this is the only reference kept anywhere in the binding.
   */
  private View indexGoworkClickView;
  private View llCurrentorderClickView;
  private View indexPersonalClickView;
  private View indexRefreshStatusClickView;
  private View indexGorechargeClickView;
  private View indexRefushClickView;
  private View indexCreatOrderClickView;
  private View indexNearbyDriverClickView;
  private View messageIcoClickView;
  private View myownMyorderClickView;
  private View myownMybillClickView;
  private View myownAccountClickView;
  private View myownFeedbackClickView;
  private View myownExitClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the layout must be inflated first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Lookups run top to bottom and the first missing or mistyped id throws, so fields assigned
    // before that point stay set on the activity.
    this.target = target;

    View view;
    // llMenu is taken as a plain View with no type check, so any widget may carry this id.
    target.llMenu = Utils.findRequiredView(source, R.id.llMenu, "field 'llMenu'");
    // dlMenu must be a support-library DrawerLayout or this lookup throws with the field name in
    // the message.
    target.dlMenu = Utils.findRequiredViewAsType(source, R.id.dlMenu, "field 'dlMenu'", DrawerLayout.class);
    // Found once and reused: the cast fills the field, and the same view becomes the click source.
    view = Utils.findRequiredView(source, R.id.index_gowork, "field 'indexGowork' and method 'onViewClicked'");
    target.indexGowork = Utils.castView(view, R.id.index_gowork, "field 'indexGowork'", TextView.class);
    indexGoworkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These lookups fill display fields only and attach no listener.
    target.indexRoundgowork = Utils.findRequiredViewAsType(source, R.id.index_roundgowork, "field 'indexRoundgowork'", ImageView.class);
    target.indexRecomemoney = Utils.findRequiredViewAsType(source, R.id.index_recomemoney, "field 'indexRecomemoney'", TextView.class);
    target.indexTodayorder = Utils.findRequiredViewAsType(source, R.id.index_todayorder, "field 'indexTodayorder'", TextView.class);
    target.indexSaving = Utils.findRequiredViewAsType(source, R.id.index_saving, "field 'indexSaving'", TextView.class);
    target.indexCurrentNum = Utils.findRequiredViewAsType(source, R.id.index_current_num, "field 'indexCurrentNum'", TextView.class);
    // Same pattern as indexGowork: one lookup, cast to LinearLayout for the field, and the same
    // view is the click source.
    view = Utils.findRequiredView(source, R.id.ll_currentorder, "field 'llCurrentorder' and method 'onViewClicked'");
    target.llCurrentorder = Utils.castView(view, R.id.ll_currentorder, "field 'llCurrentorder'", LinearLayout.class);
    llCurrentorderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.indexAddress = Utils.findRequiredViewAsType(source, R.id.index_address, "field 'indexAddress'", TextView.class);
    target.myownHead = Utils.findRequiredViewAsType(source, R.id.myown_head, "field 'myownHead'", CircleImageView.class);
    target.myownName = Utils.findRequiredViewAsType(source, R.id.myown_name, "field 'myownName'", TextView.class);
    target.myownCount = Utils.findRequiredViewAsType(source, R.id.myown_count, "field 'myownCount'", TextView.class);
    // The field name does not match its id myown_messagenum; renaming either side means editing
    // this lookup and the clear in unbind().
    target.noticeNumtv = Utils.findRequiredViewAsType(source, R.id.myown_messagenum, "field 'noticeNumtv'", TextView.class);
    // From here on the views are click sources only; onViewClicked(View) receives all fourteen and
    // sees only the clicked view p0.
    view = Utils.findRequiredView(source, R.id.index_personal, "method 'onViewClicked'");
    indexPersonalClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_refreshStatus, "method 'onViewClicked'");
    indexRefreshStatusClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_gorecharge, "method 'onViewClicked'");
    indexGorechargeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // index_refush and index_refreshStatus are distinct ids with separate listeners, both ending
    // in the same method.
    view = Utils.findRequiredView(source, R.id.index_refush, "method 'onViewClicked'");
    indexRefushClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.index_creat_order, "method 'onViewClicked'");
    indexCreatOrderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each listener is created inside the constructor, so it captures the final target parameter
    // rather than the field nulled by unbind().
    view = Utils.findRequiredView(source, R.id.index_nearby_driver, "method 'onViewClicked'");
    indexNearbyDriverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_ico, "method 'onViewClicked'");
    messageIcoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_myorder, "method 'onViewClicked'");
    myownMyorderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_mybill, "method 'onViewClicked'");
    myownMybillClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_account, "method 'onViewClicked'");
    myownAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.myown_feedback, "method 'onViewClicked'");
    myownFeedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last click source; all fourteen must exist in the layout or construction stops at the
    // first absent one.
    view = Utils.findRequiredView(source, R.id.myown_exit, "method 'onViewClicked'");
    myownExitClickView = view;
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
    MainActivity target = this.target;
    // A second unbind throws here before touching anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fourteen activity fields are cleared here; the click views are handled separately
    // below.
    target.llMenu = null;
    target.dlMenu = null;
    target.indexGowork = null;
    target.indexRoundgowork = null;
    target.indexRecomemoney = null;
    target.indexTodayorder = null;
    target.indexSaving = null;
    target.indexCurrentNum = null;
    target.llCurrentorder = null;
    target.indexAddress = null;
    target.myownHead = null;
    target.myownName = null;
    target.myownCount = null;
    target.noticeNumtv = null;

    // Detaching before dropping each reference stops a view that outlives the binding from calling
    // into the activity through the captured target.
    indexGoworkClickView.setOnClickListener(null);
    indexGoworkClickView = null;
    llCurrentorderClickView.setOnClickListener(null);
    llCurrentorderClickView = null;
    indexPersonalClickView.setOnClickListener(null);
    indexPersonalClickView = null;
    indexRefreshStatusClickView.setOnClickListener(null);
    indexRefreshStatusClickView = null;
    indexGorechargeClickView.setOnClickListener(null);
    indexGorechargeClickView = null;
    indexRefushClickView.setOnClickListener(null);
    indexRefushClickView = null;
    indexCreatOrderClickView.setOnClickListener(null);
    indexCreatOrderClickView = null;
    indexNearbyDriverClickView.setOnClickListener(null);
    indexNearbyDriverClickView = null;
    messageIcoClickView.setOnClickListener(null);
    messageIcoClickView = null;
    myownMyorderClickView.setOnClickListener(null);
    myownMyorderClickView = null;
    myownMybillClickView.setOnClickListener(null);
    myownMybillClickView = null;
    myownAccountClickView.setOnClickListener(null);
    myownAccountClickView = null;
    myownFeedbackClickView.setOnClickListener(null);
    myownFeedbackClickView = null;
    myownExitClickView.setOnClickListener(null);
    myownExitClickView = null;
  }
}
