/*
 * Attaches FillinCityOrdActivity's views: the constructor finds eight required views by id and
 * stores them into the activity's fields, then puts debounced click listeners on the back and
 * submit buttons, both calling onViewClicked. unbind undoes this by clearing the target, nulling
 * each field and detaching both listeners. Because target is cleared first, a second unbind throws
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

public class FillinCityOrdActivity_ViewBinding implements Unbinder {
    private FillinCityOrdActivity target;

    /**
     * Holds the back button so unbind can detach its listener; the activity keeps no field for it.
     */
    private View view2131558615;
    /**
     * Holds the submit button for the same reason.
     */
    private View view2131558624;

    @UiThread
    public FillinCityOrdActivity_ViewBinding(FillinCityOrdActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FillinCityOrdActivity_ViewBinding(final FillinCityOrdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another type, so a layout change breaks binding at once.
        target.fillincityordWeight = Utils.findRequiredViewAsType(source, R.id.fillincityord_weight, "field 'fillincityordWeight'", EditText.class);
        target.fillincityordGoodname = Utils.findRequiredViewAsType(source, R.id.fillincityord_goodname, "field 'fillincityordGoodname'", EditText.class);
        target.fillincityordSendname = Utils.findRequiredViewAsType(source, R.id.fillincityord_sendname, "field 'fillincityordSendname'", EditText.class);
        target.fillincityordSendphone = Utils.findRequiredViewAsType(source, R.id.fillincityord_sendphone, "field 'fillincityordSendphone'", EditText.class);
        target.fillincityordReceivename = Utils.findRequiredViewAsType(source, R.id.fillincityord_receivename, "field 'fillincityordReceivename'", EditText.class);
        target.fillincityordReceivephone = Utils.findRequiredViewAsType(source, R.id.fillincityord_receivephone, "field 'fillincityordReceivephone'", EditText.class);
        target.fillincityordBcxx = Utils.findRequiredViewAsType(source, R.id.fillincityord_bcxx, "field 'fillincityordBcxx'", EditText.class);
        target.fillincityordPsf = Utils.findRequiredViewAsType(source, R.id.fillincityord_psf, "field 'fillincityordPsf'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fillincityord_back, "method 'onViewClicked'");
        view2131558615 = view;
        // The debouncing listener drops a click arriving in quick succession with another, so a
        // fast double tap on submit sends one order.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fillin_xiadan, "method 'onViewClicked'");
        view2131558624 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FillinCityOrdActivity target = this.target;
        // The target is cleared before the fields are touched, so the check catches any later
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fillincityordWeight = null;
        target.fillincityordGoodname = null;
        target.fillincityordSendname = null;
        target.fillincityordSendphone = null;
        target.fillincityordReceivename = null;
        target.fillincityordReceivephone = null;
        target.fillincityordBcxx = null;
        target.fillincityordPsf = null;

        // Detaching listeners drops the references they hold to the activity.
        view2131558615.setOnClickListener(null);
        view2131558615 = null;
        view2131558624.setOnClickListener(null);
        view2131558624 = null;
    }
}
