/*
 * Shows a courier the order they have accepted and guides them to its first stop: the pickup
 * address, the shop to buy from, or the place to queue, chosen by the order's knight type. The
 * order is read from a locally stored JSON copy keyed by order id, or fetched from the server when
 * that copy is absent. It then fills the text views and attaches Wilddog listeners to the order's
 * status and, for buy orders, to its price-difference status. Location updates from the
 * application place a marker and start a driving-route search, and the result is drawn on the AMap
 * view. Confirming posts to a type-specific endpoint and opens the next order screen, while a
 * cancellation clears the current order in Wilddog, deletes the stored copy and closes this
 * screen.
 */
package com.vellalor.knight.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import com.vellalor.knight.entity.UserInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 前往取件、购买或排队地点；确认后进入下一步订单页面
 */
public class GotoOrdersActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    @BindView(R.id.goto_map)
    MapView mapView;
    @BindView(R.id.goto_toptv)
    TextView gotoToptv;
    @BindView(R.id.goto_orderid)
    TextView gotoOrderid;
    @BindView(R.id.goto_orderdis)
    TextView gotoOrderdis;
    @BindView(R.id.goto_xiugaidj)
    TextView gotoXiugaidj;
    @BindView(R.id.goto_type)
    TextView gotoType;
    @BindView(R.id.goto_goodsname)
    TextView gotoGoodsname;
    @BindView(R.id.goto_listtime)
    TextView gotoListtime;
    @BindView(R.id.goto_start)
    TextView gotoStart;
    @BindView(R.id.goto_end)
    TextView gotoEnd;
    @BindView(R.id.goto_cusphone)
    TextView gotoCusphone;
    @BindView(R.id.goto_remark)
    TextView gotoRemark;
    @BindView(R.id.goto_ok)
    TextView gotoOk;
    @BindView(R.id.goto_cancel)
    TextView gotoCancel;
    /**
     * Last location that arrived with error code 0. It is null until the first fix, and the
     * navigation, re-centre and cancellation handlers all read it.
     */
    private AMapLocation gdlocation;
    /**
     * Price-edit dialog built by showpricedialog; its two buttons dismiss it through this field.
     */
    private AlertDialog dialog;
    private TextView input2_yzmet;
    /**
     * Order currently shown. It is set in initDatas from local storage or in getorderbyid's
     * callback, then changed in place by the address and price handlers before updataorder writes
     * it back.
     */
    private OrderInfo orderinfo;
    /**
     * knight_type copies the order's type in updataui and stays "" until then, so switches on it
     * take no branch before the order loads. phone holds the customer number picked by that type.
     */
    private String knight_id = "", order_id = "", knight_type = "",
            phone = "";
    /**
     * Coordinates of the first stop. They stay 0.0 until the first fix picks the end point or the
     * end-address picker sets them, and the navigation button treats 0.0 in either as a bad
     * address.
     */
    private double endLatitude = 0.0, endLongitude = 0.0;
    /**
     * References returned when the status and price-difference listeners are attached;
     * removelistener needs them to detach, and each is nulled once detached.
     */
    private SyncReference statuswilddog, wilddogdifference;
    /**
     * Becomes true once the customer has paid the price difference. From then on the price edit
     * and the courier's own cancellation are refused.
     */
    private boolean isok = false;
    /**
     * Reacts only to the value "1" on the order's price_difference_status node; any other value,
     * or a null snapshot or value, is ignored.
     */
    private ValueEventListener difference_status = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            //1 表示 客户支付 物品价差
            if (snapshot != null) {
                if (snapshot.getValue() != null) {
                    String paystatus = snapshot.getValue().toString();
                    if (paystatus.equals("1")) {
                        gotoXiugaidj.setVisibility(View.GONE);
                        // Shows the dialog at most once per screen, since isok is set right after;
                        // the spoken notice still plays each time.
                        if (!isok) {
                            dialogdefault("温馨提示", "客户已支付物品差价", "知道了", "", null, null);
                        }
                        showtts("客户已支付物品差价");
                        // Detaching here stops further price-difference callbacks. Nulling the
                        // reference makes removelistener skip it later.
                        if (wilddogdifference != null) {
                            wilddogdifference.removeEventListener(difference_status);
                            wilddogdifference = null;
                        }
                        isok = true;
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError syncError) {

        }
    };
    /**
     * Watches the order's status node: "4" means the customer cancelled and "5" means an admin
     * cancelled; every other value is ignored.
     */
    private ValueEventListener statuslistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null) {
                if (snapshot.getValue() != null) {
                    String status = snapshot.getValue().toString();
                    if (status.equals("4")) {//有客户取消订单
                        // Detaches both listeners first, so this cancellation is handled once and
                        // a price-difference dialog cannot appear on top of it.
                        removelistener();
                        // Picks the customer number by type: sender for 1 and 4, buyer for 2,
                        // queue contact for 3. Any other type leaves phone at its previous value.
                        switch (knight_type) {
                            case "4":
                            case "1":
                                phone = orderinfo.getSender_phone();
                                break;
                            case "2":
                                phone = orderinfo.getBuy_phone();
                                break;
                            case "3":
                                phone = orderinfo.getList_phone();
                                break;
                        }
                        String mess = "有客户订单已取消,请勿前往";
                        // Only numbers longer than five characters are shortened to their last
                        // four; for example "12345678" gives the message with "5678", while a
                        // short number gives the generic message.
                        if (phone.length() > 5) {
                            String phon = phone.substring(phone.length() - 4);
                            mess = "尾号为" + phon + "的客户订单已取消,请勿前往";
                        }
                        try {
                            showtts("有客户取消订单");
                            // The handler passed here releases the order: it clears the current
                            // order in Wilddog, sets status and offline flag to "0", republishes
                            // the courier position under knights_online, resets the app's offline
                            // flag, deletes the stored order copy and closes the screen.
                            dialogdefault("温馨提示", mess, "知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The Wilddog calls share one try block, so an exception from
                                    // any of them skips the rest of them but still lets the local
                                    // cleanup below run.
                                    try {
                                        WilddogController.getInstance().removecurrentorder(knight_id);
                                        WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                        WilddogController.getInstance().updriverLocation("knights_online", knight_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                                    FutileUtils.romveValue(context, order_id);
                                    finish();
                                }
                            }, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (status.equals("5")) {//管理员取消订单
                        try {
                            showtts("对不起，您的订单已经被管理员取消");
                            dialogdefault("温馨提示", "对不起，您的订单已经被管理员取消", "知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        WilddogController.getInstance().removecurrentorder(knight_id);
                                        // Publishes the position only when a fix exists, because
                                        // gdlocation is null before the first one.
                                        if (gdlocation != null) {
                                            WilddogController.getInstance().updriverLocation("knights_online", knight_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                                        }
                                        WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                                    FutileUtils.romveValue(context, order_id);
                                    finish();
                                }
                            }, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError syncError) {

        }
    };
    /**
     * initStatus records that the position marker and zoom are done, and the locate button resets
     * it. initRoute is set once and never reset, so location updates start at most one route
     * search.
     */
    private boolean initStatus = false, initRoute = false;
    /**
     * Registered with the application through setLocChangerLis. Updates that are null or carry a
     * nonzero error code are dropped without touching gdlocation.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation location) {
            if (location != null && location.getErrorCode() == 0) {
                gdlocation = location;
                // Adds the position marker and zooms to level 14 only while initStatus is false;
                // later fixes only refresh gdlocation.
                if (!initStatus) {
                    aMap.addMarker(new MarkerOptions().
                            position(new LatLng(location.getLatitude(), location.getLongitude())).
                            icon(BitmapDescriptorFactory.
                                    fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.gps_point))).
                            draggable(true));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
                    initStatus = true;
                }
                // Needs both a fix and the loaded order. If the order arrives after the first fix,
                // the route starts on the next fix after it.
                if (!initRoute && orderinfo != null) {
                    initRoute = true;
                    mStartPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    // End point by type: sender point for 1 and 4, buy point for 2, queue point
                    // for 3; the start point is the current fix.
                    switch (orderinfo.getKnight_type()) {
                        case "4":
                        case "1":
                            mEndPoint = orderinfo.getSenderPoint();
                            break;
                        case "2":
                            mEndPoint = orderinfo.getBuyPoint();
                            break;
                        case "3":
                            mEndPoint = orderinfo.getListPoint();
                            break;
                    }
                    // These coordinates feed the navigation button, while the route search below
                    // reads mStartPoint and mEndPoint.
                    endLatitude = mEndPoint.getLatitude();
                    endLongitude = mEndPoint.getLongitude();
                    LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                    LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                    if (mStartPoint != null && mEndPoint != null) {
                        // Route type 2 selects a driving search, and 0 is passed to AMap as the
                        // driving mode.
                        searchRouteResult(2, 0);
                    }
                }
            }
        }
    };
    /**
     * Set only by the start-address picker result (request 10000). 0.0 means nothing was picked,
     * which makes the end-address result fall back to the order's sender point.
     */
    private double startLatitude = 0.0, startLongitude = 0.0;
    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;
    /**
     * Route currently on the map. It is removed at the start of every search result, so only one
     * route is shown at a time.
     */
    private DrivingRouteOverLay drivingRouteOverlay = null;
    private AMap aMap;

    /**
     * Layout resource the base activity uses for this screen.
     */
    @Override
    protected int bindLayout() {
        return R.layout.gotoorders_activity;
    }

    /**
     * Steps run in a fixed order. The knight id is read, the notification with id 65533 is
     * cancelled, and the map view is created with the saved state before getMap. The map and
     * location listener are set up, route search is created, and only then is the order loaded.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(65533);
        // AMap's MapView must receive onCreate before getMap returns a usable map; onResume,
        // onPause and onDestroy are forwarded further down.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            // setUpMap registers the location listener before the order loads, so early fixes only
            // place the marker until orderinfo is set.
            setUpMap();
        }
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");
            LogUtil.showELog(TAG, "order_id" + (order_id == null));
            // A missing or empty order id closes the screen at once, since nothing can be loaded
            // without it.
            if (order_id == null || order_id.equals("")) {
                showMessage("订单有误....");
                finish();
                return;
            }
            try {
                String dborder = FutileUtils.getValue(context, order_id);
                LogUtil.showELog(TAG, "dborder>>" + dborder);
                // A stored value of "no" is treated as no local copy. Both that case and any
                // exception while parsing or showing the stored copy fall back to fetching from
                // the server.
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
    }

    @OnClick({R.id.goto_back, R.id.goto_cusphone, R.id.goto_goodsname, R.id.goto_start, R.id.goto_xiugaidj,
            R.id.goto_ok, R.id.goto_dingwei, R.id.goto_cancel})
    public void onViewClicked(View v) {
        // Each handler below either reads orderinfo or depends on gdlocation, and guards only
        // where shown.
        switch (v.getId()) {
            case R.id.goto_back:
                finish();
                break;
            case R.id.goto_cusphone://客户电话
                // Same phone choice as in the cancellation listener: sender for 1 and 4, buyer for
                // 2, queue contact for 3.
                switch (knight_type) {
                    case "4":
                    case "1":
                        phone = orderinfo.getSender_phone();
                        break;
                    case "2":
                        phone = orderinfo.getBuy_phone();
                        break;
                    case "3":
                        phone = orderinfo.getList_phone();
                        break;
                }
                dialogdefault("温馨提示", "是否拨打：" + phone, "确定", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone);
                        intent.setData(data);
                        startActivity(intent);
                    }
                }, null, true);
                break;
            case R.id.goto_goodsname:
                String goodname = "";
                // Only send, freight and buy orders have a goods text; queue orders leave goodname
                // empty, so no dialog opens.
                switch (knight_type) {
                    case "4":
                    case "1":
                        goodname = "配送的物品有:" + orderinfo.getGood_name();
                        break;
                    case "2":
                        goodname = "购买的物品有:" + orderinfo.getGood_name();
                        break;
                }
                if (!goodname.equals(""))
                    dialogdefault("温馨提示", goodname, "知道了", "", null, null, true);
                break;
            case R.id.goto_start:
                // Navigation needs a current fix as the start and non-zero end coordinates.
                if (gdlocation == null) {
                    showMessage("正在定位请稍后..");
                    break;
                }
                // Either coordinate exactly 0.0 counts as invalid, and the message names the kind
                // of address for the order type.
                if (endLatitude == 0.0
                        || endLongitude == 0.0) {
                    String mess = "终点位置有误";
                    switch (knight_type) {
                        case "4":
                        case "1":
                            mess = "发货地址有误";
                            break;
                        case "2":
                            mess = "购买地址有误";
                            break;
                        case "3":
                            mess = "排队地址有误";
                            break;
                    }
                    showMessage(mess);
                    break;
                }
                // Opens the navigation screen from the current position to the first stop.
                ActivityJumpControl.getInstance(activity).gotoNaviShowActivity(gdlocation.getLatitude(),
                        gdlocation.getLongitude(), endLatitude, endLongitude);
                break;
            case R.id.goto_xiugaidj:
                // Editing the price is offered only until the customer has paid the difference.
                if (!isok) {
                    showpricedialog();
                }
                break;
            case R.id.goto_dingwei:
                // With a fix, recentres at zoom 14 and clears initStatus so the next fix adds a
                // fresh marker. Without one, the location listener is registered again under the
                // same tag setUpMap uses.
                if (gdlocation != null) {
                    initStatus = false;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(gdlocation.getLatitude(), gdlocation.getLongitude()), 14));
                } else {
                    ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
                }
                break;
            case R.id.goto_ok://确认 取件 购买完成 排队到达
                // Confirms pickup, purchase or arrival at the queue; see confirmgood for the
                // endpoint per type.
                confirmgood();
                break;
            case R.id.goto_cancel:
                // The courier's cancellation is refused once the difference is paid. Otherwise,
                // after confirming, the stored login JSON under "json" must have
                // knight_cancel_order equal to "1" before the request is sent.
                if (!isok) {
                    dialogdefault("温馨提示", "是否取消订单", "是", "否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消订单
                            String loginjson = FutileUtils.getValue(context, "json");
                            UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
                            if (userInfo.getKnight_cancel_order().equals("1")) {
                                cancel_order();
                            } else {
                                showMessage("配送员不许取消订单");
                            }
                        }
                    }, null);
                } else {
                    dialogdefault("温馨提示", "客户已支付差价,订单不可以取消!", "知道了", "", null, null);
                    showMessage("客户已支付差价,订单不可以取消!");
                }
                break;
        }
    }

    /**
     * Synchronized because it runs both from initDatas and from the getorderbyid callback. It
     * fills every view from the order and attaches the status listener, plus the price-difference
     * listener for buy orders.
     */
    private synchronized void updataui(final OrderInfo orderinfo) {
        this.orderinfo = orderinfo;
        ((MyApplication) getApplicationContext()).upDriverisoffline(orderinfo.getIs_share_order().equals("0") ? "4" : "0");
        try {
            statuswilddog = WilddogController.getInstance().setorderidvaluelistener(order_id, "status", statuslistener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        knight_type = orderinfo.getKnight_type();
        String distance = orderinfo.getDistance();
        try {
            // Formats the distance with getbignum and precision argument 1; if that throws, the
            // view shows "0km".
            distance = FutileUtils.getbignum(distance, 1);
        } catch (Exception e) {
            e.printStackTrace();
            distance = "0";
        }
        String start_time = orderinfo.getStart_time();
        String house_number = orderinfo.getHouse_number();
        String remark = orderinfo.getRemark();
        // An empty remark hides the remark row; a non-empty one shows it with its label.
        if (!remark.equals("")) {
            gotoRemark.setVisibility(View.VISIBLE);
            uptvforhtml(gotoRemark, "订单备注:", remark);
        } else {
            gotoRemark.setVisibility(View.GONE);
        }
        // Send and freight orders show pickup details, buy orders show the purchase address and
        // price already collected, and queue orders show queue address, duration and content.
        switch (knight_type) {
            case "1"://帮我送
            case "4"://同城货运
                gotoOk.setText("我已取件");
                gotoToptv.setText("取件中");
                String good_name = orderinfo.getGood_name();
                String sendaddress = orderinfo.getSender_address();
                String recieveraddress = orderinfo.getReciever_address();
                String sendphone = orderinfo.getSender_phone();
                String ktstr = knight_type.equals("1") ? "帮我送" : "同城货运";
                uptvforhtml(gotoOrderid, "订单编号:", order_id);
                uptvforhtml(gotoOrderdis, "订单距离:", distance + "km");
                gotoXiugaidj.setVisibility(View.GONE);
                uptvforhtml(gotoType, "跑腿类型:", ktstr);
                uptvforhtml(gotoGoodsname, "物品名称:", good_name);
                uptvforhtml(gotoListtime, "出发时间:", start_time);
                uptvforhtml(gotoStart, "发货地址:", sendaddress);
                uptvforhtml(gotoEnd, "收货地址:", recieveraddress + house_number);
                uptvforhtml(gotoCusphone, "客户电话:", sendphone);
                break;
            case "2"://帮我买
                // Only buy orders watch the price-difference status, because only they allow
                // editing the price.
                addpricestatus();
                gotoOk.setText("购买完成");
                gotoToptv.setText("购买中");
                String buyphone = orderinfo.getBuy_phone();
                String buyaddress = orderinfo.getBuy_address();
                String good_nam = orderinfo.getGood_name();
                String frontmoney = orderinfo.getFront_money();
                gotoXiugaidj.setText("修改价格");
                gotoXiugaidj.setVisibility(View.VISIBLE);
                uptvforhtml(gotoOrderid, "订单编号:", order_id);
                uptvforhtml(gotoOrderdis, "订单距离:", distance + "km");
                uptvforhtml(gotoCusphone, "客户电话:", buyphone);
                uptvforhtml(gotoType, "跑腿类型:", "帮我买");
                uptvforhtml(gotoGoodsname, "购买物品:", good_nam);
                uptvforhtml(gotoListtime, "出发时间:", start_time);
                uptvforhtml(gotoStart, "购买地址:", buyaddress);
                uptvforhtml(gotoEnd, "物品价格(已收):", frontmoney);
                break;
            case "3"://代排队
                gotoOk.setText("我已排队");
                gotoToptv.setText("前往排队");
                String listphone = orderinfo.getList_phone();
                String list_address = orderinfo.getList_address();
                String listcontent = orderinfo.getList_content();
                String listtime = orderinfo.getList_time();
                // list_time must be an integer string; a non-integer throws NumberFormatException.
                // When called from initDatas that exception is caught and the order is fetched
                // from the server.
                int mtime = Integer.parseInt(listtime);
                String ltime = TimeUtils.FormatTime2(mtime);
                gotoListtime.setVisibility(View.VISIBLE);
                gotoXiugaidj.setVisibility(View.GONE);
                gotoGoodsname.setVisibility(View.GONE);
                uptvforhtml(gotoCusphone, "客户电话:", listphone);
                uptvforhtml(gotoType, "跑腿类型:", "代排队");
                uptvforhtml(gotoOrderid, "订单编号:", order_id);
                uptvforhtml(gotoOrderdis, "出发时间:", start_time);
                uptvforhtml(gotoListtime, "排队时长:", ltime);
                uptvforhtml(gotoStart, "排队地址:", list_address + house_number);
                uptvforhtml(gotoEnd, "排队内容:", listcontent);
                break;
        }
        // The time row is shown only for queue orders, where it holds the queue duration.
        if (!knight_type.equals("3")) {
            gotoListtime.setVisibility(View.GONE);
        }

    }

    /**
     * Fixed colours: #b2b2b2 for the label and #4a4a4a for the content.
     */
    private void uptvforhtml(TextView tv, String tip, String content) {
        FutileUtils.uptvforhtml(tv, tip, content, "#b2b2b2", "#4a4a4a");
    }

    /**
     * Handles address-picker results: request 10000 sets the start address and 10001 the end
     * address. The extras title, lat and lon default to 0.0, and only RESULT_OK results are
     * processed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (requestCode == 10000) {
                String startaddress = bundle.getString("title");
                startLatitude = bundle.getDouble("lat", 0.0);
                startLongitude = bundle.getDouble("lon", 0.0);
                // Send and freight orders take the pick as the new sender address and route start.
                // Buy orders take it as the new buy address, which becomes the route end.
                if (knight_type.equals("1") || knight_type.equals("4")) {
                    orderinfo.setSender_address(startaddress);
                    orderinfo.setSender_lat("" + startLatitude);
                    orderinfo.setSender_lng("" + startLongitude);
                    uptvforhtml(gotoStart, "发货地址:", startaddress);
                    mStartPoint = new LatLonPoint(startLatitude, startLongitude);
                    // Without picked end coordinates, the route ends at the order's receiver
                    // point.
                    if (endLatitude == 0.0) {
                        mEndPoint = orderinfo.getRecieverPoint();
                    }
                } else if (knight_type.equals("2")) {
                    orderinfo.setBuy_address(startaddress);
                    orderinfo.setBuy_lat("" + startLatitude);
                    orderinfo.setBuy_lng("" + startLongitude);
                    uptvforhtml(gotoStart, "购买地址:", startaddress);
                    mEndPoint = new LatLonPoint(startLatitude, startLongitude);
                }
                // Persists the edited order before searching, so the stored copy matches what is
                // shown.
                updataorder();
                LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                if (mStartPoint != null && mEndPoint != null) {
                    searchRouteResult(2, 0);
                }
            } else if (requestCode == 10001) {
                String endaddress = bundle.getString("title");
                endLatitude = bundle.getDouble("lat", 0.0);
                endLongitude = bundle.getDouble("lon", 0.0);
                if (knight_type.equals("1") || knight_type.equals("4")) {
                    uptvforhtml(gotoEnd, "收货地址:", endaddress);
                }
                // Receiver fields change for every type, but the end label is rewritten only for
                // send and freight orders, since the others use that row for price or queue
                // content.
                orderinfo.setReciever_address(endaddress);
                orderinfo.setReciever_lat("" + endLatitude);
                orderinfo.setReciever_lng("" + endLongitude);
                updataorder();
                mEndPoint = new LatLonPoint(endLatitude, endLongitude);
                // Without a picked start, the route starts at the order's sender point.
                if (startLatitude == 0.0) {
                    mStartPoint = orderinfo.getSenderPoint();
                }
                LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                if (mStartPoint != null && mEndPoint != null) {
                    searchRouteResult(2, 0);
                }
            }
        }
    }

    /***
     * 添加 物品价差 监听
     */
    private void addpricestatus() {
        // Keeps the returned reference so the listener or removelistener can detach it; if
        // attaching throws, the reference stays null and no price updates arrive.
        try {
            wilddogdifference = WilddogController.getInstance().setorderidvaluelistener(order_id, "price_difference_status", difference_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides zoom, my-location, tilt and rotate controls and draws the accuracy circle transparent
     * with no stroke. The application's location feed, not the map's own button, drives the marker
     * and route.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(android.graphics.Color.TRANSPARENT);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "setUpMap");
    }

    /***
     * 购买完成 修改金额
     */
    private void showpricedialog() {
        // The dialog cannot be cancelled, so only its two buttons close it; every dismissal hides
        // the keyboard through the dismiss listener.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input2, null);
        dialog = new AlertDialog.Builder(context, R.style.myDialog_style).create();
        dialog.setView(view);
        dialog.setCancelable(false);
        dialog.show();
        input2_yzmet = (TextView) view.findViewById(R.id.input2_yzmet);
        view.findViewById(R.id.input2_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                showMessage("取消定金修改");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.input2_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(false);
                String frontmoney = input2_yzmet.getText().toString().trim();
                // Empty input is treated as cancelling the edit; any other text is sent unchanged
                // to the server.
                if (frontmoney.equals("")) {
                    showMessage("取消定金修改");
                } else {
                    updategoodcharge(frontmoney);
                    // The edit view is hidden as soon as the request is sent, before the server
                    // replies.
                    gotoXiugaidj.setVisibility(View.GONE);
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showKeyboard(false);
            }
        });
        showKeyboardDelayed(input2_yzmet);
    }

    /*****
     * 取消订单
     */
    private void cancel_order() {
        // Without network it only shows an error. Otherwise it posts knight id, order id, app name
        // and company, and the loading indicator spans onStart to onFinish.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.cancel_order, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "取消订单>>" + obj.toString());
                    // On "pass" it runs the same cleanup as a customer cancellation, except that
                    // the courier position is not republished.
                    if (obj.getString("result").equals("pass")) {
                        removelistener();
                        try {
                            WilddogController.getInstance().removecurrentorder(knight_id);
                            WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                        FutileUtils.romveValue(context, order_id);
                        finish();
                    } else {
                        // This endpoint's error text is read from "msg", while the price and
                        // confirm endpoints read "message".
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

    /**
     * 修改 物品定金
     */
    private void updategoodcharge(final String good_charge) {
        // Posts the new goods price. On "pass" it shows the price and stores it, recomputes
        // subtotal as good_charge plus knight_charge formatted with getbignum and argument 0, then
        // persists the order.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("good_charge", good_charge);
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.updategoodcharge, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "帮买修改定金>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        showKeyboard(false);
                        uptvforhtml(gotoEnd, "物品价格:", good_charge);
                        orderinfo.setGood_charge(good_charge);
                        // For example, good_charge "30" and knight_charge "5.5" give 35.5 before
                        // formatting; a non-numeric value throws NumberFormatException.
                        orderinfo.setSubtotal(FutileUtils.getbignum("" +
                                (Double.parseDouble(good_charge) + Double.parseDouble(orderinfo.getKnight_charge())), 0));
                        updataorder();
                    }
                    // The server message is shown whether or not the result was "pass"; a response
                    // without "message" falls into the JSON error path.
                    String message = obj.getString("message");
                    showMessage(message);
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

    /***
     * 修改 排队费用
     */
    private void updatetimecharge(final String time_charge) {
        // Posts a new knight charge for a queue order to submit_order_list; on "pass" it stores
        // the charge, recomputes subtotal and persists the order.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("knight_charge", time_charge);
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.submit_order_list, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "帮买修改定金>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        showKeyboard(false);
                        orderinfo.setKnight_charge(time_charge);
                        orderinfo.setSubtotal(FutileUtils.getbignum("" +
                                (Double.parseDouble(time_charge) + Double.parseDouble(orderinfo.getKnight_charge())), 0));
                        updataorder();
                    }
                    String message = obj.getString("message");
                    showMessage(message);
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

    /**
     * Chooses the endpoint by type: buy orders go to confirmgoodbuy with buyer, receiver and goods
     * fields, queue orders to arrivedlistaddress, and every other type to arrivedsender.
     */
    private void confirmgood() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("order_id", order_id);
        String url;
        switch (knight_type) {
            case "2"://帮我买
                url = URLManager.confirmgoodbuy;
                // These values come from orderinfo as edited on this screen, so a changed buy
                // address or price reaches the server here.
                params.addFormDataPart("buy_phone", orderinfo.getBuy_phone());
                params.addFormDataPart("buy_address", orderinfo.getBuy_address());
                params.addFormDataPart("buy_latitude", orderinfo.getBuy_lat());
                params.addFormDataPart("buy_longitude", orderinfo.getBuy_lng());
                params.addFormDataPart("reciever_phone", orderinfo.getReciever_phone());
                params.addFormDataPart("reciever_address", orderinfo.getReciever_address());
                params.addFormDataPart("reciever_latitude", orderinfo.getReciever_lat());
                params.addFormDataPart("reciever_longitude", orderinfo.getReciever_lng());
                params.addFormDataPart("good_name", orderinfo.getGood_name());
                params.addFormDataPart("good_weight", orderinfo.getGood_weight());
                params.addFormDataPart("subtotal", orderinfo.getSubtotal());
                params.addFormDataPart("distance", orderinfo.getDistance());
                params.addFormDataPart("remark", orderinfo.getRemark());
                break;
            case "3"://代排队
                url = URLManager.arrivedlistaddress;
                break;
            default://其他
                url = URLManager.arrivedsender;
                break;
        }
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    LogUtil.showELog(TAG, "确认接口>>" + jsonresult);
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "确认接口>>" + obj.toString());
                    if (obj.getString("result")
                            .equals("pass")) {
                        // Detaches listeners before leaving, so a late status change cannot raise
                        // a dialog over the next screen.
                        removelistener();
                        // Send and freight orders continue on the submit-order screen; buy and
                        // queue orders continue on the do-orders screen after their own spoken
                        // prompt.
                        if (orderinfo.getKnight_type().equals("1") || orderinfo.getKnight_type().equals("4")) {
                            showtts("您已就位,请确认物品信息,并及时完成配送");
                            ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                        } else {
                            if (knight_type.equals("2")) {
                                showtts("物品购买完成,请尽快完成配送");
                            } else if (knight_type.equals("3")) {
                                showtts("您已抵达排队位置,请核实排队信息,并及时完成排队内容");
                            }
                            ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                        }
                        finish();
                    } else {
                        String message = obj.getString("message");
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

    /***
     * 根据 订单 id 获取订单信息
     */
    private void getorderbyid() {
        // Without network the screen closes, since there is no order to show.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            removelistener();
            finish();
            return;
        }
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
                    if (obj.getString("result")
                            .equals("pass")) {
                        String order = obj.getString("order");
                        // Stores the raw order JSON under its id, so the next opening reads it
                        // locally instead of calling the server.
                        FutileUtils.saveValue(context, order_id, order);
                        GotoOrdersActivity.this.orderinfo = JSON.parseObject(order, OrderInfo.class);
                        updataui(orderinfo);
                    } else {
                        // A refused or failed fetch leaves the screen open with empty views and no
                        // status listener.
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

    /**
     * AMap's MapView has to receive the activity's resume, pause and destroy calls to manage its
     * rendering.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Detaches any remaining Wilddog listeners so their callbacks stop once the screen is
        // gone.
        removelistener();
    }

    /**
     * Serializes the whole order with fastjson and overwrites the copy under order_id, the same
     * key initDatas and getorderbyid use.
     */
    private void updataorder() {
        String orderstr = JSON.toJSONString(orderinfo);
        FutileUtils.saveValue(context, order_id, orderstr);
    }

    /**
     * Safe to call more than once, because each reference is nulled after detaching. The status
     * listener object itself is also nulled.
     */
    private void removelistener() {
        if (statuswilddog != null
                && statuslistener != null) {
            statuswilddog.removeEventListener(statuslistener);
            statuswilddog = null;
            statuslistener = null;
        }
        if (wilddogdifference != null) {
            wilddogdifference.removeEventListener(difference_status);
            wilddogdifference = null;
        }
    }

    /**
     * Only routeType 2 starts a search; other values do nothing. The result arrives asynchronously
     * in onDriveRouteSearched.
     */
    public void searchRouteResult(int routeType, int mode) {
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode,
                    null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    /**
     * Removes the previous route first, so a failed search leaves no stale route. Only error code
     * 1000 with at least one path draws anything, and every other outcome shows the no-result
     * message.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (drivingRouteOverlay != null) {
            drivingRouteOverlay.removeFromMap();
        }
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Draws only the first returned path, with node markers hidden and traffic
                    // shown by line colour, then zooms the map to fit it.
                    DrivePath drivePath = result.getPaths().get(0);
                    drivingRouteOverlay = new DrivingRouteOverLay(
                            getApplicationContext(), aMap, drivePath, result.getStartPos(),
                            result.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                } else {
                    showMessage(getResources().getString(R.string.no_result));
                    return;
                }
            } else {
                showMessage(getResources().getString(R.string.no_result));
                return;
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
            return;
        }
    }

    /**
     * Only driving searches are issued, so the walking, riding and bus callbacks do nothing.
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }
}
