/*
 * Finds FeedBackActivity's feedback EditText and counter TextView under a root view and stores
 * them in the activity. It routes clicks on the back and submit views to the single
 * onViewClicked(View), which only receives the clicked view to tell them apart. unbind() may run
 * once: it nulls both fields and detaches both listeners, and a second call throws
 * IllegalStateException.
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

/**
 * Binds the input and counter of FeedBackActivity; back and submit send clicks to
 * onViewClicked(View).
 */
public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Neither click view has an activity field, so these references exist only so unbind() can
   * remove the listeners.
   */
  private View feedbackBackClickView;
  private View feedbackYesClickView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // The decor view spans the whole window, so setContentView must have run before this or a
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
    target.feedbackTextnum = Utils.findRequiredViewAsType(source, R.id.feedback_textnum, "field 'feedbackTextnum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedback_back, "method 'onViewClicked'");
    feedbackBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener is a DebouncingOnClickListener, so a further tap arriving before it
        // re-enables itself on the main thread is dropped instead of submitting twice.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_yes, "method 'onViewClicked'");
    feedbackYesClickView = view;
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
    FeedBackActivity target = this.target;
    // Throws on a repeated unbind instead of failing on the null click views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editFeedback = null;
    target.feedbackTextnum = null;

    feedbackBackClickView.setOnClickListener(null);
    feedbackBackClickView = null;
    feedbackYesClickView.setOnClickListener(null);
    feedbackYesClickView = null;
  }
}
