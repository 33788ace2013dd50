/*
 * ButterKnife binder for AnnouncementActivity. It looks up the list and the refresh layout by id
 * in the activity's view tree, stores them in the target's fields, and sends debounced back-button
 * clicks to onViewClicked. unbind nulls those fields, detaches the click listener and clears the
 * target, so it can run only once.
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

public class AnnouncementActivity_ViewBinding implements Unbinder {
  private AnnouncementActivity target;

  private View view2131558506;

  @UiThread
  public AnnouncementActivity_ViewBinding(AnnouncementActivity target) {
    // Binds against the window's decor view, which is the root of the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementActivity_ViewBinding(final AnnouncementActivity target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing or has another view type, naming the field in the message.
    target.announceListview = Utils.findRequiredViewAsType(source, R.id.announce_listview, "field 'announceListview'", ListView.class);
    target.announceSwipeLy = Utils.findRequiredViewAsType(source, R.id.announce_swipe_ly, "field 'announceSwipeLy'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.announce_back, "method 'onViewClicked'");
    // Held so that unbind can remove the listener.
    view2131558506 = view;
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
    AnnouncementActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.announceListview = null;
    target.announceSwipeLy = null;

    view2131558506.setOnClickListener(null);
    view2131558506 = null;
  }
}
