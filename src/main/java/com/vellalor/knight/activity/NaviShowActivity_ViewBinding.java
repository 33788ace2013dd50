/*
 * Finds NaviShowActivity's MapView and distance TextView under a root view and stores them in the
 * activity's fields. Clicks on the back view go to the no-argument onViewClicked(), so the clicked
 * view is not passed on. unbind() works once: it clears both fields and detaches the listener, and
 * a second call throws.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.vellalor.knight.R;

/**
 * Binds the map and distance views of NaviShowActivity and sends clicks on the back view to
 * onViewClicked.
 */
public class NaviShowActivity_ViewBinding implements Unbinder {
  private NaviShowActivity target;

  /**
   * The back view has no activity field, so this is the only reference unbind() can use to remove
   * its listener.
   */
  private View backClickView;

  @UiThread
  public NaviShowActivity_ViewBinding(NaviShowActivity target) {
    // The decor view is the search root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NaviShowActivity_ViewBinding(final NaviShowActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.navishow_map, "field 'mapView'", MapView.class);
    target.navishowDistance = Utils.findRequiredViewAsType(source, R.id.navishow_distance, "field 'navishowDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.navishow_back, "method 'onViewClicked'");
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
    // Copies target locally before nulling the field; a second unbind finds null and throws.
    NaviShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.navishowDistance = null;

    // The listener captures the final target, so detaching it stops the back view from holding the
    // activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
