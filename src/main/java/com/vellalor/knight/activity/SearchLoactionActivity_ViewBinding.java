/*
 * Binds SearchLoactionActivity's title, latitude and longitude fields into the activity and routes
 * clicks on the back and confirm views to onViewClicked(View), which switches on the clicked
 * view's id. Binding happens in the constructor, and unbind clears the three fields and both
 * listeners and may run only once.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

/**
 * Binds the place and coordinate fields of SearchLoactionActivity and sends clicks on the back
 * and confirm views to onViewClicked.
 */
public class SearchLoactionActivity_ViewBinding implements Unbinder {
  private SearchLoactionActivity target;

  private View backClickView;
  private View okClickView;

  @UiThread
  public SearchLoactionActivity_ViewBinding(SearchLoactionActivity target) {
    // Uses the window decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLoactionActivity_ViewBinding(final SearchLoactionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not an EditText, and the message
    // names the field.
    target.searchlocTitle = Utils.findRequiredViewAsType(source, R.id.searchloc_title, "field 'searchlocTitle'", EditText.class);
    target.searchlocLat = Utils.findRequiredViewAsType(source, R.id.searchloc_lat, "field 'searchlocLat'", EditText.class);
    target.searchlocLon = Utils.findRequiredViewAsType(source, R.id.searchloc_lon, "field 'searchlocLon'", EditText.class);
    view = Utils.findRequiredView(source, R.id.searchloc_back, "method 'onViewClicked'");
    backClickView = view;
    // The debouncing listener ignores a second click until it re-enables itself, so a double tap
    // on confirm sets the result and finishes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchloc_ok, "method 'onViewClicked'");
    okClickView = view;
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
    SearchLoactionActivity target = this.target;
    // The first unbind nulls target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchlocTitle = null;
    target.searchlocLat = null;
    target.searchlocLon = null;

    // Each listener is detached so that it no longer holds the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
