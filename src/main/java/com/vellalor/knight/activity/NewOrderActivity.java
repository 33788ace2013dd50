package com.vellalor.knight.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.KnightsInfo;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.geomap.GeoMapUtil;
import com.vellalor.knight.presenter.BaseActivity;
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
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.GeoQuery;
import com.wilddog.wildgeo.GeoQueryEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen new-order popup. It rings, vibrates and counts down 30 s, then accepts or refuses
 * the order. On refusal it offers the order to the furthest-down qualifying nearby driver from a
 * live geo query.
 */
public class NewOrderActivity extends BaseActivity {
    @BindView(R.id.neworder_type)
    TextView neworderType;
    @BindView(R.id.neworder_isshare)
    TextView neworderIsshare;
    @BindView(R.id.neworder_time)
    TextView neworderTime;
    @BindView(R.id.neworder_goodname)
    TextView neworderGoodname;
    @BindView(R.id.neworder_data)
    LinearLayout neworderData;
    private static final String TYPE_KEY = "order";
    private String knight_id = "", order_id = "", reject_knight_id = "", knight_type = "",
            is_share_order = "", good_weight = "", remote_charge = "", car_type = "";
    private int onlinetime = 30;
    private Handler timeHandler = new Handler();
    private MediaPlayer mediaPlayer;
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {//设置倒计时的内容
            neworderTime.setText(Html.fromHtml("倒计时" + "\n" + "<big><font color='#fc7d45'>" + onlinetime + "</font></big>" + "s"));
            // The countdown reaches 0 on its 31st tick. setview posts the first tick 1 s later
            // showing 30, and each tick lowers the count after drawing it, so beforecannel runs
            // about 31 s after setview.
            if (onlinetime == 0) {
                timeHandler.removeCallbacks(timeRunnable);
                beforecannel();
            } else {
                onlinetime--;
                timeHandler.postDelayed(timeRunnable, 1000);
            }
        }
    };
    private LatLonPoint startPoint = null;
    private double latitude = 0.0, longitude = 0.0;
    private Map<String, KnightsInfo> driversmap = new HashMap<>();
    private ArrayList<KnightsInfo> nearbydrivers = new ArrayList<KnightsInfo>();
    private List<KnightsInfo> sortnearbydrivers = new ArrayList<KnightsInfo>();
    private GeoQueryEventListener onlinedriverListener = new GeoQueryEventListener() {
        @Override
        public void onKeyEntered(final String key, final GeoLocation geoLocation) {
            // Key "0" is ignored both here and in onKeyExited.
            if (key.equals("0")) {
                return;
            }
            LogUtil.showDLog(TAG, "online表查询到司机>>" + key);
            if (!key.equals("0")) {
                try {
                    // Each driver entering the query is fetched once. Its position comes from the
                    // geo query, not the record, and the list is re-sorted by distance from
                    // latitude/longitude after every arrival.
                    WilddogController.getInstance().queryDriver(key, new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            String dristr = JSON.toJSONString(dataSnapshot.getValue());
                            KnightsInfo driver = JSON.parseObject(dristr, KnightsInfo.class);
                            driver.setLatitude("" + geoLocation.latitude);
                            driver.setLongitude("" + geoLocation.longitude);
                            driversmap.put(key, driver);
                            // nearbydrivers is deduplicated by driver id, while driversmap is keyed
                            // by the geo key. A record without an id stays out of nearbydrivers.
                            if (!TextUtils.isEmpty(driver.getId()) && hasdriver(driver) == -1) {
                                nearbydrivers.add(driver);
                            }
                            sortnearbydrivers = GeoMapUtil.sortdriverByValue(nearbydrivers, latitude, longitude);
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

        @Override
        public void onKeyExited(String key) {
            LogUtil.showDLog(TAG, "司机>>" + key + "退出了>>");
            if (!key.equals("0")) {
                KnightsInfo driver = driversmap.get(key);
                if (driver != null) {
                    // hasdriver compares ids, so only records with an id are removed from the
                    // list. The map entry is dropped either way.
                    if (driver.getId() != null) {
                        removedate(driver);
                    }
                }
                driversmap.remove(key);
            }
        }

        @Override
        public void onKeyMoved(String s, GeoLocation geoLocation) {

        }

        @Override
        public void onGeoQueryReady() {
            LogUtil.showDLog(TAG, "查询完毕");
        }

        @Override
        public void onGeoQueryError(SyncError wilddogError) {
            LogUtil.showELog(TAG, wilddogError.getMessage());
        }
    };
    private String phone = "";
    private ValueEventListener statuslistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                if (dataSnapshot.getValue() != null) {
                    String status = dataSnapshot.getValue(String.class);
                    if (status != null) {
                        // Status "4" is handled as the customer cancelling. Listeners are removed
                        // first so the ring and countdown cannot trigger a refusal while the
                        // dialog is up.
                        if (status.equals("4")) {
                            removelistener();
                            switch (knight_type) {
                                case "1":
                                case "4":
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
                            // The phone number is masked to its last four digits only when it is
                            // longer than 5 characters. Otherwise the generic message is kept.
                            if (phone.length() > 5) {
                                String phon = phone.substring(phone.length() - 4);
                                mess = "尾号为" + phon + "的客户订单已取消,请勿前往";
                            }
                            showtts("有客户取消订单");
                            dialogdefault("温馨提示", mess, "知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Dismissing resets the offline flag and the server-side state
                                    // to "0" and drops the saved order. Failures are only logged
                                    // and the screen closes anyway.
                                    try {
                                        ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                                        FutileUtils.romveValue(context, order_id);
                                        WilddogController.getInstance().removecurrentorder(knight_id);
                                        WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    finish();
                                }
                            }, null);
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {

        }
    };
    private AMapLocation gdlocation;
    private Vibrator vibrator;
    private SyncReference statuswilddog;
    private GeoQuery onlineknight;
    private OrderInfo orderinfo;

    @Override
    protected int bindLayout() {
        return R.layout.neworder_activity;
    }

    /**
     * Starts the popup with the order JSON under TYPE_KEY. An instance found through
     * ActivityJumpControl is finished first.
     */
    public static void launchNewOrder(Activity activity, String order) {
        if (ActivityJumpControl.isActivityExist(NewOrderActivity.class)) {
            NewOrderActivity neworderact = ActivityJumpControl.getActivity(NewOrderActivity.class);
            if (neworderact != null) {
                neworderact.finish();
            }
        }
        Intent intent = new Intent(activity, NewOrderActivity.class);
        intent.putExtra(TYPE_KEY, order);
        activity.startActivity(intent);
        LogUtil.showELog("launchNewOrder", "launchNewOrder>>>>");
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        LogUtil.showELog(TAG, "initDatas>>>>");
        Window win = getWindow();
        // These flags let the popup light the screen and show above the lock screen so the order
        // is seen without unlocking.
        int flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
        win.addFlags(flags);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Intent intent = getIntent();
        if (intent != null) {
            String order = intent.getStringExtra(TYPE_KEY);
            orderinfo = JSON.parseObject(order, OrderInfo.class);
            order_id = orderinfo.getOrder_id();
            String lastorderIds = FutileUtils.getValue(context, "lastorder_ids");
            // An empty order_id or a missing intent closes the screen without ringing or changing
            // the offline flag.
            if (!order_id.equals("")) {
                // 已弹出过的订单不再重复处理
                if (("," + lastorderIds).contains("," + order_id + ",")) {
                    finish();
                } else {
                    FutileUtils.saveValue(context, "lastorder_ids", lastorderIds + order_id + ",");
                    ((MyApplication) getApplicationContext()).upDriverisoffline("4");
                    knight_id = FutileUtils.getValue(context, "knight_id");
                    setview();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        cancelorder();
    }

    @OnClick({R.id.neworder_back, R.id.neworder_ok, R.id.neworder_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.neworder_back:
                beforecannel();
                break;
            case R.id.neworder_ok:
                orderaccept();
                break;
            case R.id.neworder_cancel:
                cancelorder();
                break;
        }
    }

    private void setview() {
        upuidata();
        //播放铃声
        mediaPlayer = new MediaPlayer();
        zhenDong();
        // The status watch and countdown start before the ringtone setup, so a failing ringtone
        // does not stop the timer or the cancellation check.
        try {
            statuswilddog = WilddogController.getInstance().setorderidvaluelistener(order_id, "status", statuslistener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        onlinetime = 30;
        if (timeHandler != null) {
            timeHandler.postDelayed(timeRunnable, 1000);
        }
        try {
            mediaPlayer.setLooping(true);
            AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.new_order);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // STREAM_RING makes the ringtone follow the ringer volume. setLooping keeps it playing
            // until removelistener stops it.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takeitemview(CharSequence text) {
        View view = LayoutInflater.from(context).inflate(R.layout.neworder_activity_item, null);
        // 找控件
        TextView textView = (TextView) view.findViewById(R.id.neworder_item_tv);
        textView.setText(text);
        neworderData.addView(view);
    }

    private void upuidata() {
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            if (mainActivity != null) {
                gdlocation = mainActivity.getGeolocation();
            }
        }
        knight_type = orderinfo.getKnight_type();
        is_share_order = orderinfo.getIs_share_order();
        good_weight = orderinfo.getGood_weight();
        remote_charge = orderinfo.getRemote_charge();
        car_type = orderinfo.getKnight_car_type();
        String house_number = orderinfo.getHouse_number();
        String start_time = orderinfo.getStart_time();
        String remark = orderinfo.getRemark();
        if (is_share_order.equals("1")) {
            neworderIsshare.setText("可拼单");
        } else {
            neworderIsshare.setText("不可拼单");
        }
        takeitemview("订单号:" + order_id);
        takeitemview("出发时间:" + start_time);
        if (knight_type.equals("3")) {
            neworderType.setText("代排队");
            String list_content = orderinfo.getList_content();
            String list_address = orderinfo.getList_address();
            startPoint = orderinfo.getListPoint();
            String list_time = orderinfo.getList_time();
            String front_money = orderinfo.getFront_money();
            neworderGoodname.setText("排队内容:" + list_content);
            takeitemview("排队地址:" + list_address + house_number);
            takeitemview("定金:" + front_money + "元");
            String time = list_time;
            // list_time is shown raw when it is not an integer.
            try {
                time = TimeUtils.FormatTime2(Integer.parseInt(list_time));
            } catch (Exception e) {
                e.printStackTrace();
            }
            takeitemview("排队时间:" + time);
        } else {
            String good_name = orderinfo.getGood_name();
            String subtotal = orderinfo.getSubtotal();
            String distance = orderinfo.getDistance();
            String showdistance = "0.00";
            // The distance falls back to "0.00" when it cannot be formatted.
            try {
                showdistance = FutileUtils.getbignum(distance, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            neworderGoodname.setText("商品名称:" + good_name);
            String recieveraddress = orderinfo.getReciever_address();
            if (knight_type.equals("1") || knight_type.equals("4")) {
                String sendaddress = orderinfo.getSender_address();
                startPoint = orderinfo.getSenderPoint();
                takeitemview("发货地址:" + sendaddress);
                takeitemview("收货地址:" + recieveraddress + house_number);
                if (knight_type.equals("1")) {
                    neworderType.setText("帮我送");
                } else {
                    neworderType.setText("同城货运");
                    takeitemview("远程费:" + remote_charge + "元");
                    takeitemview("所需车型：" + car_type);
                }
                takeitemview("重量:" + good_weight + "公斤");
                takeitemview("配送费:" + subtotal + "元");
            } else if (knight_type.equals("2")) {
                String buyaddress = orderinfo.getBuy_address();
                startPoint = orderinfo.getBuyPoint();
                String front_money = orderinfo.getFront_money();
                String knight_charge = orderinfo.getKnight_charge();
                neworderType.setText("帮我买");
                takeitemview("购买地址:" + buyaddress);
                takeitemview("收货地址:" + recieveraddress + house_number);
                takeitemview("订单距离:" + showdistance + "公里");
                takeitemview("定金:" + front_money + "元");
                takeitemview("配送费:" + knight_charge + "元");
                takeitemview("总金额:" + subtotal + "元");
            }
        }
        if (!remark.equals("")) {
            takeitemview("备注:" + remark);
        }

        try {
            WilddogController.getInstance().queryordervalue(order_id, "reject_knight_id", new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if (dataSnapshot != null) {
                        if (dataSnapshot.getValue() != null) {
                            reject_knight_id = dataSnapshot.getValue().toString();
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
        // The reference point is the pickup point chosen by knight_type: 3 is the queue address, 1
        // and 4 are the sender, 2 is the buy address. If there is none, it falls back to
        // MainActivity's last location.
        if (startPoint != null) {
            latitude = startPoint.getLatitude();
            longitude = startPoint.getLongitude();
        } else {
            if (gdlocation != null) {
                latitude = gdlocation.getLatitude();
                longitude = gdlocation.getLongitude();
            }
        }
        // The guard keeps a single geo query. removelistener clears it again.
        if (onlineknight == null) {
            // A 0.0 coordinate counts as unknown, so no nearby-driver query is made. getdriverid
            // then finds no one and the refusal passes "".
            if (latitude != 0.0 && longitude != 0.0) {
                try {
                    onlineknight = WilddogController.getInstance().queryOnlineDrivers(latitude, longitude, 5, onlinedriverListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void zhenDong() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Android reads this as off, on, off, on in ms. The device waits 800, buzzes 50, then
        // repeats from index 2: wait 0 and buzz 3000, which amounts to continuous vibration until
        // vibrator.cancel() in removelistener.
        long[] pattern = {800, 50, 0, 3000};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, 2);           //从下标2处开始循环
    }

    private void cancelorder() {
        // The reference point is refreshed before the dialog because removedate re-sorts with
        // latitude/longitude.
        if (startPoint != null) {
            latitude = startPoint.getLatitude();
            longitude = startPoint.getLongitude();
        } else {
            if (gdlocation != null) {
                latitude = gdlocation.getLatitude();
                longitude = gdlocation.getLongitude();
            }
        }
        dialogdefault("温馨提示", "是否拒绝该订单", "是", "否", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beforecannel();
            }
        }, null);
    }

    public String getdriverid(double good_weight, String is_share_order) {
        String driverid = "-1";
        KnightsInfo driversInfo;
        if (sortnearbydrivers != null) {
            if (sortnearbydrivers.size() > 0) {
                // Every qualifying driver overwrites driverid, so the result is the last match in
                // sortnearbydrivers's order. With no match it stays "-1".
                for (int i = 0; i < sortnearbydrivers.size(); i++) {
                    driversInfo = sortnearbydrivers.get(i);
                    String isso = driversInfo.getIs_share_order();
                    String real_weight = driversInfo.getReal_weight();
                    String allow_weight = driversInfo.getAllow_weight();
                    double rw = Double.parseDouble(real_weight);
                    double aw = Double.parseDouble(allow_weight);
                    // A driver qualifies if its share flag equals the order's or is "2", and its
                    // spare capacity covers the goods. Example: allow 20, real 15, goods 5 gives
                    // 20 - 15 = 5 >= 5, so it qualifies.
                    if (is_share_order.equals(isso) || isso.equals("2")) {
                        if (aw - rw >= good_weight) {
                            driverid = sortnearbydrivers.get(i).getId();
                        }
                    }
                }
            }
        }
        return driverid;
    }

    public void removedate(KnightsInfo driver) {
        int index = hasdriver(driver);

        if (index != -1) {
            nearbydrivers.remove(index);
            sortnearbydrivers = GeoMapUtil.sortdriverByValue(nearbydrivers, latitude, longitude);
        }
    }

    /**
     * Returns the index of the last entry with the same id, or -1 if there is none.
     */
    private int hasdriver(KnightsInfo driver) {
        int index = -1;

        for (int i = 0; i < nearbydrivers.size(); i++) {
            if (driver.getId().equals(nearbydrivers.get(i).getId())) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are removed before the fields are nulled, so no pending tick, ring or
        // vibration survives the activity.
        removelistener();
        timeHandler = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = null;
        vibrator = null;
    }

    private void removelistener() {
        // Every step is null-guarded so this can run more than once: on cancellation, accept,
        // refuse and onDestroy.
        if (timeHandler != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (onlineknight != null) {
            onlineknight.removeGeoQueryEventListener(onlinedriverListener);
            onlineknight = null;
        }
        if (statuswilddog != null && statuslistener != null) {
            statuswilddog.removeEventListener(statuslistener);
            statuswilddog = null;
            // statuslistener is set to null here, so it is detached once and cannot be attached
            // again in this activity. A repeat call skips this block.
            statuslistener = null;
        }
    }

    public void beforecannel() {
        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        // Only "1" permits refusing. Otherwise just a message is shown. The countdown has already
        // stopped when it calls this on timeout, so the screen stays open with no timer.
        if (userInfo.getKnight_cancel_order().equals("1")) {
            // An unparsable good_weight stays 0.0, so any driver with non-negative spare capacity
            // can be chosen.
            double gw = 0.0;
            try {
                gw = Double.parseDouble(good_weight);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String knightid = getdriverid(gw, is_share_order);
            if (!knightid.equals("-1")) {
                orderrefused(knightid);
            } else {
                orderrefused("");
            }
        } else {
            showMessage("配送员不许取消订单");
        }
    }

    /**
     * 配送员拒绝订单
     */
    private void orderrefused(final String next_knight_id) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Listeners are removed before the request is sent, so ring, vibration, countdown and
            // the status watch stop at once. They are not restarted if the request fails.
            removelistener();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("next_knight_id", next_knight_id);
            params.addFormDataPart("appname", "示例配送");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.orderrefused, params, new BaseHttpRequestCallback<String>() {
                //开始执行前
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    LogUtil.showELog(TAG, "拒单>>>>" + jsonresult);
                    Map<String, Object> children = new HashMap<>();
                    // reject_knight_id grows as a comma-joined list, for example "k1" plus this
                    // knight "k2" gives "k1,k2". It holds only what the read in upuidata has
                    // delivered so far; if that is empty, only this knight's id is written.
                    if (reject_knight_id != null && !reject_knight_id.equals("")) {
                        children.put("reject_knight_id", reject_knight_id + "," + knight_id);
                    } else {
                        children.put("reject_knight_id", knight_id);
                    }
                    // An empty next_knight_id leaves the order's knight_id field unchanged.
                    if (!next_knight_id.equals("")) {
                        children.put("knight_id", next_knight_id);
                    }
                    try {
                        WilddogController.getInstance().updatafreshOrder(order_id, children);
                        WilddogController.getInstance().removecurrentorder(knight_id);
                        WilddogController.getInstance().updatastatusandisoffline(knight_id, "0");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((MyApplication) getApplicationContext()).upDriverisoffline("0");
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    //http请求错误，没有网络，请求服务器数据失败等等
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
     * 接单
     */
    private void orderaccept() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            // Same as in orderrefused: ringing, timer and status watch stop before the accept
            // request and stay stopped on failure.
            removelistener();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "示例配送");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "url>>>https://api.courier.example/customersv2/accept");
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            HttpRequest.post(URLManager.orderaccept, params, new BaseHttpRequestCallback<String>() {
                //开始执行前
                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "接单>>" + obj.toString());
                        // Only result "pass" counts as accepted. Any other result shows the
                        // server's msg, or the fixed fallback when msg is absent.
                        if (obj.getString("result").equals("pass")) {
                            String isoffline;
                            // After accepting, the app-wide offline flag is "4" for a non-shared
                            // order ("0") and "0" otherwise. This screen set it to "4" on opening.
                            if (orderinfo.getIs_share_order().equals("0")) {
                                isoffline = "4";
                            } else {
                                isoffline = "0";
                            }
                            ((MyApplication) getApplicationContext()).upDriverisoffline(isoffline);
                            showMessage("接单成功..");
                            switch (knight_type) {
                                case "1":
                                case "4":
                                    showtts("您已接单,请尽快前往发货地址");
                                    break;
                                case "2":
                                    showtts("您已接单,请尽快前往购买地址");
                                    break;
                                case "3":
                                    showtts("您已接单,请尽快前往排队地址");
                                    break;
                            }
                            String orderstr = JSON.toJSONString(orderinfo);
                            // The order JSON is stored under its order_id key, the same key the
                            // cancellation dialog removes with romveValue.
                            FutileUtils.saveValue(context, order_id, orderstr);
                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(order_id);
                            finish();
                        } else {
                            try {
                                String msg = obj.getString("msg");
                                showMessage(msg);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showMessage("订单已被抢..");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    //http请求错误，没有网络，请求服务器数据失败等等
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
