/*
 * Binds the loading background LinearLayout of a SplashActivity into its llLoadingBg field and
 * clears that field on unbind; no click listeners are set. The one-argument constructor searches
 * the window decor view, and a second unbind throws.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

/**
 * Binds the loading background of SplashActivity.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if ll_loading_bg is missing from source or is not a LinearLayout.
    target.llLoadingBg = Utils.findRequiredViewAsType(source, R.id.ll_loading_bg, "field 'llLoadingBg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLoadingBg = null;
  }
}
