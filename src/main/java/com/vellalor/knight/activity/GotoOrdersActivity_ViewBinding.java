/*
 * Attaches GotoOrdersActivity's views: the constructor stores fourteen views, including the map
 * view, into the activity's fields and attaches debounced click listeners to eight views, each
 * calling onViewClicked. Six clickable views are stored both as fields and as listener holders;
 * back and locate are kept only for their listeners. unbind clears the target first, so a second
 * call throws IllegalStateException, then nulls every field and removes all eight listeners.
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

public class GotoOrdersActivity_ViewBinding implements Unbinder {
    private GotoOrdersActivity target;

    /**
     * Each of these eight holds a clickable view so unbind can remove its listener; several share
     * the view stored in an activity field.
     */
    private View view2131558655;
    private View view2131558657;
    private View view2131558662;
    private View view2131558664;
    private View view2131558666;
    private View view2131558667;
    private View view2131558651;

    private View view2131558665;

    /**
     * Roots the lookup at the window's decor view, covering the whole activity layout.
     */
    @UiThread
    public GotoOrdersActivity_ViewBinding(GotoOrdersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GotoOrdersActivity_ViewBinding(final GotoOrdersActivity target, View source) {
        this.target = target;

        View view;
        target.gotoToptv = Utils.findRequiredViewAsType(source, R.id.goto_toptv, "field 'gotoToptv'", TextView.class);
        // A view that is both a field and a click target is found once and then cast, so the field
        // and the listener share one instance.
        view = Utils.findRequiredView(source, R.id.goto_cusphone, "field 'gotoCusphone' and method 'onViewClicked'");
        // castView throws if the view is not a TextView, naming the field in the error.
        target.gotoCusphone = Utils.castView(view, R.id.goto_cusphone, "field 'gotoCusphone'", TextView.class);
        view2131558655 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Display-only fields get no listener.
        target.gotoType = Utils.findRequiredViewAsType(source, R.id.goto_type, "field 'gotoType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goto_goodsname, "field 'gotoGoodsname' and method 'onViewClicked'");
        target.gotoGoodsname = Utils.castView(view, R.id.goto_goodsname, "field 'gotoGoodsname'", TextView.class);
        view2131558657 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.gotoOrderid = Utils.findRequiredViewAsType(source, R.id.goto_orderid, "field 'gotoOrderid'", TextView.class);
        target.gotoOrderdis = Utils.findRequiredViewAsType(source, R.id.goto_orderdis, "field 'gotoOrderdis'", TextView.class);
        target.gotoRemark = Utils.findRequiredViewAsType(source, R.id.goto_remark, "field 'gotoRemark'", TextView.class);
        target.gotoListtime = Utils.findRequiredViewAsType(source, R.id.goto_listtime, "field 'gotoListtime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goto_start, "field 'gotoStart' and method 'onViewClicked'");
        target.gotoStart = Utils.castView(view, R.id.goto_start, "field 'gotoStart'", TextView.class);
        view2131558662 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.gotoEnd = Utils.findRequiredViewAsType(source, R.id.goto_end, "field 'gotoEnd'", TextView.class);
        view = Utils.findRequiredView(source, R.id.goto_xiugaidj, "field 'gotoXiugaidj' and method 'onViewClicked'");
        target.gotoXiugaidj = Utils.castView(view, R.id.goto_xiugaidj, "field 'gotoXiugaidj'", TextView.class);
        view2131558664 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The map view is bound by type only; no listener is attached here.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.goto_map, "field 'mapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.goto_ok, "field 'gotoOk' and method 'onViewClicked'");
        target.gotoOk = Utils.castView(view, R.id.goto_ok, "field 'gotoOk'", TextView.class);
        view2131558666 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_cancel, "field 'gotoCancel' and method 'onViewClicked'");
        target.gotoCancel = Utils.castView(view, R.id.goto_cancel, "field 'gotoCancel'", TextView.class);
        view2131558667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The back and locate buttons are not stored in fields, so these holders are their only
        // references.
        view = Utils.findRequiredView(source, R.id.goto_back, "method 'onViewClicked'");
        view2131558651 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Taps on every clickable view go to the same onViewClicked, which must tell them apart by
        // id.
        view = Utils.findRequiredView(source, R.id.goto_dingwei, "method 'onViewClicked'");
        view2131558665 = view;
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
        GotoOrdersActivity target = this.target;
        // This check runs before anything is cleared, so a repeat call throws without touching the
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released with the activity.
        target.gotoToptv = null;
        target.gotoCusphone = null;
        target.gotoType = null;
        target.gotoGoodsname = null;
        target.gotoOrderid = null;
        target.gotoOrderdis = null;
        target.gotoRemark = null;
        target.gotoListtime = null;
        target.gotoStart = null;
        target.gotoEnd = null;
        target.gotoXiugaidj = null;
        target.mapView = null;
        target.gotoOk = null;
        target.gotoCancel = null;

        // Every listener set in the constructor is removed here, one per holder field.
        view2131558655.setOnClickListener(null);
        view2131558655 = null;
        view2131558657.setOnClickListener(null);
        view2131558657 = null;
        view2131558662.setOnClickListener(null);
        view2131558662 = null;
        view2131558664.setOnClickListener(null);
        view2131558664 = null;
        view2131558666.setOnClickListener(null);
        view2131558666 = null;
        view2131558667.setOnClickListener(null);
        view2131558667 = null;
        view2131558651.setOnClickListener(null);
        view2131558651 = null;
        view2131558665.setOnClickListener(null);
        view2131558665 = null;
    }
}
