/*
 * Looks up AnnouncementDetailActivity's title, datetime, content and OK views under a root view
 * and stores them in the activity's fields. It then attaches click handlers to the OK and back
 * views that forward to the activity's onViewClicked(View). The second constructor does all the
 * work, and the first only picks the window's decor view as the root. unbind() reverses the
 * binding once: it nulls the activity fields and detaches both listeners, and a second call
 * throws.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

/**
 * Binds the texts of AnnouncementDetailActivity; back and the OK view send clicks to
 * onViewClicked(View).
 */
public class AnnouncementDetailActivity_ViewBinding implements Unbinder {
  private AnnouncementDetailActivity target;

  /**
   * Kept so unbind() can detach the listener later; the back view has no activity field, so its
   * reference here is the only way back to it.
   */
  private View announOkClickView;
  private View announBackClickView;

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(AnnouncementDetailActivity target) {
    // Searches the whole window, so the activity's layout must already be set or the first
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(final AnnouncementDetailActivity target, View source) {
    this.target = target;

    View view;
    target.announTitle = Utils.findRequiredViewAsType(source, R.id.announ_title, "field 'announTitle'", TextView.class);
    target.announDatetime = Utils.findRequiredViewAsType(source, R.id.announ_datetime, "field 'announDatetime'", TextView.class);
    target.announContent = Utils.findRequiredViewAsType(source, R.id.announ_content, "field 'announContent'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.announ_ok, "field 'announOk' and method 'onViewClicked'");
    target.announOk = Utils.castView(view, R.id.announ_ok, "field 'announOk'", TextView.class);
    announOkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.announ_back, "method 'onViewClicked'");
    announBackClickView = view;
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
    AnnouncementDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already-nulled click views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announTitle = null;
    target.announDatetime = null;
    target.announContent = null;
    target.announOk = null;

    announOkClickView.setOnClickListener(null);
    announOkClickView = null;
    announBackClickView.setOnClickListener(null);
    announBackClickView = null;
  }
}
