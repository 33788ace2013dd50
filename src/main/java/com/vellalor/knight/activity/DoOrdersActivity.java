/*
 * Drives a courier's screen for one order in progress: it loads the order from a local cache keyed
 * by order_id, or from the server if that fails, fills the labels by order type, and draws a
 * driving route once both the order and a location fix are known. For queue orders (type "3") a
 * one-second Handler loop counts elapsed seconds, saves them, recomputes the charge at fixed steps
 * and pushes real_time and subtotal to the Wilddog order node. A Wilddog listener on the order's
 * status field reacts to "4" with a cancellation dialog that clears the courier's current order
 * and closes the screen. Types 1, 2 and 4 finish through a receipt-password dialog checked over
 * HTTP, and type 3 finishes through endlistorder. Most click handlers read orderinfo and
 * knight_type, which are only set once updataui has run.
 */
package com.vellalor.knight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.entity.Price;
import com.vellalor.knight.geomap.DrivingRouteOverLay;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.LocationChangeListener;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.tools.URLManager;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the route-search listener so the RouteSearch built in initDatas reports its results
 * back here. Only the driving callback does any work.
 */
public class DoOrdersActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    /**
     * These view fields are injected by ButterKnife from the doorders_activity layout. They are
     * null until that binding has run, and initDatas already uses mapView.
     */
    @BindView(R.id.doorders_toptv)
    TextView doordersToptv;
    @BindView(R.id.doorders_orderid)
    TextView doordersOrderid;
    @BindView(R.id.doorders_end)
    TextView doordersEnd;
    @BindView(R.id.doorders_start)
    TextView doordersStart;
    @BindView(R.id.doorders_ok)
    TextView doordersOk;
    @BindView(R.id.doorders_map)
    MapView mapView;
    @BindView(R.id.doorders_orderdis)
    TextView doordersOrderdis;
    @BindView(R.id.doorders_type)
    TextView doordersType;
    @BindView(R.id.doorders_goodsname)
    TextView doordersGoodsname;
    @BindView(R.id.doorders_listtime)
    TextView doordersListtime;
    @BindView(R.id.doorders_remark)
    TextView doordersRemark;
    @BindView(R.id.doorders_cusphone)
    TextView doordersCusphone;
    /**
     * Shows the elapsed queue time. updataui makes it visible only for type "3" orders and hides
     * it for the other types.
     */
    @BindView(R.id.doorders_time)
    TextView doordersTime;
    private AMap aMap;
    /**
     * Money values stay strings as they arrive from the order JSON. knight_charge starts at "0"
     * and is rewritten by the timer loops. phone is reassigned from the order by type before each
     * use.
     */
    private String knight_id = "", order_id = "", knight_type = "", phone = "", knight_charge = "0";
    /**
     * Set only for type "3" orders, parsed from order_price. While it is null, the timer loops
     * reuse the order's subtotal instead of recomputing the charge.
     */
    private Price price = null;
    /**
     * Elapsed seconds for a non-shared queue order. updataui restores it from the value saved
     * under "knightlisttime" plus order_id.
     */
    private int onlinetime = 0;
    private Handler timeHandler = new Handler();
    /**
     * Each run adds one second, saves the count so that reopening the screen resumes from it,
     * refreshes the label and the order's real_time, and then posts itself again. The loop only
     * stops when onDestroy removes its callbacks.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            onlinetime++;
            FutileUtils.saveValue(context, "knightlisttime" + order_id, "" + onlinetime);
            String realtime = TimeUtils.FormatTime(onlinetime);
            doordersTime.setText(realtime);
            orderinfo.setReal_time("" + onlinetime);
            // Recomputes and syncs when the count modulo 30 equals 1, that is at seconds 1, 31, 61
            // and so on. For example, a count restored as 30 becomes 31 on the first run and syncs
            // at once, then every 30 seconds after that.
            if (onlinetime % 30 == 1) {
                if (price != null) {
                    knight_charge = "" + FutileUtils.calculatedListPrice("" + onlinetime, price);
                } else {
                    // With no Price, the subtotal already on the order is treated as the current
                    // charge and is written back unchanged.
                    knight_charge = orderinfo.getSubtotal();
                }
                uptvforhtml(doordersListtime, "实时费用(元):", knight_charge);
                orderinfo.setKnight_charge(knight_charge);
                orderinfo.setSubtotal(knight_charge);
                // Only real_time (an int) and subtotal (a string) are sent to the order node. The
                // local orderinfo gets the same charge in both knight_charge and subtotal.
                HashMap<String, Object> map = new HashMap<>();
                map.put("real_time", onlinetime);
                map.put("subtotal", knight_charge);
                // Any Wilddog exception is caught and printed, so the reschedule below still runs
                // and one failed sync does not stop the clock.
                try {
                    WilddogController.getInstance().updatafreshOrder(order_id, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Rescheduling after the work means each tick comes about one second after the last
            // one finished, so small delays add up over time.
            timeHandler.postDelayed(timeRunnable, 1000);
        }
    };
    /**
     * Counter for shared queue orders. It uses the same "knightlisttime" key, and updataui starts
     * both counters from the same restored value, so only one of the two loops is ever posted.
     */
    private int onlinetime_share = 0;
    private Handler timeHandler_share = new Handler();
    private Runnable timeRunnable_share = new Runnable() {
        @Override
        public void run() {
            onlinetime_share++;
            FutileUtils.saveValue(context, "knightlisttime" + order_id, "" + onlinetime_share);
            String realtime = TimeUtils.FormatTime(onlinetime_share);
            doordersTime.setText(realtime);
            orderinfo.setReal_time("" + onlinetime_share);
            // Syncs when the count modulo 1800 equals 1, that is at seconds 1, 1801, 3601 and so
            // on: every 30 minutes instead of every 30 seconds. For example, a restored 1800
            // becomes 1801 on the first run and syncs right away.
            if (onlinetime_share % (60 * 30) == 1) {
                if (price != null) {
                    knight_charge = "" + FutileUtils.calculatedListPrice("" + onlinetime_share, price);
                } else {
                    knight_charge = orderinfo.getSubtotal();
                }
                uptvforhtml(doordersListtime, "实时费用(元):", knight_charge);
                orderinfo.setKnight_charge(knight_charge);
                orderinfo.setSubtotal(knight_charge);
                HashMap<String, Object> map = new HashMap<>();
                map.put("real_time", onlinetime_share);
                map.put("subtotal", knight_charge);
                try {
                    WilddogController.getInstance().updatafreshOrder(order_id, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            timeHandler_share.postDelayed(timeRunnable_share, 1000);
        }
    };
    private OrderInfo orderinfo;
    /**
     * Reference returned by setorderidvaluelistener. It is kept so removelistener can detach
     * statuslistener from the same node.
     */
    private SyncReference statuswilddog;
    /**
     * Stays 0 until an end point is known. The navigate button treats a 0 in either coordinate as
     * a missing destination.
     */
    private double endLatitude = 0, endLongitude = 0;
    /**
     * Watches the order's status value and compares its string form to "4". Any other value, or a
     * null snapshot or value, is ignored.
     */
    private ValueEventListener statuslistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                if (dataSnapshot.getValue() != null) {
                    if (dataSnapshot.getValue().toString().equals("4")) {
                        // Detaches first so a later status change cannot stack a second
                        // cancellation dialog.
                        removelistener();
                        // Picks the customer phone by order type, with the same mapping as the
                        // call button. An unknown type keeps whatever phone held before.
                        switch (knight_type) {
                            case "1":
                            case "4":
                                phone = orderinfo.getReciever_phone();
                                break;
                            case "2":
                                phone = orderinfo.getBuy_phone();
                                break;
                            case "3":
                                phone = orderinfo.getList_phone();
                                break;
                        }
                        String mess = "有客户订单已取消,请勿前往";
                        // Only a number longer than five characters is shortened to its last four
                        // digits for the message. An 11-digit number shows its final 4, and
                        // anything shorter gets the generic text.
                        if (phone.length() > 5) {
                            String phon = phone.substring(phone.length() - 4);
                            mess = "尾号为" + phon + "的客户订单已取消,请勿前往";
                        }
                        showtts("有客户取消订单");
                        dialogdefault("温馨提示", mess, "知道了", "", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On acknowledgement: clears the courier's current order and sets
                                // the status/offline flag to "0" on Wilddog, sets the app flag to
                                // "0", removes the cached order JSON stored under order_id, then
                                // closes. Without the cache entry, a later open of this order has
                                // to fetch it from the server.
                                try {
                                    WilddogController.getInstance().removecurrentorder(knight_id);
                                    WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                                FutileUtils.romveValue(context, order_id);
                                finish();
                            }
                        }, null);
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
    /**
     * False while a resend request is in flight and reset in its onFinish, so taps cannot start
     * overlapping resends. The countdown separately disables the resend button.
     */
    private boolean cantime = true;
    private LatLonPoint mStartPoint = null;//起点
    private LatLonPoint mEndPoint = null;//终点
    private RouteSearch mRouteSearch;
    /**
     * The route overlay currently on the map. onDriveRouteSearched removes it before drawing a new
     * one.
     */
    private DrivingRouteOverLay drivingRouteOverlay = null;
    /**
     * initStatus records that the own-position marker was placed and the map zoomed. initRoute
     * records that the one route search was started. Both are set inside locationListener.
     */
    private boolean initStatus = false, initRoute = false;
    /**
     * The latest successful location fix. It stays null until the first one arrives, and both the
     * navigate and recenter buttons check for that.
     */
    private AMapLocation gdlocation;
    /**
     * Registered with the application in setUpMap, and again from the recenter button while no fix
     * exists.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Only fixes with error code 0 are stored or used. Failed fixes leave the previous
                // gdlocation in place.
                if (amapLocation.getErrorCode() == 0) {
                    gdlocation = amapLocation;
                    if (!initStatus) {
                        // Adds a marker and zooms to 14 only while initStatus is false. The
                        // recenter button clears that flag, so the next fix adds another marker.
                        aMap.addMarker(new MarkerOptions().position(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.gps_point))).draggable(true));
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                        initStatus = true;
                    }
                    // The route waits for orderinfo. If a fix arrives before the order has loaded,
                    // initRoute stays false and later fixes try again.
                    if (!initRoute) {
                        if (orderinfo != null) {
                            initRoute = true;
                            // Types 1 and 4 route from sender to receiver, and type 2 routes from
                            // the current fix to the receiver. For type "3" this branch sets no
                            // start point, so the check below fails and no search is made.
                            if (orderinfo.getKnight_type().equals("1") || orderinfo.getKnight_type().equals("4")) {
                                mStartPoint = orderinfo.getSenderPoint();
                                mEndPoint = orderinfo.getRecieverPoint();
                                endLatitude = mEndPoint.getLatitude();
                                endLongitude = mEndPoint.getLongitude();
                            } else if (orderinfo.getKnight_type().equals("2")) {
                                mStartPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                                mEndPoint = orderinfo.getRecieverPoint();
                                endLatitude = mEndPoint.getLatitude();
                                endLongitude = mEndPoint.getLongitude();
                            }
                            LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                            LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                            if (mStartPoint != null && mEndPoint != null) {
                                // Route type 2 is the only one searchRouteResult handles, and 0 is
                                // passed as the driving mode.
                                searchRouteResult(2, 0);
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.doorders_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        // MapView must get onCreate before getMap returns a usable AMap.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");
            // A stored value of "no" is taken to mean nothing is cached, and the order is then
            // fetched. Cached JSON is parsed straight into the UI.
            if (!order_id.equals("")) {
                try {
                    String dborder = FutileUtils.getValue(context, order_id);
                    LogUtil.showELog(TAG, "dborder>>" + dborder);
                    if (!dborder.equals("no")) {
                        orderinfo = JSON.parseObject(dborder, OrderInfo.class);
                        updataui(orderinfo);
                    } else {
                        getorderbyid();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getorderbyid();
                }
            } else {
                showMessage("订单有误....");
                finish();
            }
        } else {
            showMessage("订单有误....");
            finish();
        }
    }

    @OnClick({R.id.doorders_back, R.id.doorders_cusphone, R.id.doorders_goodsname, R.id.doorders_start, R.id.doorders_dingwei, R.id.doorders_ok})
    public void onViewClicked(View view) {
        // Several branches read orderinfo, so they rely on updataui having already run.
        switch (view.getId()) {
            case R.id.doorders_back:
                finish();
                break;
            case R.id.doorders_cusphone:
                switch (knight_type) {
                    case "4":
                    case "1":
                        phone = orderinfo.getReciever_phone();
                        break;
                    case "2":
                        phone = orderinfo.getBuy_phone();
                        break;
                    case "3":
                        phone = orderinfo.getList_phone();
                        break;
                }
                // Confirming opens the dialer with the number filled in. It uses the DIAL action,
                // so no call is placed without the user.
                dialogdefault("温馨提示", "是否拨打：" + phone, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent("android.intent.action.DIAL");
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }, null);
                break;
            case R.id.doorders_goodsname:
                String goodname = "";
                // Type "3" matches no case, so goodname stays empty and no dialog is shown.
                switch (knight_type) {
                    case "4":
                    case "1":
                        goodname = "配送的物品有:" + orderinfo.getGood_name();
                        break;
                    case "2":
                        goodname = "购买的物品有:" + orderinfo.getGood_name();
                        break;
                }
                if (!goodname.equals("")) {
                    dialogdefault("温馨提示", goodname, "知道了", "", null, null);
                }
                break;
            case R.id.doorders_start:
                // Navigation needs both a current fix and a known destination. The message names
                // the address kind by order type, with a generic message for other types.
                if (gdlocation == null) {
                    showMessage("正在定位请稍后..");
                } else {
                    if (endLatitude == 0 || endLongitude == 0) {
                        String mess = "终点位置有误,请重新选择";
                        switch (knight_type) {
                            case "1":
                            case "4":
                                mess = "发货地址有误,请重新选择";
                                break;
                            case "2":
                                mess = "购买地址有误,请重新选择";
                                break;
                            case "3":
                                mess = "排队地址有误,请重新选择";
                                break;
                        }
                        showMessage(mess);
                    } else {
                        ActivityJumpControl.getInstance(activity).gotoNaviShowActivity(gdlocation.getLatitude(), gdlocation.getLongitude(), endLatitude, endLongitude);
                    }
                }
                break;
            case R.id.doorders_dingwei:
                // Recenters on the last fix and clears initStatus, so the next fix adds a marker
                // and zooms again. With no fix yet, it registers the listener again under the same
                // tag setUpMap uses.
                if (gdlocation != null) {
                    initStatus = false;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gdlocation.getLatitude(), gdlocation.getLongitude()), 14.0f));
                } else {
                    ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
                }
                break;
            case R.id.doorders_ok:
                // Types 1, 2 and 4 finish with the password dialog, type "3" finishes through a
                // confirm dialog, and any other type does nothing.
                if (knight_type.equals("1") || knight_type.equals("2") || knight_type.equals("4")) {
                    showinputdialog();
                } else if (knight_type.equals("3")) {
                    dialogdefault("温馨提示", "是否已完成排队", "确认", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            endlistorder();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissdefaultdialog();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Called from initDatas with cached data or from the getorderbyid callback. Besides filling
     * views, it sets knight_type, attaches the status listener and, for type "3", starts a timer
     * loop.
     */
    private synchronized void updataui(OrderInfo orderinfo) {
        this.orderinfo = orderinfo;
        String isoffline;
        // An is_share_order value of "0" sets the app's offline status to "4"; any other value
        // sets it to "0".
        if (orderinfo.getIs_share_order().equals("0")) {
            isoffline = "4";
        } else {
            isoffline = "0";
        }
        ((MyApplication) getApplicationContext()).upDriverisoffline(isoffline);
        try {
            // The cancellation watch starts here, so it begins only once an order has loaded.
            statuswilddog = WilddogController.getInstance().setorderidvaluelistener(order_id, "status", statuslistener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        knight_type = orderinfo.getKnight_type();
        String distance = orderinfo.getDistance();
        // A distance that getbignum cannot format is shown as "0".
        try {
            distance = FutileUtils.getbignum(distance, 1);
        } catch (Exception e) {
            e.printStackTrace();
            distance = "0";
        }
        String start_time, house_number, remark;
        start_time = orderinfo.getStart_time();
        house_number = orderinfo.getHouse_number();
        remark = orderinfo.getRemark();
        if (!remark.equals("")) {
            doordersRemark.setVisibility(View.VISIBLE);
            uptvforhtml(doordersRemark, "订单备注:", remark);
        } else {
            doordersRemark.setVisibility(View.GONE);
        }
        // Each type writes its own labels into the shared views. Types 1 and 4 differ only in the
        // type label set below.
        switch (knight_type) {
            case "1":
            case "4":
                doordersOk.setText("验证收件密码");
                doordersToptv.setText("配送中");
                uptvforhtml(doordersOrderid, "订单编号:", order_id);
                doordersTime.setVisibility(View.GONE);
                String good_name, sendaddress, recieveraddress, recieverphone, ktstr;
                good_name = orderinfo.getGood_name();
                sendaddress = orderinfo.getSender_address();
                recieveraddress = orderinfo.getReciever_address();
                recieverphone = orderinfo.getReciever_phone();
                if (knight_type.equals("1")) {
                    ktstr = "帮我送";
                } else {
                    ktstr = "同城货运";
                }
                uptvforhtml(doordersCusphone, "收货电话:", recieverphone);
                uptvforhtml(doordersOrderdis, "订单距离:", distance + "km");
                uptvforhtml(doordersType, "跑腿类型:", ktstr);
                uptvforhtml(doordersGoodsname, "物品名称:", good_name);
                uptvforhtml(doordersListtime, "出发时间:", start_time);
                uptvforhtml(doordersStart, "发货地址:", sendaddress);
                uptvforhtml(doordersEnd, "收货地址:", recieveraddress + house_number);
                break;
            case "2":
                doordersOk.setText("验证收件密码");
                doordersTime.setVisibility(View.GONE);
                doordersToptv.setText("配送中");
                uptvforhtml(doordersOrderid, "订单编号:", order_id);
                String buyaddress;
                buyaddress = orderinfo.getBuy_address();
                recieveraddress = orderinfo.getReciever_address();
                recieverphone = orderinfo.getReciever_phone();
                good_name = orderinfo.getGood_name();
                uptvforhtml(doordersCusphone, "收货电话:", recieverphone);
                uptvforhtml(doordersOrderdis, "订单距离:", distance + "km");
                uptvforhtml(doordersType, "跑腿类型:", "帮我买");
                uptvforhtml(doordersGoodsname, "物品名称:", good_name);
                uptvforhtml(doordersListtime, "出发时间:", start_time);
                uptvforhtml(doordersStart, "购买地址:", buyaddress);
                uptvforhtml(doordersEnd, "收货地址:", recieveraddress + house_number);
                break;
            case "3":
                // The per-type Price comes from the order_price JSON, and the timer loops use it
                // to compute the charge.
                price = JSON.parseObject(orderinfo.getOrder_price(), Price.class);
                doordersOk.setText("排队完成");
                doordersTime.setVisibility(View.VISIBLE);
                doordersToptv.setText("排队中");
                uptvforhtml(doordersOrderid, "订单编号:", order_id);
                // Disables the navigate view, so its click handler does not run for queue orders
                // even though the end coordinates are set below.
                doordersStart.setEnabled(false);
                String listphone, listcontent, listaddress, listtime;
                listphone = orderinfo.getList_phone();
                listcontent = orderinfo.getList_content();
                listaddress = orderinfo.getList_address();
                listtime = orderinfo.getList_time();
                // list_time must parse as an int. Otherwise parseInt throws out of updataui.
                int mtime = Integer.parseInt(listtime);
                TimeUtils.FormatTime2(mtime);
                doordersListtime.setVisibility(View.VISIBLE);
                doordersOrderdis.setVisibility(View.GONE);
                doordersOrderid.setVisibility(View.GONE);
                uptvforhtml(doordersCusphone, "客户电话:", listphone);
                // Queue orders reuse the rows differently: the type row shows the order number and
                // the goods row shows the service type.
                uptvforhtml(doordersType, "订单编号:", order_id);
                uptvforhtml(doordersGoodsname, "跑腿类型:", "代排队");
                uptvforhtml(doordersStart, "排队地址:", listaddress + house_number);
                uptvforhtml(doordersEnd, "排队内容:", listcontent);
                // Only an end point and a marker are set, so no route is drawn for queue orders.
                mEndPoint = orderinfo.getListPoint();
                endLatitude = mEndPoint.getLatitude();
                endLongitude = mEndPoint.getLongitude();
                aMap.addMarker(new MarkerOptions().position(new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_dingwei))));
                // Resumes from the saved count. An empty stored value starts at 0.
                String otm = FutileUtils.getValue(context, "knightlisttime" + order_id);
                if (otm.equals("")) {
                    onlinetime = 0;
                } else {
                    onlinetime = Integer.parseInt(otm);
                }
                onlinetime_share = onlinetime;
                // Shows the order's subtotal until the first timer tick recomputes it.
                knight_charge = orderinfo.getSubtotal();
                uptvforhtml(doordersListtime, "实时费用(元):", knight_charge);
                LogUtil.showELog("sadfkljjafsadfa", orderinfo.getIs_share_order());
                // The share flag chooses the loop: "0" syncs every 30 seconds, and anything else
                // every 30 minutes.
                if (orderinfo.getIs_share_order().equals("0")) {
                    timeHandler.post(timeRunnable);
                } else {
                    timeHandler_share.post(timeRunnable_share);
                }
                break;
        }
    }

    /**
     * Formats a grey tip followed by dark content in one TextView through FutileUtils.
     */
    private void uptvforhtml(TextView textView, String tip, String content) {
        FutileUtils.uptvforhtml(textView, tip, content, "#b2b2b2", "#4a4a4a");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map is destroyed and the Wilddog listener detached before the timer loops are
        // stopped below.
        mapView.onDestroy();
        removelistener();
        if (timeHandler != null) {
            // The non-shared loop is removed and its handler and runnable are nulled. The shared
            // loop only has its callbacks removed.
            timeHandler.removeCallbacks(timeRunnable);
            timeRunnable = null;
            timeHandler = null;
        }
        if (timeHandler_share != null) {
            timeHandler_share.removeCallbacks(timeRunnable_share);
        }
    }

    /**
     * Both references are nulled after detaching, so later calls do nothing.
     */
    private void removelistener() {
        if (statuswilddog != null && statuslistener != null) {
            statuswilddog.removeEventListener(statuslistener);
            statuswilddog = null;
            statuslistener = null;
        }
    }

    /**
     * The password dialog and its views are rebuilt on each showinputdialog call. Callbacks that
     * outlive a dialog read these fields.
     */
    private AlertDialog dialog;
    private TextView icon_yzm1, icon_yzm2, icon_yzm3, icon_yzm4, icon_yzm5, icon_yzm6;
    private TextView input_resend, show_phone;
    private String yzm;
    private EditText input_yzmet;

    //验证密码输入框
    private void showinputdialog() {
        // Shows the keyboard, clears the typed code, inflates dialog_input and shows it. The six
        // TextViews mirror the hidden EditText one character each.
        showKeyboard(true);
        yzm = "";
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        dialog = new AlertDialog.Builder(context, R.style.myDialog_style).create();
        dialog.setView(view);
        dialog.show();
        icon_yzm1 = (TextView) view.findViewById(R.id.icon_yzm1);
        icon_yzm2 = (TextView) view.findViewById(R.id.icon_yzm2);
        icon_yzm3 = (TextView) view.findViewById(R.id.icon_yzm3);
        icon_yzm4 = (TextView) view.findViewById(R.id.icon_yzm4);
        icon_yzm5 = (TextView) view.findViewById(R.id.icon_yzm5);
        icon_yzm6 = (TextView) view.findViewById(R.id.icon_yzm6);
        input_yzmet = (EditText) view.findViewById(R.id.input_yzmet);
        show_phone = (TextView) view.findViewById(R.id.yzm_phone_show);
        // Tells the courier which receiver phone the password was sent to.
        show_phone.setText("收件密码已发送给" + orderinfo.getReciever_phone() + "的手机");
        input_yzmet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Uses the trimmed text. For lengths 0 to 6, box n shows character n and the
                // remaining boxes are cleared. Longer input matches no branch, so the boxes keep
                // their old text and nothing is verified.
                yzm = editable.toString().trim();
                LogUtil.showELog(TAG, "yzm" + yzm.length());
                if (yzm.length() == 0) {
                    icon_yzm1.setText("");
                    icon_yzm2.setText("");
                    icon_yzm3.setText("");
                    icon_yzm4.setText("");
                    icon_yzm5.setText("");
                    icon_yzm6.setText("");
                } else if (yzm.length() == 1) {
                    icon_yzm1.setText(yzm.substring(0, 1));
                    icon_yzm2.setText("");
                    icon_yzm3.setText("");
                    icon_yzm4.setText("");
                    icon_yzm5.setText("");
                    icon_yzm6.setText("");
                } else if (yzm.length() == 2) {
                    icon_yzm1.setText(yzm.substring(0, 1));
                    icon_yzm2.setText(yzm.substring(1, 2));
                    icon_yzm3.setText("");
                    icon_yzm4.setText("");
                    icon_yzm5.setText("");
                    icon_yzm6.setText("");
                } else if (yzm.length() == 3) {
                    icon_yzm1.setText(yzm.substring(0, 1));
                    icon_yzm2.setText(yzm.substring(1, 2));
                    icon_yzm3.setText(yzm.substring(2, 3));
                    icon_yzm4.setText("");
                    icon_yzm5.setText("");
                    icon_yzm6.setText("");
                } else if (yzm.length() == 4) {
                    icon_yzm1.setText(yzm.substring(0, 1));
                    icon_yzm2.setText(yzm.substring(1, 2));
                    icon_yzm3.setText(yzm.substring(2, 3));
                    icon_yzm4.setText(yzm.substring(3, 4));
                    icon_yzm5.setText("");
                    icon_yzm6.setText("");
                } else if (yzm.length() == 5) {
                    icon_yzm1.setText(yzm.substring(0, 1));
                    icon_yzm2.setText(yzm.substring(1, 2));
                    icon_yzm3.setText(yzm.substring(2, 3));
                    icon_yzm4.setText(yzm.substring(3, 4));
                    icon_yzm5.setText(yzm.substring(4, 5));
                    icon_yzm6.setText("");
                } else if (yzm.length() == 6) {
                    icon_yzm1.setText(yzm.substring(0, 1));
                    icon_yzm2.setText(yzm.substring(1, 2));
                    icon_yzm3.setText(yzm.substring(2, 3));
                    icon_yzm4.setText(yzm.substring(3, 4));
                    icon_yzm5.setText(yzm.substring(4, 5));
                    icon_yzm6.setText(yzm.substring(5, 6));
                    // At six characters, the keyboard is hidden and verification starts without
                    // pressing OK.
                    showKeyboard(false);
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager.isActive(input_yzmet)) {
                        showKeyboardDelayed(input_yzmet);
                    }
                    if (!yzm.equals("")) {
                        verifypassword(yzm);
                    } else {
                        showMessage("请输入验证密码");
                    }
                }
            }
        });

        // Tapping the digit row brings the keyboard back for the hidden EditText.
        view.findViewById(R.id.input_yzmll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboardDelayed(input_yzmet);
            }
        });
        input_resend = (TextView) view.findViewById(R.id.input_resend);
        input_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cantime) {
                    resendpassword();
                }
            }
        });
        // The OK button sends whatever has been typed, even fewer than six characters. Only empty
        // input is refused.
        view.findViewById(R.id.input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive(input_yzmet)) {
                    showKeyboardDelayed(input_yzmet);
                }
                if (!yzm.equals("")) {
                    verifypassword(yzm);
                } else {
                    showMessage("请输入验证密码");
                }
            }
        });
        // Dismissal clears the code and drops input_yzmet. The network callbacks null-check
        // input_yzmet before clearing it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                yzm = "";
                input_yzmet = null;
                showKeyboard(false);
            }
        });
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRouteResult(int routeType, int mode) {
        // Only routeType 2 builds a query. The driving search runs asynchronously and reports to
        // onDriveRouteSearched.
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == 2) {// 驾车规划路线
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The old overlay is removed before checking the outcome, so a failed search leaves no
        // route on the map.
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        // Only code 1000 with at least one path draws a route. Every other outcome shows the
        // no-result message.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Only the first path returned is drawn.
                    DrivePath drivePath = result.getPaths().get(0);
                    drivingRouteOverlay = new DrivingRouteOverLay(
                            getApplicationContext(), aMap, drivePath,
                            result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    // Fits the camera to the route, which replaces the zoom-14 view set on the
                    // first fix.
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    showMessage(getResources().getString(R.string.no_result));
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    private TimeCount time;
    /**
     * Countdown for the resend button. Each tick and the finish change the button only while the
     * dialog is showing, and they read the shared dialog and input_resend fields.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (dialog.isShowing()) {
                input_resend.setEnabled(true);
                input_resend.setText("重新发送");
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (dialog.isShowing()) {
                input_resend.setEnabled(false);
                input_resend.setText(millisUntilFinished / 1000 + "s");
            }
        }
    }

    /**
     * Refuses to run without a network. Otherwise it blocks further resends, posts order_id,
     * appname and company, shows the server message, and starts the countdown when result is
     * "pass". onFinish always clears the block and the loading view.
     */
    private void resendpassword() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            cantime = false;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.resendpassword, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "重新发送收件密码>>" + obj.toString());
                        String result = obj.getString("result");
                        String message = obj.getString("message");
                        showMessage(message);
                        if (result.equals("pass")) {
                            if (input_yzmet != null) {
                                input_yzmet.setText("");
                            }
                            // 60000 ms with a 1000 ms interval: the button counts down in seconds,
                            // roughly from 60s to 1s, then reads as resend again.
                            time = new TimeCount(60000, 1000);
                            time.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    cantime = true;
                    dismissloading();
                }
            });
        }
    }

    /**
     * Posts the typed password with order_id. Both outcomes show the server message. "pass" closes
     * the dialog, opens the submit screen and finishes this one, and any other result clears the
     * boxes and input and shows the keyboard again.
     */
    private void verifypassword(String piece_of_password) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("piece_of_password", piece_of_password);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "url>>>" + URLManager.verifypassword);
            HttpRequest.post(URLManager.verifypassword, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "验证取件密码>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "验证取件密码>>" + obj.toString());
                        String result = obj.getString("result");
                        String message = obj.getString("message");
                        showMessage(message);
                        if (result.equals("pass")) {
                            dialog.dismiss();
                            ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                            finish();
                        } else {
                            icon_yzm1.setText("");
                            icon_yzm2.setText("");
                            icon_yzm3.setText("");
                            icon_yzm4.setText("");
                            icon_yzm5.setText("");
                            icon_yzm6.setText("");
                            if (input_yzmet != null) {
                                input_yzmet.setText("");
                            }
                            showKeyboard(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * Used only for type "3". front_money and knight_charge must parse as doubles, or parseDouble
     * throws before anything is sent.
     */
    private void endlistorder() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            String front_charge = orderinfo.getFront_money();
            String time_charge = orderinfo.getKnight_charge();
            double prepaid = Double.parseDouble(front_charge);
            double queuecharge = Double.parseDouble(time_charge);
            double total = prepaid + queuecharge;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("list_address", orderinfo.getList_address());
            params.addFormDataPart("list_address_lat", orderinfo.getList_address_lat());
            params.addFormDataPart("list_address_lng", orderinfo.getList_address_lng());
            // real_time is sent formatted from whichever counter the share flag selected. subtotal
            // sends front_money, and knight_charge sends the latest computed charge.
            params.addFormDataPart("real_time", TimeUtils.FormatTime(orderinfo.getIs_share_order().equals("0") ? onlinetime : onlinetime_share));
            params.addFormDataPart("subtotal", orderinfo.getFront_money());
            params.addFormDataPart("knight_charge", knight_charge);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog("++++++++++++++++++++++++++++++", params.toString());
            HttpRequest.post(URLManager.endlistorder, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "代排队结束订单>>" + obj.toString());
                        // This endpoint signals success with "1" and returns errors under "msg".
                        // The password endpoints use "pass" and "message" instead.
                        if (obj.getString("result").equals("1")) {
                            // For a queue order the type is never 1 or 4, so success opens the
                            // submit screen before finishing.
                            if (!orderinfo.getKnight_type().equals("1") && !orderinfo.getKnight_type().equals("4")) {
                                ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                            }
                            finish();
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    //根据订单号获取订单信息
    private void getorderbyid() {
        // Without a network, it detaches the status listener and closes. On "pass", it caches the
        // order JSON under order_id so the next open reads from the cache, then fills the UI
        // through updataui.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            removelistener();
            finish();
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getorderbyid, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "根据订单号获取订单信息>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            String order = obj.getString("order");
                            FutileUtils.saveValue(context, order_id, order);
                            orderinfo = JSON.parseObject(order, OrderInfo.class);
                            updataui(orderinfo);
                        } else {
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    dismissloading();
                }
            });
        }
    }

    /**
     * Draws the own-position layer with no border and a transparent fill circle, and turns off
     * zoom buttons, the location button, tilt and rotation. It then registers locationListener
     * with the application under TAG plus "setUpMap".
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
    }
}
