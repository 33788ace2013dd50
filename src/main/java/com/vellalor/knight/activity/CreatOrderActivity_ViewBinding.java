/*
 * Connects CreatOrderActivity's order-form views to its fields and sends clicks on seven views to
 * the single onViewClicked(View) method, each through a debouncing listener. A view that is both a
 * field and a click target is looked up once, cast to the field's type and also kept in a private
 * field. A view that is only a click target is kept just in such a private field. unbind nulls the
 * activity's fields, removes all seven listeners and clears the target, so it may be called once.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class CreatOrderActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; unbind checks it to reject a second call.
     */
    private CreatOrderActivity target;

    /**
     * These fields hold each view that got a click listener, so unbind can remove exactly those
     * listeners later.
     */
    private View view2131558532;
    private View view2131558541;
    private View view2131558544;
    private View view2131558556;
    private View view2131558530;
    private View view2131558531;
    private View view2131558551;

    @UiThread
    public CreatOrderActivity_ViewBinding(CreatOrderActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must be set before
        // binding or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreatOrderActivity_ViewBinding(final CreatOrderActivity target, View source) {
        this.target = target;

        View view;
        target.creordKnightType = Utils.findRequiredViewAsType(source, R.id.creord_knight_type, "field 'creordKnightType'", TextView.class);
        // The lookup description names both the field and the method, so an error for a missing
        // creord_typell reports both uses; castView then checks that the view is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.creord_typell, "field 'creordTypell' and method 'onViewClicked'");
        target.creordTypell = Utils.castView(view, R.id.creord_typell, "field 'creordTypell'", LinearLayout.class);
        view2131558532 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on, so onViewClicked has to tell the seven sources
                // apart by the view it receives.
                target.onViewClicked(p0);
            }
        });
        // Two fields whose names differ only in letter case: the lowercase one takes the
        // creordsender_phone TextView and the next one the creord_sender_phone EditText.
        target.creordsenderPhone = Utils.findRequiredViewAsType(source, R.id.creordsender_phone, "field 'creordsenderPhone'", TextView.class);
        target.creordSenderPhone = Utils.findRequiredViewAsType(source, R.id.creord_sender_phone, "field 'creordSenderPhone'", EditText.class);
        target.creordRecieverPhone = Utils.findRequiredViewAsType(source, R.id.creord_reciever_phone, "field 'creordRecieverPhone'", EditText.class);
        target.creordGoodName = Utils.findRequiredViewAsType(source, R.id.creord_good_name, "field 'creordGoodName'", EditText.class);
        target.creordGoodChare = Utils.findRequiredViewAsType(source, R.id.creord_good_chare, "field 'creordGoodChare'", EditText.class);
        target.creordGoodCharell = Utils.findRequiredViewAsType(source, R.id.creord_good_charell, "field 'creordGoodCharell'", LinearLayout.class);
        target.creordTipqd = Utils.findRequiredViewAsType(source, R.id.creord_tipqd, "field 'creordTipqd'", TextView.class);
        target.creordQd = Utils.findRequiredViewAsType(source, R.id.creord_qd, "field 'creordQd'", TextView.class);
        // Same pattern as creord_typell: one lookup feeds both the LinearLayout field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.creord_qdll, "field 'creordQdll' and method 'onViewClicked'");
        target.creordQdll = Utils.castView(view, R.id.creord_qdll, "field 'creordQdll'", LinearLayout.class);
        view2131558541 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.creordTipzd = Utils.findRequiredViewAsType(source, R.id.creord_tipzd, "field 'creordTipzd'", TextView.class);
        target.creordZd = Utils.findRequiredViewAsType(source, R.id.creord_zd, "field 'creordZd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.creord_zdll, "field 'creordZdll' and method 'onViewClicked'");
        target.creordZdll = Utils.castView(view, R.id.creord_zdll, "field 'creordZdll'", LinearLayout.class);
        view2131558544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.creordDistance = Utils.findRequiredViewAsType(source, R.id.creord_distance, "field 'creordDistance'", TextView.class);
        target.creordGoodWeight = Utils.findRequiredViewAsType(source, R.id.creord_good_weight, "field 'creordGoodWeight'", EditText.class);
        target.creordCharge = Utils.findRequiredViewAsType(source, R.id.creord_charge, "field 'creordCharge'", TextView.class);
        target.creordBws = Utils.findRequiredViewAsType(source, R.id.creord_bws, "field 'creordBws'", LinearLayout.class);
        target.creordPddz = Utils.findRequiredViewAsType(source, R.id.creord_pddz, "field 'creordPddz'", TextView.class);
        target.creordTime = Utils.findRequiredViewAsType(source, R.id.creord_time, "field 'creordTime'", EditText.class);
        target.creordListCon = Utils.findRequiredViewAsType(source, R.id.creord_list_con, "field 'creordListCon'", EditText.class);
        target.creordDpd = Utils.findRequiredViewAsType(source, R.id.creord_dpd, "field 'creordDpd'", LinearLayout.class);
        target.creordSubtotal = Utils.findRequiredViewAsType(source, R.id.creord_subtotal, "field 'creordSubtotal'", TextView.class);
        // The creord_wancheng view is cast to TextView here, unlike the layout-type click targets
        // above it.
        view = Utils.findRequiredView(source, R.id.creord_wancheng, "field 'creordWancheng' and method 'onViewClicked'");
        target.creordWancheng = Utils.castView(view, R.id.creord_wancheng, "field 'creordWancheng'", TextView.class);
        view2131558556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // creord_ll, creord_back and creord_pddzll are click targets only; no activity field
        // refers to them, so they are held just in the private fields of this binder.
        view = Utils.findRequiredView(source, R.id.creord_ll, "method 'onViewClicked'");
        view2131558530 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.creord_back, "method 'onViewClicked'");
        view2131558531 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.creord_pddzll, "method 'onViewClicked'");
        view2131558551 = view;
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
        CreatOrderActivity target = this.target;
        // A second unbind fails here instead of dereferencing the listener fields, which were
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so the activity no longer refers to
        // views after unbinding.
        target.creordKnightType = null;
        target.creordTypell = null;
        target.creordsenderPhone = null;
        target.creordSenderPhone = null;
        target.creordRecieverPhone = null;
        target.creordGoodName = null;
        target.creordGoodChare = null;
        target.creordGoodCharell = null;
        target.creordTipqd = null;
        target.creordQd = null;
        target.creordQdll = null;
        target.creordTipzd = null;
        target.creordZd = null;
        target.creordZdll = null;
        target.creordDistance = null;
        target.creordGoodWeight = null;
        target.creordCharge = null;
        target.creordBws = null;
        target.creordPddz = null;
        target.creordTime = null;
        target.creordListCon = null;
        target.creordDpd = null;
        target.creordSubtotal = null;
        target.creordWancheng = null;

        // Each listener is detached before its field is nulled, since the listeners capture the
        // activity and would otherwise keep it reachable from the views.
        view2131558532.setOnClickListener(null);
        view2131558532 = null;
        view2131558541.setOnClickListener(null);
        view2131558541 = null;
        view2131558544.setOnClickListener(null);
        view2131558544 = null;
        view2131558556.setOnClickListener(null);
        view2131558556 = null;
        view2131558530.setOnClickListener(null);
        view2131558530 = null;
        view2131558531.setOnClickListener(null);
        view2131558531 = null;
        view2131558551.setOnClickListener(null);
        view2131558551 = null;
    }
}
