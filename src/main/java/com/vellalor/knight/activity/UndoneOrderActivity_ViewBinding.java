/*
 * Wires UndoneOrderActivity to its layout: the constructor looks up the order list and the back
 * view in a source view, stores the list in the activity's field and attaches a debounced click
 * listener that calls the activity's no-argument onViewClicked. unbind releases both. unbind must
 * run only once after construction, because a second call finds the target cleared and throws.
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

/**
 * Binds the order list of UndoneOrderActivity and sends clicks on the back view to onViewClicked.
 */
public class UndoneOrderActivity_ViewBinding implements Unbinder {
  private UndoneOrderActivity target;

  private View backClickView;

  @UiThread
  public UndoneOrderActivity_ViewBinding(UndoneOrderActivity target) {
    // Using the window's decor view as the source means each lookup searches the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UndoneOrderActivity_ViewBinding(final UndoneOrderActivity target, View source) {
    this.target = target;

    View view;
    target.undoneordList = Utils.findRequiredViewAsType(source, R.id.undoneord_list, "field 'undoneordList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.undoneord_back, "method 'onViewClicked'");
    backClickView = view;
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
    UndoneOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.undoneordList = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
