/*
 * Looks up the list and tip views of a NearDriverActivity, stores them in the activity's fields,
 * and wires the back view to its no-argument onViewClicked. The one-argument constructor searches
 * the activity's window decor view, and the two-argument one searches any root it is given. unbind
 * reverses the binding once: it clears the fields and the listener and refuses a second call.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

/**
 * Binds the list and empty tip of NearDriverActivity and sends clicks on the back view to
 * onViewClicked.
 */
public class NearDriverActivity_ViewBinding implements Unbinder {
  private NearDriverActivity target;

  private View backClickView;

  @UiThread
  public NearDriverActivity_ViewBinding(NearDriverActivity target) {
    // Binding has to happen after the activity's content view is set, because the decor view is
    // the search root and a missing required view throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearDriverActivity_ViewBinding(final NearDriverActivity target, View source) {
    this.target = target;

    View view;
    target.neardriverList = Utils.findRequiredViewAsType(source, R.id.neardriver_list, "field 'neardriverList'", ListView.class);
    target.neardriverTip = Utils.findRequiredViewAsType(source, R.id.neardriver_tip, "field 'neardriverTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.neardriver_back, "method 'onViewClicked'");
    backClickView = view;
    // DebouncingOnClickListener lets one click through and ignores later clicks until it
    // re-enables itself, so a fast double tap runs onViewClicked only once.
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
    NearDriverActivity target = this.target;
    // target also serves as the bound flag: the first unbind nulls it, so a second call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.neardriverList = null;
    target.neardriverTip = null;

    // The back view is kept in its own field because target is already null here and the
    // activity's fields hold no reference to that view.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
