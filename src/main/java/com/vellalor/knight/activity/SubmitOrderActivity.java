/*
 * Shows one order to the rider and lets them correct it, confirm it, report it or collect payment
 * for it, using HTTP form posts and Wilddog value listeners. initDatas takes the order id from the
 * intent. It renders any JSON cached in local storage under that id through updataui, then always
 * fetches the server copy with getorderbyid, which overwrites the cache and renders again.
 * updataui sets knight_type and order_status, and onViewClicked branches on both, so button taps
 * only behave as intended once an order has been rendered. Weight, address and route changes
 * modify the shared orderinfo and write it back through updataorder, while a route recalculation
 * returns asynchronously in onDriveRouteSearched. The Wilddog listeners added after confirming
 * goods or requesting online payment are detached in onDestroy.
 */
package com.vellalor.knight.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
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
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.PhotoUtils;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.tools.URLManager;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写订单
 */

public class SubmitOrderActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    /**
     * Remark row; updataui hides it for knight_type "4" orders, both finished and unfinished.
     */
    @BindView(R.id.ll_beizhu)
    LinearLayout ll_beizhu;
    private SyncReference pay_stylewilddog;

    @Override
    protected int bindLayout() {
        return R.layout.submitorders_activity;
    }

    @BindView(R.id.subord_weight)
    TextView subordWeight;
    @BindView(R.id.subord_weicharge)
    TextView subordWeicharge;
    @BindView(R.id.subord_discharge)
    TextView subordDischarge;
    @BindView(R.id.subord_subtotal)
    TextView subordSubtotal;
    /**
     * Cash button ("上报并现付"): for knight_type "3" it reports with pay_style "0", otherwise it calls
     * pay_cash; several branches of updataui hide it.
     */
    @BindView(R.id.subord_money)
    TextView subordMoney;
    @BindView(R.id.subord_startprice)
    TextView subordStartprice;

    @BindView(R.id.subord_orderid)
    TextView subordOrderid;
    @BindView(R.id.subord_sendaddress)
    TextView subordSendaddress;
    @BindView(R.id.subord_recievaddress)
    TextView subordRecievaddress;
    @BindView(R.id.subord_time)
    TextView subordTime;
    @BindView(R.id.subord_phone)
    TextView subordPhone;
    @BindView(R.id.subord_goodname)
    TextView subordGoodname;

    @BindView(R.id.subord_dis)
    TextView subordDis;
    @BindView(R.id.subord_odtime)
    TextView subordOdtime;

    @BindView(R.id.subord_toptv)
    TextView subordToptv;
    /**
     * Main action button whose label and behaviour depend on knight_type and order_status: confirm
     * edits, return home, ask the customer to pay online, or report the order.
     */
    @BindView(R.id.subord_payonline)
    TextView subordPayonline;
    /**
     * Its trimmed text is sent as the remark field by submit_order.
     */
    @BindView(R.id.subord_remarker)
    EditText subordRemarker;
    @BindView(R.id.subord_ordertype)
    TextView subordOrdertype;

    @BindView(R.id.subord_weightiv)
    ImageView subordWeightiv;
    @BindView(R.id.subord_goodnameiv)
    ImageView subordGoodnameiv;
    @BindView(R.id.subord_goodphotoiv)
    ImageView subordGoodphotoiv;
    /**
     * Remote charge line, shown only for knight_type "4" orders.
     */
    @BindView(R.id.tv_remote_charge)
    TextView tv_remote_charge;
    /**
     * Tapping this icon opens the remote-charge edit dialog, and only for knight_type "4".
     */
    @BindView(R.id.tv_remote_charge_up)
    ImageView tv_remote_charge_up;

    @BindView(R.id.subord_goodphoto)
    LinearLayout subordGoodphoto;
    @BindView(R.id.subord_goodmoney)
    TextView subordGoodmoney;
    @BindView(R.id.subord_goodchargedif)
    TextView subordGoodchargedif;

    /**
     * Read from local storage in initDatas and sent with every post and every Wilddog status
     * change.
     */
    private String knight_id = "";
    /**
     * Comes from the intent; it is also the local storage key under which the order JSON is
     * cached.
     */
    private String order_id = "";
    /**
     * Parsed from the order's order_price JSON in updataui; every weight, distance and total
     * recalculation in FutileUtils takes it as input.
     */
    private Price price;
    /**
     * The one mutable order model. The cache fills it first, getorderbyid replaces it, and
     * dialogs, address picks and route results change its fields.
     */
    private OrderInfo orderinfo;

    /**
     * Filled from the first entry of the vouchers array in fresh_undone_order_new and left at "0"
     * when that array is empty.
     */
    private String vouchersid = "0";
    private String voucherscredit = "0";
    private RouteSearch mRouteSearch;
    /**
     * Reference returned when confirmgood registers orderStatusListener; it is kept so onDestroy
     * can detach the listener.
     */
    private SyncReference orderStatus;
    /**
     * Reference for the price_difference_status listener, set when the rider asks the customer to
     * pay online.
     */
    private SyncReference differencewilddog;

    /**
     * 价格差异状态监听，1表示客户已在线支付
     */
    private ValueEventListener difference_statusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // Only the value "1" is acted on. Any other value, including the "0" this activity
            // writes before it starts listening, changes nothing.
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                if (dataSnapshot.getValue().toString().equals("1")) {
                    showtts("客户已在线支付订单");
                    // Switching knight_type to "2" makes the next press of subordPayonline take
                    // the report branch (submit_order with pay_style "1") instead of asking for
                    // payment again.
                    knight_type = "2";
                    subordPayonline.setEnabled(true);
                    subordPayonline.setBackgroundResource(R.color.color);
                    subordPayonline.setText("上报订单");
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {
        }
    };
    /**
     * Starts as the order's type, but for type "3" orders updataui rewrites it to "2" or "3"
     * depending on whether the queue charge exceeds the prepaid amount.
     */
    private String knight_type = "";
    /**
     * Set only for knight_type "1" and "4"; "10" is treated as a finished order.
     */
    private String order_status = "";
    /**
     * front_money and subtotal are assigned only for knight_type "3" orders and are read by
     * pay_stylelistener.
     */
    private String front_money = "0";
    private String subtotal = "0";
    /**
     * Amounts for queue orders, taken from front_money and knight_charge in updataui and used to
     * choose the payment path.
     */
    double prepaid = 0;
    double queuecharge = 0;
    double sum = 0;

    /**
     * 支付方式
     */
    private ValueEventListener pay_stylelistener = new ValueEventListener() {
        // On the value "1" it makes a one-off read of the order's online_pay_status. It announces
        // payment only if that read is non-null and the prepaid amount covers the subtotal.
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                if (dataSnapshot.getValue().toString().equals("1")) {
                    try {
                        WilddogController.getInstance().queryordervalue(order_id, "online_pay_status", new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                                    // A non-numeric front_money is reset to "0" so the parseDouble
                                    // below cannot throw. For example, front_money "" with
                                    // subtotal "12" becomes 0 ≥ 12, which is false, so nothing is
                                    // announced.
                                    if (!FutileUtils.contentisNumer(front_money)) {
                                        front_money = "0";
                                    }
                                    if (FutileUtils.contentisNumer(subtotal)) {
                                        double subt = Double.parseDouble(subtotal);
                                        double frmoney = Double.parseDouble(front_money);
                                        // Example: front_money "20" and subtotal "15" give 20 ≥
                                        // 15, so the announcement plays. With "10" and "15" it
                                        // stays silent.
                                        if (frmoney >= subt) {
                                            showtts("客户已在线支付订单");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onCancelled(SyncError wilddogError) {
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {
        }
    };

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        mRouteSearch = new RouteSearch(this);
        // The activity itself is the listener, so drive results come back in onDriveRouteSearched.
        mRouteSearch.setRouteSearchListener(this);//为RouteSearch异步路径规划服务设置监听器
        Intent intent = getIntent();
        if (intent != null) {
            order_id = intent.getStringExtra("order_id");
            // An empty order id shows an error and closes the screen before any network call.
            if (!order_id.equals("")) {
                try {
                    // The cached copy is rendered at once so the screen is filled before the
                    // server replies. A parse failure is caught, which leaves orderinfo null until
                    // getorderbyid succeeds.
                    String dborder = FutileUtils.getValue(context, order_id);
                    LogUtil.showELog(TAG, "dborder>>" + dborder);
                    if (!dborder.equals("")) {
                        orderinfo = JSON.parseObject(dborder, OrderInfo.class);
                        updataui(orderinfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the cache was found, so the server copy always replaces the
                // cached one.
                getorderbyid();
            } else {
                showMessage("订单有误....");
                finish();
            }
        } else {
            showMessage("订单有误....");
            finish();
        }
    }

    @OnClick({R.id.subord_back, R.id.subord_fresh, R.id.subord_goodnamell,
            R.id.subord_weightll, R.id.subord_goodphoto, R.id.subord_payonline, R.id.subord_money, R.id.subord_ll, R.id.tv_remote_charge_up})
    public void onViewClicked(View view) {
        // The keyboard is hidden first for every handled tap, including those that end up doing
        // nothing.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.subord_back://返回
                finish();
                break;
            case R.id.subord_fresh://刷新金额
                fresh_undone_order_new();
                break;
            case R.id.subord_goodnamell://修改物品名称
                // Only knight_type "1" and "4" orders can edit the item name; for other types the
                // tap has no effect.
                if (knight_type.equals("1") || knight_type.equals("4")) {
                    showeditdialog("name");
                }
                break;
            case R.id.tv_remote_charge_up://修改远程计费
                if (knight_type.equals("4")) {
                    showeditdialog("remote");
                }
                break;
            case R.id.subord_weightll://修改物品重量
                // Weight editing follows the same type rule as name editing.
                if (knight_type.equals("1") || knight_type.equals("4")) {
                    showeditdialog("weight");
                }
                break;
            case R.id.subord_goodphoto://上传物品照片
                // Request code 1 comes back to onActivityResult as case 1.
                ActivityJumpControl.getInstance(activity).gotoUpPhotoActivity("goodphoto", order_id, 1);
                break;
            case R.id.subord_payonline://上报订单/用户在线支付/再次确认物品
                //knight_type为1或4时，确认物品状态
                if ((knight_type.equals("1") || knight_type.equals("4"))) {
                    // For a finished order the button reads "返回首页". It deletes the three cached
                    // goods photos, clears the rider's current order on Wilddog, marks the rider
                    // free ("0"), drops the cached order and goes home. The return skips
                    // confirmgood.
                    if (order_status.equals("10")) {
                        PhotoUtils.deleteFile(order_id + "goodphoto1.png", 0);
                        PhotoUtils.deleteFile(order_id + "goodphoto2.png", 0);
                        PhotoUtils.deleteFile(order_id + "goodphoto3.png", 0);
                        try {
                            WilddogController.getInstance().removecurrentorder(knight_id);
                            WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                        FutileUtils.romveValue(context, order_id);
                        ActivityJumpControl.getInstance(activity).gotoMainActivity("", "", "", "", "");
                        return;
                    }
                    //用户修改物品名称
                    if (!goodname.equals("")) {
                        orderinfo.setGood_name(goodname);
                    }
                    confirmgood();
                } else {
                    // knight_type "3" here means the queue charge exceeded the prepaid amount. The
                    // button is disabled until difference_statusListener sees
                    // price_difference_status "1".
                    if (knight_type.equals("3")) {//让用户在线支付
                        subordPayonline.setEnabled(false);
                        subordPayonline.setBackgroundResource(R.color.gray_lldark);
                        showtts("让用户在线支付");
                        HashMap<String, Object> map = new HashMap<>();
                        // The status is reset to "0" before the listener is attached, so the
                        // listener does not act on a "1" left over from an earlier payment.
                        map.put("price_difference_status", "0");
                        try {
                            // The cash option is hidden while waiting for online payment.
                            subordMoney.setVisibility(View.GONE);
                            WilddogController.getInstance().updatafreshOrder(order_id, map);
                            differencewilddog = WilddogController.getInstance().setorderidvaluelistener(order_id, "price_difference_status", difference_statusListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//上报订单
                        // Every other type reports the order with pay_style "1"; this also covers
                        // queue orders that were set to "2".
                        String remark = subordRemarker.getText().toString().trim();
                        submit_order(remark, "1");
                    }
                }
                break;
            case R.id.subord_money://上报并现付
                // A queue order waiting for payment can instead be settled in cash, which reports
                // it with pay_style "0". Other types go through the separate pay_cash endpoint.
                if (knight_type.equals("3")) {
                    String remark = subordRemarker.getText().toString().trim();
                    submit_order(remark, "0");
                } else {
                    pay_cash();
                }
                break;
        }
    }

    private void updataui(OrderInfo orderinfo) {
        //根据是否为共享订单设置骑士状态
        String isoffline;
        // A shared order ("0") sets the rider state to "4"; any other value sets "0".
        if (orderinfo.getIs_share_order().equals("0")) {
            isoffline = "4";
        } else {
            isoffline = "0";
        }
        ((MyApplication) getApplicationContext()).upDriverisoffline(isoffline);
        //解析订单当中的价格表
        String pricejson = orderinfo.getOrder_price();
        // The price table is a JSON string nested inside the order, parsed separately into Price.
        price = JSON.parseObject(pricejson, Price.class);

        String jsstr = JSON.toJSONString(orderinfo);

        LogUtil.showELog(TAG, "orderinfo>>" + jsstr);
        //判断订单类型
        knight_type = orderinfo.getKnight_type();
        //获取楼层
        String house_number = orderinfo.getHouse_number();
        //订单编号，总计金额，订单时间，起步价格
        uptvforhtml(subordOrderid, "订单编号：", orderinfo.getOrder_id());
        FutileUtils.uptvforhtml(subordSubtotal, "总计金额：", orderinfo.getSubtotal() + "元", "#b2b2b2", "#fb8b2f");
        uptvforhtml(subordOdtime, "订单时间：", orderinfo.getCreated_at());
        uptvforhtml(subordStartprice, "起步价格：", price.getPrice() + "元");

        // The "上报时间" line shows the current device time, not a time stored on the order.
        String subtime = TimeUtils.getdata("yyyy-MM-dd HH:mm");
        switch (knight_type) {
            case "1":
            case "4":
                order_status = orderinfo.getStatus();
                //判断是否为完成订单
                if (order_status.equals("10")) {
                    subordToptv.setText("订单详情");
                    subordGoodmoney.setVisibility(View.GONE);
                    subordGoodchargedif.setVisibility(View.GONE);
                    subordMoney.setVisibility(View.GONE);
                    subordPayonline.setText("返回首页");
                    // Finished same-city freight ("同城货运") orders show the remote charge and hide
                    // the weight icon, the distance line and the distance charge.
                    if (knight_type.equals("4")) {
                        subordOrdertype.setText("同城货运");
                        //判断订单类型是否为同城货运
                        ll_beizhu.setVisibility(View.GONE);
                        tv_remote_charge.setVisibility(View.VISIBLE);
                        tv_remote_charge_up.setVisibility(View.VISIBLE);
                        subordWeightiv.setVisibility(View.GONE);
                        subordDischarge.setVisibility(View.GONE);
                        subordDis.setVisibility(View.GONE);
                    } else {
                        subordOrdertype.setText("帮我送");
                    }
                    // Finished orders hide the edit icons and the photo row, so they cannot be
                    // edited.
                    subordWeightiv.setVisibility(View.GONE);
                    subordGoodnameiv.setVisibility(View.GONE);
                    subordGoodphoto.setVisibility(View.GONE);
                } else {
                    subordToptv.setText("确认物品");
                    subordPayonline.setText("修改完成");
                    if (knight_type.equals("4")) {
                        subordOrdertype.setText("同城货运");
                        //判断订单类型是否为同城货运
                        ll_beizhu.setVisibility(View.GONE);
                        tv_remote_charge_up.setVisibility(View.VISIBLE);
                        tv_remote_charge.setVisibility(View.VISIBLE);
                        subordWeightiv.setVisibility(View.GONE);
                        subordDischarge.setVisibility(View.GONE);
                        subordDis.setVisibility(View.GONE);
                    } else {
                        subordOrdertype.setText("帮我送");
                        // Only unfinished "帮我送" orders get tappable address lines. Request codes
                        // 10000 and 10001 select the sender and receiver branches of
                        // onActivityResult.
                        subordSendaddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityJumpControl.getInstance(activity).gotoSearchLoactionActivity(10000);
                            }
                        });
                        subordRecievaddress.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityJumpControl.getInstance(activity).gotoSearchLoactionActivity(10001);
                            }
                        });
                        subordWeightiv.setVisibility(View.VISIBLE);
                    }
                    //记录起终点，用于重新规划路线
                    mStartPoint = orderinfo.getSenderPoint();
                    mEndPoint = orderinfo.getRecieverPoint();
                    subordGoodnameiv.setVisibility(View.VISIBLE);
                    subordGoodmoney.setVisibility(View.GONE);
                    subordGoodchargedif.setVisibility(View.GONE);
                }
                uptvforhtml(subordSendaddress, "发货地址：", orderinfo.getSender_address());
                // house_number is appended directly to the receiver address without a separator.
                uptvforhtml(subordRecievaddress, "收货地址：", orderinfo.getReciever_address() + house_number);
                uptvforhtml(subordTime, "上报时间：", subtime);
                uptvforhtml(subordPhone, "客户电话：", orderinfo.getSender_phone());
                uptvforhtml(subordGoodname, "物品名称：", orderinfo.getGood_name());

                uptvforhtml(subordDis, "订单距离：", orderinfo.getDistance() + "公里");
                uptvforhtml(subordDischarge, "距离计费：", orderinfo.getDistance_charge() + "元");
                uptvforhtml(subordWeight, "物品重量：", orderinfo.getGood_weight() + "公斤");
                uptvforhtml(subordWeicharge, " 重量计费：", orderinfo.getWeight_charge() + "元");
                // The remote charge text is set for both type "1" and type "4", but it is only
                // made visible for type "4".
                uptvforhtml(tv_remote_charge, "远程计费：", orderinfo.getRemote_charge() + "元");
                break;
            case "2":
                subordToptv.setText("上报订单");
                subordMoney.setVisibility(View.GONE);
                subordPayonline.setText("上报订单");
                subordOrdertype.setText("帮我买");
                subordGoodphoto.setVisibility(View.GONE);

                uptvforhtml(subordSendaddress, "购买地址：", orderinfo.getBuy_address());
                uptvforhtml(subordRecievaddress, "收货地址：", orderinfo.getReciever_address() + house_number);
                uptvforhtml(subordTime, "上报时间：", subtime);
                uptvforhtml(subordPhone, "客户电话：", orderinfo.getBuy_phone());
                uptvforhtml(subordGoodname, "物品名称：", orderinfo.getGood_name());

                uptvforhtml(subordGoodmoney, "物品价格：", orderinfo.getGood_charge() + "元");
                uptvforhtml(subordGoodchargedif, "物品差价：", orderinfo.getPrice_difference() + "元");

                uptvforhtml(subordDis, "订单距离：", orderinfo.getDistance() + "公里");
                uptvforhtml(subordDischarge, "距离计费：", orderinfo.getDistance_charge() + "元");
                uptvforhtml(subordWeight, "物品重量：", orderinfo.getGood_weight() + "公斤");
                uptvforhtml(subordWeicharge, "重量计费：", orderinfo.getWeight_charge() + "元");
                break;
            case "3":
                // Kept in fields so pay_stylelistener can compare them.
                front_money = orderinfo.getFront_money();
                subtotal = orderinfo.getSubtotal();

                subordToptv.setText("上报订单");

                subordRecievaddress.setVisibility(View.GONE);
                subordGoodmoney.setVisibility(View.GONE);
                subordGoodchargedif.setVisibility(View.GONE);
                subordDis.setVisibility(View.GONE);
                subordDischarge.setVisibility(View.GONE);
                subordGoodphoto.setVisibility(View.GONE);
                subordOrdertype.setText("代排队");

                uptvforhtml(subordSendaddress, "排队位置：", orderinfo.getList_address() + house_number);
                uptvforhtml(subordTime, "上报时间：", subtime);
                uptvforhtml(subordPhone, "客户电话：", orderinfo.getList_phone());
                uptvforhtml(subordGoodname, "排队内容：", orderinfo.getList_content());
                // real_time must be an integer string here and knight_charge and front_money must
                // be numeric further down, because Integer.parseInt and Double.parseDouble are not
                // guarded in this method.
                uptvforhtml(subordWeight, "排队时长：", TimeUtils.FormatTime2(Integer.parseInt(orderinfo.getReal_time())));
                uptvforhtml(subordWeicharge, "排队费用：", orderinfo.getKnight_charge() + "元");

                //排队费用不超过预付金额时直接上报，否则需用户补付
                String front_charge = orderinfo.getFront_money();
                String time_charge = orderinfo.getKnight_charge();
                prepaid = Double.parseDouble(front_charge);
                queuecharge = Double.parseDouble(time_charge);

                // Example: prepaid 10 and charge 8 give -2 ≤ 0, so sum is 10, there is a single
                // report button and knight_type becomes "2". Prepaid 10 and charge 15 give sum =
                // 15 - 10 + 10 = 15, the "用户在线支付" button and the cash button appear, and
                // knight_type becomes "3".
                if (queuecharge - prepaid <= 0) {
                    sum = prepaid;
                    subordMoney.setVisibility(View.GONE);
                    subordPayonline.setText("上报订单");
                    knight_type = "2";
                } else {
                    sum = queuecharge - prepaid + prepaid;
                    subordMoney.setVisibility(View.VISIBLE);
                    subordPayonline.setText("用户在线支付");
                    knight_type = "3";
                }
                // The total line shows sum, not the order's subtotal field.
                FutileUtils.uptvforhtml(subordSubtotal, "总计金额：", sum + "元", "#b2b2b2", "#fb8b2f");
                break;
        }
    }

    /**
     * Draws a grey label followed by dark content; totals use the orange variant directly instead.
     */
    private void uptvforhtml(TextView textView, String tip, String content) {
        FutileUtils.uptvforhtml(textView, tip, content, "#b2b2b2", "#4a4a4a");
    }

    /**
     * 物品重量
     * wei 物品重量
     */
    private void upwei(String wei) {
        String pricestr = JSON.toJSONString(price);
        LogUtil.showELog(TAG, "pricestr>>" + pricestr);
        //计算重量计费
        String weight_charge = orderinfo.getWeight_charge();
        String subto = "0";
        try {
            weight_charge = "" + FutileUtils.getWeightMoney(wei, price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //计算总价
        try {
            subto = "" + FutileUtils.calculatedTotalPrice(wei, orderinfo.getDistance(), price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //修改相应的值
        FutileUtils.uptvforhtml(subordSubtotal, "总计金额：", subto + "元", "#b2b2b2", "#fb8b2f");
        uptvforhtml(subordWeight, "物品重量：", wei + "公斤");
        uptvforhtml(subordWeicharge, "重量计费：", weight_charge + "元");
        //修改订单信息的值
        orderinfo.setGood_weight(wei);
        orderinfo.setWeight_charge(weight_charge);
        orderinfo.setSubtotal(subto);
        //刷新本地订单
        updataorder();
    }

    /**
     * 刷新本地订单数据
     */
    private void updataorder() {
        String orderstr = JSON.toJSONString(orderinfo);
        FutileUtils.saveValue(context, order_id, orderstr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case 1:
                    String goodphoto1 = bundle.getString("goodphoto1");
                    LogUtil.showELog(TAG, "goodphoto1:" + goodphoto1);
                    if (goodphoto1 != null && !goodphoto1.equals("")) {
                    }
                    break;
                case 10000://获取起步位置的信息
                    String startaddress = bundle.getString("title");
                    startLatitude = bundle.getDouble("lat", 0);
                    startLongitude = bundle.getDouble("lon", 0);
                    // Sender fields change only for types "1" and "4", but updataorder below runs
                    // for every type.
                    if (knight_type.equals("1") || knight_type.equals("4")) {
                        orderinfo.setSender_address(startaddress);
                        orderinfo.setSender_lat("" + startLatitude);
                        orderinfo.setSender_lng("" + startLongitude);

                        uptvforhtml(subordSendaddress, "发货地址：", startaddress);
                        //重新获取设置数据
                        mStartPoint = new LatLonPoint(startLatitude, startLongitude);
                        //收货地未改变时，使用订单中的收货点
                        if (endLatitude == 0) {
                            mEndPoint = orderinfo.getRecieverPoint();
                        }
                    }
                    updataorder();//更新数据
                    LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                    LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                    //重新规划路线
                    if (mStartPoint != null && mEndPoint != null) {
                        // Recalculates the drive route in mode 0; distance, distance charge and
                        // total are updated when the result arrives.
                        searchRouteResult(2, 0);
                    }
                    break;
                case 10001://获取终点位置信息
                    String endaddress = bundle.getString("title");
                    endLatitude = bundle.getDouble("lat", 0);
                    endLongitude = bundle.getDouble("lon", 0);
                    // Only the label depends on the type; the receiver fields below are changed
                    // for every type.
                    if (knight_type.equals("1") || knight_type.equals("4")) {
                        uptvforhtml(subordRecievaddress, "收货地址：", endaddress);
                    }
                    orderinfo.setReciever_address(endaddress);
                    orderinfo.setReciever_lat("" + endLatitude);
                    orderinfo.setReciever_lng("" + endLongitude);
                    updataorder();//更新数据
                    //重新获取设置数据
                    mEndPoint = new LatLonPoint(endLatitude, endLongitude);
                    //起始点未改变时，使用订单中的发货点
                    if (startLatitude == 0) {
                        mStartPoint = orderinfo.getSenderPoint();
                    }
                    LogUtil.showELog(TAG, "mStartPoint != null>>>>" + (mStartPoint != null));
                    LogUtil.showELog(TAG, "mEndPoint != null>>>>" + (mEndPoint != null));
                    //重新规划路线
                    if (mStartPoint != null && mEndPoint != null) {
                        searchRouteResult(2, 0);
                    }
                    break;
            }
        }
    }

    /**
     * Attached by confirmgood. Status "8" on a knight_type "1" or "4" order announces payment,
     * opens the in-progress order screen and closes this one.
     */
    private ValueEventListener orderStatusListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                String status = dataSnapshot.getValue().toString();
                if (status.equals("8") && (orderinfo.getKnight_type().equals("1") || orderinfo.getKnight_type().equals("4"))) {
                    showtts("用户已支付订单");
                    showMessage("用户已支付订单");
                    ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                    finish();
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {
            showMessage("请进入当前订单进行支付");
        }
    };
    private String goodname = "";
    /**
     * The coordinates stay 0 until a location is picked; onActivityResult treats 0 as "not
     * chosen".
     */
    private double endLatitude = 0;
    private double endLongitude = 0;
    private LatLonPoint mEndPoint=null;
    private double startLatitude = 0;
    private double startLongitude = 0;
    private LatLonPoint mStartPoint=null;

    /**
     * 路线规划方案搜索
     *
     * @param routeType 路线类型，2为驾车
     * @param mode      路线规划的模式
     */
    public void searchRouteResult(int routeType, int mode) {
        // Only routeType 2 sends a query; any other value does nothing. The answer arrives
        // asynchronously in onDriveRouteSearched.
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == 2) {//驾车方式
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    //路径规划回调
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Only errorCode 1000 with at least one path counts as success; every other outcome shows
        // the no_result message and leaves the order unchanged.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    final DrivePath drivePath = result.getPaths().get(0);
                    // The first path's distance is in metres and is converted to kilometres, for
                    // example 12345 becomes "12.345", before getbignum with 1 reformats it. If
                    // that fails the distance becomes "0".
                    String kmtext = drivePath.getDistance() / 1000.0 + "";

                    String distance = "0";
                    try {
                        distance = FutileUtils.getbignum(kmtext, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Starts from the old distance charge, so a failed calculation keeps the
                    // previous value.
                    String distancecharge = orderinfo.getDistance_charge();
                    //计算距离计价
                    try {
                        distancecharge = "" + FutileUtils.getDistanceMoney(distance, price);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    uptvforhtml(subordDis, "订单距离：", distance + "公里");
                    uptvforhtml(subordDischarge, "距离计费：", distancecharge + "元");
                    //修改订单中的价格计算
                    String subto = "0";
                    try {
                        // The total uses the current weight and the new distance; if it fails, "0"
                        // is shown and stored.
                        subto = "" + FutileUtils.calculatedTotalPrice(orderinfo.getGood_weight(), distance, price);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FutileUtils.uptvforhtml(subordSubtotal, "总计金额：", subto + "元", "#b2b2b2", "#fb8b2f");
                    orderinfo.setSubtotal(subto);
                    orderinfo.setDistance(distance);
                    orderinfo.setDistance_charge(distancecharge);
                    updataorder();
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

    /**
     * Bus, walk and ride searches are never started here, so these callbacks stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }

    @Override
    public void onDestroy() {
        // Both Wilddog listeners are detached so no callback reaches this activity after it is
        // destroyed.
        super.onDestroy();
        removedifferencelistener();
        if (orderStatus != null) {
            orderStatus.removeEventListener(orderStatusListener);
            orderStatus = null;
            orderStatusListener = null;
        }
    }

    private void removedifferencelistener() {
        if (differencewilddog != null) {
            differencewilddog.removeEventListener(difference_statusListener);
            differencewilddog = null;
        }
    }

    /**
     * Kept as fields so the OK listener can read the input and dismiss the dialog.
     */
    private EditText input2_yzmet;
    private AlertDialog dialog;

    /**
     * 修改物品名称、物品重量和远程计费
     *
     * @param dialogtype name,weight,remote
     */
    private void showeditdialog(final String dialogtype) {
        // A new dialog is built on every call. dialogtype "name" and "weight" have their own
        // branches, and any other value is handled as the remote charge.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input2, null);
        dialog = new AlertDialog.Builder(context, R.style.myDialog_style).create();
        dialog.setView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        TextView input2_title = (TextView) view.findViewById(R.id.input2_title);
        input2_yzmet = (EditText) view.findViewById(R.id.input2_yzmet);

        /*----------判断是修改物品名称、物品重量还是远程计费-----------*/
        if (dialogtype.equals("name")) {
            input2_yzmet.setInputType(InputType.TYPE_CLASS_TEXT);
            input2_yzmet.setFilters(new InputFilter[]{FutileUtils.getFeedInput()});
            input2_title.setText("修改物品名称");
            input2_yzmet.setHint("请确认物品名称");
        } else if (dialogtype.equals("weight")) {
            input2_yzmet.setInputType(InputType.TYPE_CLASS_NUMBER);
            input2_yzmet.setFilters(new InputFilter[]{FutileUtils.getNumberInput(4)});
            input2_title.setText("修改物品重量");
            input2_yzmet.setHint("请确认物品重量");
        } else {
            input2_yzmet.setInputType(InputType.TYPE_CLASS_NUMBER);
            input2_yzmet.setFilters(new InputFilter[]{FutileUtils.getNumberInput(4)});
            input2_title.setText("修改远程计费");
            input2_yzmet.setHint("请确认远程计费");
        }
        view.findViewById(R.id.input2_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.input2_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inp = input2_yzmet.getText().toString();
                // Empty input or the literal text "null" is ignored, but the dialog still closes.
                if (!inp.equals("") && !inp.equals("null")) {
                    if (dialogtype.equals("name")) {
                        uptvforhtml(subordGoodname, "物品名称：", inp);
                        // The name is only displayed and remembered; it reaches orderinfo when the
                        // main button confirms.
                        goodname = inp;
                    } else if (dialogtype.equals("weight")) {
                        if (FutileUtils.contentisNumer(inp)) {
                            try {
                                // parseDouble normalises the text, so "5" becomes "5.0" and shows
                                // as "5.0公斤".
                                double goodweight = Double.parseDouble(inp);
                                //传递给物品重量
                                upwei(goodweight + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("请输入纯数字!");
                        }
                    } else {
                        if (FutileUtils.contentisNumer(inp)) {
                            try {
                                double remote = Double.parseDouble(inp);
                                //更新远程计费
                                uptvforhtml(tv_remote_charge, "远程计费：", remote + "0元");
                                orderinfo.setRemote_charge(remote + "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            showMessage("请输入纯数字!");
                        }
                    }
                }
                dialog.dismiss();
            }
        });
        // Every way of closing the dialog hides the keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showKeyboard(false);
            }
        });
    }

    /**
     * /customersv2/pay_cash  现金支付
     */
    private void pay_cash() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            String url = URLManager.pay_cash;
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "已收现金>>" + jsonresult);
                        JSONObject json = new JSONObject(jsonresult);
                        String result = json.getString("result");
                        if (result.equals("pass")) {
                            //帮我送和同城货运订单继续服务，其他订单直接结束
                            if (orderinfo.getKnight_type().equals("1") || orderinfo.getKnight_type().equals("4")) {
                                showMessage("已收现金,开始服务");
                                ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                            } else {
                                try {
                                    WilddogController.getInstance().removecurrentorder(knight_id);
                                    WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                                FutileUtils.romveValue(context, order_id);
                            }
                            finish();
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
     * 上报订单
     * remark 备注信息
     * pay_style 支付方式
     */
    private void submit_order(String remark, final String pay_style) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            String url = URLManager.submit_order_buy;
            RequestParams params = new RequestParams(this);
            if (orderinfo.getKnight_type().equals("2")) {
                url = URLManager.submit_order_buy;
                params.addFormDataPart("buy_address", orderinfo.getBuy_address());
                params.addFormDataPart("buy_lat", orderinfo.getBuy_lat());
                params.addFormDataPart("buy_lng", orderinfo.getBuy_lng());

                params.addFormDataPart("weight_charge", orderinfo.getWeight_charge());
                params.addFormDataPart("start_charge", price.getPrice());
                params.addFormDataPart("distance_charge", orderinfo.getDistance_charge());
            } else if (orderinfo.getKnight_type().equals("3")) {
                url = URLManager.submit_order_list;

                params.addFormDataPart("knight_charge", orderinfo.getKnight_charge());
                params.addFormDataPart("list_address", orderinfo.getList_address());
                params.addFormDataPart("list_lat", orderinfo.getList_address_lat());
                params.addFormDataPart("list_lng", orderinfo.getList_address_lng());
                //传递支付参数
                params.addFormDataPart("paystyle", "1");
            }
            params.addFormDataPart("distance", orderinfo.getDistance());
            params.addFormDataPart("subtotal", orderinfo.getSubtotal());
            params.addFormDataPart("reciever_address", orderinfo.getReciever_address());
            params.addFormDataPart("reciever_lat", orderinfo.getReciever_lat());
            params.addFormDataPart("reciever_lng", orderinfo.getReciever_lng());

            // "1" comes from the main button and "0" from the cash button.
            params.addFormDataPart("pay_style", pay_style);
            params.addFormDataPart("remark", remark);
            params.addFormDataPart("balance_pay", orderinfo.getBalance_pay());

            // voucher_id is sent as "0" regardless of vouchersid.
            params.addFormDataPart("voucher_id", "0");
            params.addFormDataPart("front_money", orderinfo.getFront_money());

            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "上报订单>>" + jsonresult);
                        JSONObject json = new JSONObject(jsonresult);
                        String result = json.getString("result");
                        // This endpoint reports success as "1", unlike the "pass" checked by the
                        // other posts. On success the rider is freed, the cache is removed and the
                        // screen closes.
                        if (result.equals("1")) {
                            try {
                                WilddogController.getInstance().removecurrentorder(knight_id);
                                WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //设置用户已经是空闲状态
                            ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                            FutileUtils.romveValue(context, order_id);//清除订单
                            finish();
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
     * 再次确认物品
     */
    private void confirmgood() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            String url = URLManager.confirmgood;
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("sender_phone", orderinfo.getSender_phone());
            params.addFormDataPart("sender_address", orderinfo.getSender_address());
            params.addFormDataPart("sender_latitude", orderinfo.getSender_lat());
            params.addFormDataPart("sender_longitude", orderinfo.getSender_lng());
            params.addFormDataPart("reciever_phone", orderinfo.getReciever_phone());
            params.addFormDataPart("reciever_address", orderinfo.getReciever_address());
            params.addFormDataPart("reciever_latitude", orderinfo.getReciever_lat());
            params.addFormDataPart("reciever_longitude", orderinfo.getReciever_lng());
            params.addFormDataPart("good_name", orderinfo.getGood_name());
            params.addFormDataPart("good_weight", orderinfo.getGood_weight());
            params.addFormDataPart("subtotal", orderinfo.getSubtotal());
            params.addFormDataPart("distance", orderinfo.getDistance());
            params.addFormDataPart("distance_charge", orderinfo.getDistance_charge());
            params.addFormDataPart("weight_charge", orderinfo.getWeight_charge());
            params.addFormDataPart("remote_charge", orderinfo.getRemote_charge());
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "帮我送物品确认>>" + jsonresult);
                        JSONObject json = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "帮我送物品确认>>" + json.toString());
                        String result = json.getString("result");
                        if (result.equals("pass")) {
                            //确认物品成功时，需要重新添加一个状态监听器
                            showMessage("订单修改成功");
                            //监听订单是否发生状态
                            try {
                                // Only after a successful confirmation is the status listener
                                // attached, so status "8" can only arrive after the server
                                // accepted the edits.
                                orderStatus = WilddogController.getInstance().setorderidvaluelistener(order_id, "status", orderStatusListener);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //更新订单数据
                            updataorder();
                        } else {
                            String message = json.getString("message");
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
     * 刷新订单
     */
    private void fresh_undone_order_new() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            String url = URLManager.fresh_undone_order_new;
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "刷新订单信息>>" + obj.toString());
                        String result = obj.getString("result");
                        String message = obj.getString("msg");
                        showMessage(message);
                        if (result.equals("pass")) {
                            // This local variable hides the subtotal field, which keeps its
                            // earlier value.
                            String subtotal = obj.getString("subtotal");
                            JSONArray vouchers = obj.getJSONArray("vouchers");
                            if (vouchers.length() > 0) {
                                vouchersid = vouchers.getJSONObject(0).getString("id");
                                voucherscredit = vouchers.getJSONObject(0).getString("credit");
                            }
                            orderinfo.setSubtotal(subtotal);
                            //刷新本地订单数据
                            updataorder();
                            // Rendering again resets knight_type from orderinfo, so a queue order
                            // is reclassified as "2" or "3" from its charges.
                            updataui(orderinfo);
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
     * 根据订单查询订单信息
     */
    private void getorderbyid() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            finish();
        } else {
            RequestParams params = new RequestParams(this);
            String url = URLManager.getorderbyid;
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "根据订单号获取订单信息>>" + obj.toString());
                        String result = obj.getString("result");

                        if (result.equals("pass")) {
                            String order = obj.getString("order");
                            // The raw server string is cached before parsing, so the next
                            // initDatas can render it even offline.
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
}
