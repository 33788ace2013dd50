/*
 * Binds LoginActivity's CustomVideoView, name and password EditTexts and message TextView under a
 * root view. Clicks from the login button and from the title's back and right-menu views are
 * routed to onViewClicked(View). None of those three click views is stored in the activity, so the
 * binding keeps its own references for unbind(). unbind() nulls the four activity fields, detaches
 * the three listeners and throws if called again.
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
import com.vellalor.knight.view.CustomVideoView;

/**
 * Binds the video and inputs of LoginActivity; the login button and the two title views send
 * clicks to onViewClicked(View).
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only for unbind(); the activity has no field for any of these three views.
   */
  private View loginLgClickView;
  private View titleBackClickView;
  private View titleRightmenuClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the root, so all seven ids must be present in the window's current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The type check makes a layout whose login_customvideo is not a CustomVideoView fail here,
    // with the field name in the message, rather than at first use.
    target.loginCustomvideo = Utils.findRequiredViewAsType(source, R.id.login_customvideo, "field 'loginCustomvideo'", CustomVideoView.class);
    target.loginName = Utils.findRequiredViewAsType(source, R.id.login_name, "field 'loginName'", EditText.class);
    target.loginPsw = Utils.findRequiredViewAsType(source, R.id.login_psw, "field 'loginPsw'", EditText.class);
    target.simMess = Utils.findRequiredViewAsType(source, R.id.sim_mess, "field 'simMess'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_lg, "method 'onViewClicked'");
    loginLgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Shares one handler with the back and login views, so onViewClicked(View) has to tell them
    // apart from p0.
    view = Utils.findRequiredView(source, R.id.title_rightmenu, "method 'onViewClicked'");
    titleRightmenuClickView = view;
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
    // Copies target to a local before nulling the field so the clears below still reach the
    // activity.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginCustomvideo = null;
    target.loginName = null;
    target.loginPsw = null;
    target.simMess = null;

    // The anonymous listeners capture the constructor's final target, so the activity stays
    // reachable from these views until each listener is removed here.
    loginLgClickView.setOnClickListener(null);
    loginLgClickView = null;
    titleBackClickView.setOnClickListener(null);
    titleBackClickView = null;
    titleRightmenuClickView.setOnClickListener(null);
    titleRightmenuClickView = null;
  }
}
