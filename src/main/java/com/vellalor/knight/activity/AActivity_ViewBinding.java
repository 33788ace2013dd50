/*
 * ButterKnife binder that fills AActivity's refresh layout and list fields from its view tree. It
 * routes back-button clicks, through a debouncing listener, to onViewClicked. unbind reverses this
 * once: it clears the fields and the listener, and a second call throws IllegalStateException.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;
import com.vellalor.knight.view.RefreshLayout;

public class AActivity_ViewBinding implements Unbinder {
  private AActivity target;

  private View view2131558436;

  @UiThread
  public AActivity_ViewBinding(AActivity target) {
    // Uses the window's decor view as the root, so every id is looked up in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AActivity_ViewBinding(final AActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has another view type; the quoted text names the field in
    // that error.
    target.aSwipeLy = Utils.findRequiredViewAsType(source, R.id.a_refresh, "field 'aSwipeLy'", RefreshLayout.class);
    target.aList = Utils.findRequiredViewAsType(source, R.id.a_list, "field 'aList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.a_back, "method 'onViewClicked'");
    // Kept so that unbind can detach the click listener.
    view2131558436 = view;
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
    AActivity target = this.target;
    // Because target is cleared first, any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aSwipeLy = null;
    target.aList = null;

    view2131558436.setOnClickListener(null);
    view2131558436 = null;
  }
}
