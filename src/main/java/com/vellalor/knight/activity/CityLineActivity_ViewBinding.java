/*
 * Binds CityLineActivity's list, title bar and title text views from a root view, and wires the
 * back control to onViewClicked through a debouncing click listener. unbind clears those fields
 * and that listener; it can run only once, and a second call throws IllegalStateException.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class CityLineActivity_ViewBinding implements Unbinder {
  private CityLineActivity target;

  /**
   * Kept so unbind can detach the click listener from the back control.
   */
  private View view2131558520;

  @UiThread
  public CityLineActivity_ViewBinding(CityLineActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CityLineActivity_ViewBinding(final CityLineActivity target, View source) {
    this.target = target;

    View view;
    target.carline_list = Utils.findRequiredViewAsType(source, R.id.carline_list, "field 'carline_list'", ListView.class);
    target.carlineBar = Utils.findRequiredViewAsType(source, R.id.carline_bar, "field 'carlineBar'", RelativeLayout.class);
    target.carline_tv = Utils.findRequiredViewAsType(source, R.id.carline_tv, "field 'carline_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.carline_back, "method 'onViewClicked'");
    view2131558520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CityLineActivity target = this.target;
    // The null target marks an earlier unbind, which is why it is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carline_list = null;
    target.carlineBar = null;
    target.carline_tv = null;

    view2131558520.setOnClickListener(null);
    view2131558520 = null;
  }
}
