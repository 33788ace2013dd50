/*
 * Connects DoOrdersActivity's order-detail views, including an AMap MapView, to its fields and
 * sends clicks from six views to onViewClicked(View), each through a debouncing listener. The
 * customer phone, goods name, start and confirm views are both fields and click targets;
 * doorders_back and doorders_dingwei are click targets only. unbind can run once; it nulls the
 * fields, including mapView, and detaches all six listeners.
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

public class DoOrdersActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to refuse a second call.
   */
  private DoOrdersActivity target;

  /**
   * Each holds a view that received a click listener, so unbind can remove those listeners.
   */
  private View view2131558599;
  private View view2131558601;
  private View view2131558606;
  private View view2131558609;
  private View view2131558595;
  private View view2131558608;

  @UiThread
  public DoOrdersActivity_ViewBinding(DoOrdersActivity target) {
    // Uses the window's decor view as the root; required lookups fail if the layout has not been
    // set yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoOrdersActivity_ViewBinding(final DoOrdersActivity target, View source) {
    this.target = target;

    View view;
    target.doordersToptv = Utils.findRequiredViewAsType(source, R.id.doorders_toptv, "field 'doordersToptv'", TextView.class);
    // Looked up once and then cast, because the same view becomes a field and also gets a
    // listener.
    view = Utils.findRequiredView(source, R.id.doorders_cusphone, "field 'doordersCusphone' and method 'onViewClicked'");
    target.doordersCusphone = Utils.castView(view, R.id.doorders_cusphone, "field 'doordersCusphone'", TextView.class);
    view2131558599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded, so onViewClicked must branch on which of the six views it
        // got.
        target.onViewClicked(p0);
      }
    });
    target.doordersType = Utils.findRequiredViewAsType(source, R.id.doorders_type, "field 'doordersType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doorders_goodsname, "field 'doordersGoodsname' and method 'onViewClicked'");
    target.doordersGoodsname = Utils.castView(view, R.id.doorders_goodsname, "field 'doordersGoodsname'", TextView.class);
    view2131558601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.doordersOrderid = Utils.findRequiredViewAsType(source, R.id.doorders_orderid, "field 'doordersOrderid'", TextView.class);
    target.doordersOrderdis = Utils.findRequiredViewAsType(source, R.id.doorders_orderdis, "field 'doordersOrderdis'", TextView.class);
    target.doordersRemark = Utils.findRequiredViewAsType(source, R.id.doorders_remark, "field 'doordersRemark'", TextView.class);
    target.doordersListtime = Utils.findRequiredViewAsType(source, R.id.doorders_listtime, "field 'doordersListtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doorders_start, "field 'doordersStart' and method 'onViewClicked'");
    target.doordersStart = Utils.castView(view, R.id.doorders_start, "field 'doordersStart'", TextView.class);
    view2131558606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.doordersEnd = Utils.findRequiredViewAsType(source, R.id.doorders_end, "field 'doordersEnd'", TextView.class);
    // The field name does not follow the doorders_map id, so the lookup description names mapView.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.doorders_map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.doorders_ok, "field 'doordersOk' and method 'onViewClicked'");
    target.doordersOk = Utils.castView(view, R.id.doorders_ok, "field 'doordersOk'", TextView.class);
    view2131558609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.doordersTime = Utils.findRequiredViewAsType(source, R.id.doorders_time, "field 'doordersTime'", TextView.class);
    // doorders_back and doorders_dingwei are listened to but never stored on the activity.
    view = Utils.findRequiredView(source, R.id.doorders_back, "method 'onViewClicked'");
    view2131558595 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doorders_dingwei, "method 'onViewClicked'");
    view2131558608 = view;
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
    DoOrdersActivity target = this.target;
    // Rejects a repeated unbind before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doordersToptv = null;
    target.doordersCusphone = null;
    target.doordersType = null;
    target.doordersGoodsname = null;
    target.doordersOrderid = null;
    target.doordersOrderdis = null;
    target.doordersRemark = null;
    target.doordersListtime = null;
    target.doordersStart = null;
    target.doordersEnd = null;
    // mapView is only nulled here; unbinding does nothing else to the map.
    target.mapView = null;
    target.doordersOk = null;
    target.doordersTime = null;

    // Listeners are removed before the fields are nulled, because each one captures the activity.
    view2131558599.setOnClickListener(null);
    view2131558599 = null;
    view2131558601.setOnClickListener(null);
    view2131558601 = null;
    view2131558606.setOnClickListener(null);
    view2131558606 = null;
    view2131558609.setOnClickListener(null);
    view2131558609 = null;
    view2131558595.setOnClickListener(null);
    view2131558595 = null;
    view2131558608.setOnClickListener(null);
    view2131558608 = null;
  }
}
