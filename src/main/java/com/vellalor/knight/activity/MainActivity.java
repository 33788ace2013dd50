/*
 * Drives the courier's main screen: it starts location tracking, keeps the courier's duty status
 * in step with a realtime sync backend, and refreshes the account figures shown on screen.
 * initDatas reads the stored id and login JSON, registers the sync listeners and shows the stored
 * user data. It then starts location and, one second later, runs gotowork through the handler.
 * Location fixes update gdlocation, and updateDriverOnline uses each fix to publish or remove the
 * online position, based on the stored "is_offline" value. HTTP callbacks re-render the screen
 * through refreshUidate, which also sets hasmoney, the flag that gotowork checks before going on
 * duty. onDestroy detaches the listeners it holds references to, and exitact marks the courier off
 * duty before killing the process.
 */
package com.vellalor.knight.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.Announcement;
import com.vellalor.knight.entity.MyAnnouncement;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.LocationChangeListener;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.presenter.RequestPermissionsListener;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.SoundPlay;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.tools.URLManager;
import com.vellalor.knight.view.CircleImageView;
import com.squareup.picasso.Picasso;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    @BindView(R.id.llMenu)
    View llMenu;
    /**
     * Starts as the stored id; refreshUidate overwrites it with the id from each UserInfo it
     * renders and saves it back.
     */
    private String knight_id = "";
    /**
     * Raw login JSON read at init; parsed again on the first location fix and whenever getUserData
     * gets a non-"pass" result.
     */
    private String loginjson = "";
    /**
     * Id of the current order last sent to getorderbyid; curond_listener compares incoming ids
     * against it so the same order is not fetched twice in a row.
     */
    private String order_id = "";
    /**
     * Kept false until the first onResume has run, so that first resume only re-registers the
     * location listener instead of starting location a second time.
     */
    private boolean locstartoninit = false;
    /**
     * Any message runs gotowork; initDatas posts one with a one-second delay, which toggles duty
     * state right after startup.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            gotowork();
        }
    };
    @BindView(R.id.dlMenu)
    DrawerLayout dlMenu;
    @BindView(R.id.index_gowork)
    TextView         indexGowork;
    @BindView(R.id.index_roundgowork)
    ImageView        indexRoundgowork;
    @BindView(R.id.index_recomemoney)
    TextView         indexRecomemoney;
    @BindView(R.id.index_todayorder)
    TextView         indexTodayorder;
    @BindView(R.id.index_saving)
    TextView         indexSaving;
    @BindView(R.id.index_current_num)
    TextView         indexCurrentNum;
    @BindView(R.id.ll_currentorder)
    LinearLayout     llCurrentorder;
    @BindView(R.id.index_address)
    TextView         indexAddress;
    @BindView(R.id.myown_head)
    CircleImageView  myownHead;
    @BindView(R.id.myown_name)
    TextView         myownName;
    @BindView(R.id.myown_count)
    TextView         myownCount;
    @BindView(R.id.myown_messagenum)
    TextView         noticeNumtv;

    private SyncReference connectedRef;
    private UserInfo userInfo = null;
    private SyncReference pay_pushsyn = null;
    private SyncReference offline_syn = null;
    /**
     * Mirror of the remote status: "0" is on duty, "4" is resting, "5" is forced offline and any
     * other value counts as busy. is_offlinelistener keeps it current.
     */
    private String is_offline = "4";//初始为下班状态
    /**
     * Set to false on the first successful fix, so the full user record is reported with
     * coordinates once per activity instance.
     */
    private boolean upuserdata = true;//首次定位成功时上报用户数据
    private String alipay = "";
    private String wechat_pay = "";//支付宝，微信充值状态
    private String saving;//费用余额
    /**
     * Replaced by the value in each rendered UserInfo and passed to the recharge and account
     * screens.
     */
    private String mini_charge = "1";
    /**
     * Set only by refreshUidate's balance check; while false, gotowork refuses to go on duty.
     */
    private boolean hasmoney = false;//信息费是否够
    private String knight_withdraw_model = "";//骑士结算模式,条件提现
    private String knight_withdraw_status = "";//骑士结算时间，日周半月

    @Override
    protected int bindLayout() {
        return R.layout.activity_main;
    }

    /**
     * Order matters: initState sizes the status-bar spacer, setUIlistener registers listeners and
     * renders stored data, and only after that do location start and the delayed gotowork run.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        initState();
        knight_id = FutileUtils.getValue(context, "knight_id");
        loginjson = FutileUtils.getValue(context, "json");
        locstartoninit = false;
        setUIlistener();
        startloc("initDatas");
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @OnClick({R.id.index_personal, R.id.index_refreshStatus, R.id.index_gorecharge,
            R.id.ll_currentorder, R.id.index_refush, R.id.index_creat_order,
            R.id.index_gowork, R.id.index_nearby_driver, R.id.message_ico,
            R.id.myown_myorder, R.id.myown_mybill, R.id.myown_account,
            R.id.myown_feedback, R.id.myown_exit})

    public void onViewClicked(View view) {

        // Each id listed in the annotation is handled by one case; most cases only open another
        // screen through ActivityJumpControl.
        switch (view.getId()) {
            case R.id.index_personal://打开抽屉传递状态
                dlMenu.openDrawer(llMenu);
                break;
            case R.id.index_refreshStatus:
                //dialog检查
                showdialog();
                break;
            case R.id.index_gorecharge://去充值
                ActivityJumpControl.getInstance(activity).gotoRechargeActivity("recharge", wechat_pay, alipay, mini_charge);
                break;
            case R.id.ll_currentorder://当前订单
                notstartorders();

                break;
            case R.id.index_refush://刷新地址
                // Setting the placeholder text makes the next fix's POI name differ from
                // locaddress, so locationListener rewrites and fades the address even if the place
                // is unchanged.
                locaddress = "正在定位中...";
                indexAddress.setText(locaddress);
                startloc("刷新地址按钮");
                break;
            case R.id.index_creat_order://一键下单
                ActivityJumpControl.getInstance(activity).gotoCreatOrderActivity();
                break;
            case R.id.index_gowork://上班
                gotowork();
                break;
            case R.id.index_nearby_driver://周边司机
                // The nearby-drivers screen needs coordinates; without a fix it shows an error and
                // requests location again instead.
                if (gdlocation != null) {
                    ActivityJumpControl.getInstance(activity).gotoNearDriverActivity(gdlocation.getLatitude(), gdlocation.getLongitude());
                } else {
                    showMessage("定位失败!");
                    locaddress = "正在定位中...";
                    indexAddress.setText(locaddress);
                    startloc("附近的司机按钮");
                }
                break;
            case R.id.message_ico://消息通知界面
                ActivityJumpControl.getInstance(activity).gotoAnnouncementActivity();
                break;
            case R.id.myown_myorder:
                ActivityJumpControl.getInstance(activity).gotoMyOrderActivity();
                break;
            case R.id.myown_mybill:
                ActivityJumpControl.getInstance(activity).gotoMyBillActivity();
                break;
            case R.id.myown_account:
                ActivityJumpControl.getInstance(activity).gotoReordrawalActivity(wechat_pay, alipay, mini_charge, knight_withdraw_model, knight_withdraw_status);
                break;
            case R.id.myown_feedback:
                ActivityJumpControl.getInstance(activity).gotoFeedBackActivity();
                break;
            case R.id.myown_exit:
                dialogdefault("", "是否退出当前账号?", "退出", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //将所有信息清空，退出到登录界面重新登录
                        try {
                            // Sync failures are caught, so the login screen opens whatever happens
                            // to the remote writes. Status "4" is written only when the courier is
                            // not force-offlined ("5"), which keeps an admin's forced state
                            // intact.
                            WilddogController.getInstance().removeFromOnline(knight_id);
                            //修改下班状态
                            if (!is_offline.equals("5")) {
                                ((MyApplication) getApplicationContext()).upDriverisoffline("4");
                                WilddogController.getInstance().updatastatusandisoffline(knight_id, "4");
                            }
                            ((MyApplication) getApplicationContext()).upDriverid("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ActivityJumpControl.getInstance(activity).gotoLoginActivity();
                        finish();
                    }
                }, null);
                break;
        }
    }


    /**
     * Returns the last cached fix, which can be null, without waiting for a new one. Location is
     * restarted at 8000 ms when it is reported as started, when no option exists, or when the
     * interval is under 5000 ms; for example, an interval of 2000 ms leads to a restart at 8000
     * ms.
     */
    public AMapLocation getGeolocation() {

        AMapLocationClientOption option = ((MyApplication) getApplicationContext()).getLocationOption();
        boolean islocd = ((MyApplication) getApplicationContext()).LocisStarted();
        if (islocd || option == null || option.getInterval() < 5000) {
            startloc("其他页面获取定位时,当定位频率<5000时重置定位参数");
        }
        return gdlocation;
    }

    /**
     * 设置监听
     */
    private void setUIlistener() {
        try {
            //设置掉线监听
            WilddogController.getInstance().addOnlineDisconnect(knight_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        soundPlay = SoundPlay.getInstance(activity);
        dlMenu.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                dlMenuisopen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                dlMenuisopen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        addclientnotifilistener();
        // The stored day is kept per courier under "data"+knight_id. When it differs from today's
        // yyyy-MM-dd string, "lastorder_ids" is emptied. This also happens on first run, when
        // nothing is stored yet.
        String data = FutileUtils.getValue(context, "data" + knight_id);
        String nowdata = TimeUtils.getdata("yyyy-MM-dd");
        if (!nowdata.equals(data)) {
            FutileUtils.saveValue(context, "lastorder_ids", "");
            FutileUtils.saveValue(context, "data" + knight_id, nowdata);
        }
        try {//登录成功时初始化好个请求，从服器拿下数据，并立即显示用户数据
            pay_pushsyn = WilddogController.getInstance().adddriverlisvalue(knight_id, "order_pay_push", pay_pushsynlistener);
            connectedRef = WilddogController.getInstance().addconnectedlistener(connectedlistener);
            userInfo = JSON.parseObject(loginjson, UserInfo.class);
            refreshUidate(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to the remote is_offline value. A "5" is passed back through upIs_offline so the
     * application-level store records the forced state too. "0" starts the spinning ring; any
     * other value stops it and shows the matching label.
     */
    private ValueEventListener is_offlinelistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null && dataSnapshot.getValue() != null) {
                is_offline = dataSnapshot.getValue().toString();
                if (is_offline == null) {
                    is_offline = "4";
                }
                if (is_offline.equals("5")) {
                    upIs_offline(is_offline);
                }
                if (is_offline.equals("0")) {
                    indexGowork.setText("接单中");
                    Animation rotateRepeat = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateRepeat.setInterpolator(lin);
                    indexRoundgowork.setAnimation(rotateRepeat);
                    indexRoundgowork.startAnimation(rotateRepeat);
                } else {
                    indexRoundgowork.clearAnimation();
                    switch (is_offline) {
                        case "4":
                            indexGowork.setText("休息中");
                            break;
                        case "5":
                            indexGowork.setText("已下线");
                            break;
                        default:
                            indexGowork.setText("忙碌中");
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError syncError) {

        }
    };

    /**
     * Reflects the backend connection. While disconnected, the duty button is disabled and the
     * ring is stopped. On reconnect, the label is rebuilt from the stored "is_offline" preference
     * rather than the field, through a local variable that shadows it.
     */
    private ValueEventListener connectedlistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {//连上服务器
                    indexGowork.setEnabled(true);
                    String is_offline = FutileUtils.getValue(context, "is_offline");
                    if (is_offline.equals("0")) {
                        indexGowork.setText("接单中");
                        Animation rotateRepeat = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                        LinearInterpolator lin = new LinearInterpolator();
                        rotateRepeat.setInterpolator(lin);
                        indexRoundgowork.setAnimation(rotateRepeat);
                        indexRoundgowork.startAnimation(rotateRepeat);
                    } else {
                        indexRoundgowork.clearAnimation();
                        switch (is_offline) {
                            case "4":
                                indexGowork.setText("休息中");
                                break;
                            case "5":
                                indexGowork.setText("已下线");
                                break;
                            default:
                                indexGowork.setText("忙碌中");
                        }
                    }
                } else {
                    indexGowork.setText("重连中");
                    indexGowork.setEnabled(false);
                    indexRoundgowork.clearAnimation();
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };
    /**
     * On the first resume after init, locstartoninit is still false, so only the listener is
     * re-attached. On later resumes, location is restarted if it has stopped. Announcements and
     * user data are requested on every resume, and the online position is refreshed only when a
     * fix exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (locstartoninit && !((MyApplication) getApplicationContext()).LocisStarted()) {
            startloc("onResume");
        } else {
            ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onResume");
        }
        locstartoninit = true;
        getannoucements();
        getUserData();
        if (gdlocation != null) {
            updateDriverOnline();
        }
        try {
            //添加获取当前订单的监听
            WilddogController.getInstance().addfreshOrder(knight_id, curond_listener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * A non-empty value at the courier's "order_pay_push" node triggers getUserData, so balances
     * refresh after a payment. Empty or "null" values are ignored.
     */
    private ValueEventListener pay_pushsynlistener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                String order_push = snapshot.getValue().toString();
                /**有推送内容时重新 getUserData();*/
                if (order_push.equals("") || order_push.equals("null")) {
                    return;
                }
                getUserData();
            }
        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };
    /**
     * Example: with order_id "", a value "123" sets order_id and fetches the order. If "123"
     * arrives again while order_id is still "123", it is treated like an empty value and the
     * current-order node is removed.
     */
    private ValueEventListener curond_listener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            LogUtil.showDLog(TAG, "curond_listener>>>>订单查询");
            if (snapshot != null && snapshot.getValue() != null) {
                String curordid = snapshot.getValue().toString();
                if (curordid != null && !curordid.equals("") && !curordid.equals("null") && !curordid.equals(order_id)) {
                    // order_id is updated before the request; a failed fetch clears it, so the
                    // next check fetches the same id again.
                    order_id = curordid;
                    getorderbyid(curordid);
                } else {
                    try {
                        WilddogController.getInstance().removecurrentorder(knight_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                try {
                    WilddogController.getInstance().removecurrentorder(knight_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location and detaches the four listeners whose references this class keeps.
        stoploc();//销毁
        if (pay_pushsyn != null)
            pay_pushsyn.removeEventListener(pay_pushsynlistener);
        if (notifisyncreference != null)
            notifisyncreference.removeEventListener(notifivalueEventListener);
        if (offline_syn != null)
            offline_syn.removeEventListener(is_offlinelistener);
        if (connectedRef != null)
            connectedRef.removeEventListener(connectedlistener);
    }

    /**
     * 上班
     */

    private void gotowork() {
        // Checks run in this order: a location fix exists, the courier is not forced offline, the
        // balance is enough, and then, only when going on duty, the network and GPS are on. When
        // is_offline is "0", the off-duty branch runs with no network or GPS check.
        if (gdlocation == null) {
            showMessage("无法定位...");
            startloc("gotowork");
        } else {
            if (is_offline.equals("5")) {//是否已被下线   被管理员强制下线
                showMessage("您已被管理员强制下线");
                return;
            }
            if (!hasmoney) {
                dialogdefault("温馨提示", "您的信息费不足 ，请及时充值！", "知道了", "", null, null);
                return;
            }

            if (!is_offline.equals("0")) {//上班时才请求  上班的状态为0
                //检查网络

                boolean isconnect = NetworkUtil.isNetAvailable(context);
                if (!isconnect) {
                    dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Falls back to the general settings screen if no activity handles the
                            // wireless settings action; a second failure is only logged.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }, null);
                    return;
                }

                boolean isgps = NetworkUtil.isGPSEnabled(context);//判断gps是否打开
                if (!isgps) {
                    dialogdefault("温馨提示", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (Exception e) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }, null);
                    return;
                }

                try {
                    // The online position is written before the status changes to "0", so the
                    // courier is listed with coordinates when marked available.
                    WilddogController.getInstance().uponlineLocation(knight_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                upIs_offline("0");
                soundPlay.play("上班");
            } else {//下班
                try {
                    WilddogController.getInstance().removeFromOnline(knight_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                upIs_offline("4");
                soundPlay.play("下班");
            }
            // Re-renders the cached user, which repeats the balance check; a low balance there
            // writes "4" again at once.
            refreshUidate(userInfo);
        }
    }

    /**
     * 更新用户信息
     *
     * @param userInfo
     */
    private void refreshUidate(UserInfo userInfo) {

        // A null user is ignored. Balances are compared as doubles: saving "3.5" against
        // mini_saving "5" forces status "4", clears hasmoney and shows a toast, while equal values
        // count as enough. A value that cannot be parsed throws NumberFormatException to the
        // caller.
        if (userInfo != null) {
            this.userInfo = userInfo;
            knight_id = userInfo.getKnight_id();
            FutileUtils.saveValue(context, "knight_id", knight_id);
            ((MyApplication) getApplicationContext()).upDriverid(knight_id);
            String undoneordernum = userInfo.getTotal_undone_orders_number();
            mini_charge = userInfo.getDriver_mini_charge();
            saving = userInfo.getSaving();
            String mini_saving = userInfo.getMini_saving();
            double minisaving = Double.parseDouble(mini_saving);
            if (Double.parseDouble(saving) < minisaving) {//判断信息费是否大于规定的最小费用
                upIs_offline("4");
                hasmoney = false;
                showMessage("您的余额不足，请及时充值！");
            } else {
                hasmoney = true;
            }
            knight_withdraw_model = userInfo.getKnight_withdraw_model();//骑士结算模式,条件提现
            knight_withdraw_status = userInfo.getKnight_withdraw_status();//骑士结算时间，日周半月
            //今日收入
            String incomestoday = userInfo.getIncomes_count_today();
            //今日接单数
            String orderstoday = userInfo.getOrders_count_today();
            String completed_number = userInfo.getCompleted_orders_number();
            // A count that cannot be parsed stays 0. Zero shows empty text with the row
            // unselected; "2" shows "2条" with the row selected.
            int undnum = 0;
            try {
                undnum = Integer.parseInt(undoneordernum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String undonenum = "";
            llCurrentorder.setSelected(false);
            if (undnum != 0) {
                undonenum = undnum + "条";
                llCurrentorder.setSelected(true);
            }
            indexCurrentNum.setText(undonenum);
            indexRecomemoney.setText(incomestoday);
            indexTodayorder.setText(orderstoday);
            indexSaving.setText("信息费余额：" + saving);


            String account = userInfo.getAccount();
            String head = userInfo.getKnight_portrait_url();
            Picasso.with(context).load(head).into(myownHead);
            myownName.setText("工号:" + account);

            myownCount.setText("跑腿" + completed_number + "次");

            //设置监听
            if (offline_syn == null) {
                try {
                    offline_syn = WilddogController.getInstance().adddriverlisvalue(knight_id, "is_offline", is_offlinelistener);
                } catch (Exception e) {
                    e.printStackTrace();
                    offline_syn = null;
                }

            }
        }
    }

    /**
     * 更新司机的坐标，进入骑士在线状态
     */
    private void updateDriverOnline() {
        try {
            String isOffline = FutileUtils.getValue(context, "is_offline");
            switch (isOffline) {
                case "0"://为空闲状态(上班)
                    //坐标定时更新接口
                    WilddogController.getInstance().updriverLocation("knights_online", knight_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                    break;
                default://其他状态全部移除在线骑手
                    WilddogController.getInstance().removeFromOnline(knight_id);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改下班状态isoffline
     */
    private void upIs_offline(String offline) {
        try {
            ((MyApplication) getApplicationContext()).upDriverisoffline(offline);
            WilddogController.getInstance().updatastatusandisoffline(knight_id, offline);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动定位
     */
    private void startloc(String who) {
        LogUtil.showELog("哪里调用的start", "who:" + who);
        permissionRequests(Manifest.permission.ACCESS_COARSE_LOCATION, new RequestPermissionsListener() {
            @Override
            public void PermissionRationale(boolean passRequestPermiss) {
                if (passRequestPermiss) {
                    //正常定位
                    ((MyApplication) getApplicationContext()).startloc(8000);
                    ((MyApplication) getApplicationContext()).setLocChangerLis(locationListener, TAG + "onwho");
                } else {
                    //网络定位权限被拒绝
                    showMessage("网络定位权限被拒绝");
                }
            }
        });

    }

    /**
     * 停止定位
     */
    private void stoploc() {
        ((MyApplication) getApplicationContext()).stoploc();
    }

    //   高德定位
    private String locaddress = "";
    private AMapLocation gdlocation = null;
    /**
     * Only fixes with error code 0 are kept. The first one reports the parsed login user, the
     * stored status and the coordinates. Every accepted fix then updates the online position, and
     * the address text changes with a 500 ms fade only when the POI name differs.
     */
    private LocationChangeListener locationListener = new LocationChangeListener() {
        @Override
        public void LocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {//高德定位
                if (amapLocation.getErrorCode() == 0) {
                    gdlocation = amapLocation;
                    //刷新用户数据
                    if (upuserdata) {
                        upuserdata = false;
                        try {
                            JSONObject obj = new JSONObject(loginjson);
                            userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                            try {
                                String is_offline = FutileUtils.getValue(context, "is_offline");
                                WilddogController.getInstance().updatauser(userInfo, is_offline, gdlocation.getLatitude(), gdlocation.getLongitude());

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    //更新用户坐标
                    updateDriverOnline();
                    //地址变化时刷新
                    if (!locaddress.equals(gdlocation.getPoiName())) {
                        AnimationSet animationSet = new AnimationSet(true);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(500);
                        animationSet.addAnimation(alphaAnimation);
                        locaddress = gdlocation.getPoiName();
                        indexAddress.setText(locaddress);
                        indexAddress.setAnimation(animationSet);
                        indexAddress.startAnimation(animationSet);
                    }
                }
            }
        }
    };

    /**
     * 获取平台公告
     */

    private List<MyAnnouncement> announcelist = new ArrayList<>();

    /**
     * The badge is hidden and the list cleared before each request, so a failed request leaves no
     * badge. Success here is result "1", whereas the other endpoints in this class use "pass".
     */
    private void getannoucements() {
        //每次查询之前清空
        noticeNumtv.setVisibility(View.GONE);
        announcelist.clear();
        dismissdefaultdialog();
        String URL = URLManager.getannoucements;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URL, params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取公告条数" + obj.toString());
                    String result = obj.getString("result");
                    if (result.equals("1")) {//查询成功
                        String an_jsonarr = obj.getString("annoucements");
                        announcelist = JSON.parseArray(an_jsonarr, MyAnnouncement.class);
                        refreshAnnouncementsNumber(announcelist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取用户数据
     */
    private void getUserData() {
        String URL = URLManager.getUserdata;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URL, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取用户数据" + obj.toString());
                    String result = obj.getString("result");
                    if (result.equals("pass")) {
                        FutileUtils.saveValue(context, "json", jsonresult);
                        userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                        refreshUidate(userInfo);
                    } else {
                        loginjson = FutileUtils.getValue(context, "json");
                        JSONObject obj1 = new JSONObject(loginjson);
                        userInfo = JSON.parseObject(obj1.toString(), UserInfo.class);
                        refreshUidate(userInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    //数据解析失败
                    showMessage(getResources().getString(R.string.jsonerr));
                    //刷新本地数据
                    if (userInfo != null) {
                        refreshUidate(userInfo);
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
                if (userInfo != null) {
                    refreshUidate(userInfo);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 刷新公告
     */
    private void refreshAnnouncementsNumber(List<MyAnnouncement> list) {

        // The first unread item shows the badge and opens the dialog.
        for (int i = 0; i < list.size(); i++) {
            // An is_readed value of "0" marks an unread item. The badge number comes from
            // userInfo's unread count, not from the size of this list. If no item is unread, the
            // badge stays hidden.
            String is_readed = list.get(i).getIs_readed();
            if (is_readed.equals("0")) {//未读
                noticeNumtv.setVisibility(View.VISIBLE);
                noticeNumtv.setText("" + userInfo.getUnread_annoucement_count());

                dialogdefault("温馨提示", "您有未读的公告请查看!", "查看", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityJumpControl.getInstance(activity).gotoAnnouncementActivity();
                    }
                }, null);
                break;
            } else {
                noticeNumtv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 根据订单号获取订单信息
     *
     * @param order_id
     */
    private void getorderbyid(String order_id) {
        boolean isconnet = NetworkUtil.isNetAvailable(context);
        // With no network this returns without a request or a message, and clears order_id.
        if (!isconnet) {
            this.order_id = "";
        } else {

            LogUtil.showELog(TAG, "getorderbyid>>" + order_id);
            String URL = URLManager.getorderbyid;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("order_id", order_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URL, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        LogUtil.showELog(TAG, "根据订单号获取订单信息>>" + jsonresult);
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "根据订单号获取订单信息>>" + obj.toString());
                        String result = obj.getString("result");
                        if (result.equals("pass")) {//查询成功
                            String jsonobjorder = obj.getString("order");
                            OrderInfo orderInfo = JSON.parseObject(jsonobjorder, OrderInfo.class);

                            String status = orderInfo.getStatus();
                            if (!status.equals("0") && !status.equals("3") && !status.equals("4")) {
                                NewOrderActivity.launchNewOrder(activity, jsonobjorder);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    MainActivity.this.order_id = "";
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 公告id解析
     *
     * @param playStringIds
     * @return
     */
    private synchronized int unplayedcount(String playStringIds) {
        int count = 0;
        int ann_size = announcelist.size();
        for (int i = 0; i < ann_size; i++) {
            if (!playStringIds.contains(announcelist.get(i).getId() + ",")) {
                count++;
            }
        }
        return count;
    }

    private AlertDialog dialog;

    /**
     * 显示基本信息弹出框
     */
    private void showdialog() {
        // The dialog is stored in a field before the view is built, so the close listener passed
        // to getJiance can dismiss it.
        dialog = new AlertDialog.Builder(context, R.style.myDialog_style)
                .create();
        View view = FutileUtils.getJiance(context, knight_id, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        dialog.setView(view);
        dialog.show();
    }

    /******************************
     * 语音播放播放音乐
     **********************************/
    private SoundPlay soundPlay;

    private boolean dlMenuisopen = false;
    private long mExitTime;

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise the app exits only if the second press comes
        // within 2000 ms: presses 1500 ms apart exit, while 2500 ms apart just shows the toast
        // again.
        if (dlMenuisopen) {
            dlMenu.closeDrawers();
            dlMenuisopen = false;
        } else {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                showMessage("再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                //退出软件
                stoploc();
                exitact();
            }
        }
    }

    /**
     * Off-duty status "4" is written only when the courier is not forced offline ("5"), here
     * straight into preferences. The courier is then removed from the online list, notification
     * 65533 is cancelled, all tracked activities are closed and the process is killed.
     */
    public void exitact() {
        //退出前，如果当前是空闲，则设置司机不空闲
        try {
            //修改下班状态
            if (!is_offline.equals("5")) {
                FutileUtils.saveValue(context, "is_offline", "4");
                WilddogController.getInstance().updatastatusandisoffline(knight_id, "4");
            }
            //退出前设置下线
            WilddogController.getInstance().removeFromOnline(knight_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(65533);
        ActivityJumpControl.removeAllActivity();
        Process.killProcess(Process.myPid());
        finish();
        System.exit(0);
    }


    /**
     * From KitKat on, the status bar becomes translucent, and the ll_bar spacer is shown at the
     * status bar's height so the content starts below it.
     */
    private void initState() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            LinearLayout linear_bar = (LinearLayout) findViewById(R.id.ll_bar);
            linear_bar.setVisibility(View.VISIBLE);
            int statusHeight = getStatusBarHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear_bar.getLayoutParams();
            params.height = statusHeight;
            linear_bar.setLayoutParams(params);
        }
    }

    /**
     * Reads the platform's internal status_bar_height dimension by reflection. Any failure is
     * logged and gives 0, which collapses the spacer.
     */
    private int getStatusBarHeight() {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 客户端监听注册
     */
    private SyncReference notifisyncreference = null;

    /**
     * Registers the notification listener at most once; on failure the reference stays null.
     */
    private void addclientnotifilistener() {
        if (notifisyncreference == null) {
            try {
                notifisyncreference = WilddogController.getInstance().addUsernotifilisvalue(notifivalueEventListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ids already notified are kept per courier as a comma-wrapped list. Starting from "", id 12
     * stores ",12,", then id 15 stores ",12,15,", and a second 12 is skipped because ",12," is
     * present. Events that arrive before userInfo is set are dropped and not recorded.
     */
    private ValueEventListener notifivalueEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            if (snapshot != null && snapshot.getValue() != null) {
                String noti = JSON.toJSONString(snapshot.getValue());
                Announcement announcement = JSON.parseObject(noti, Announcement.class);
                if (announcement != null && userInfo != null) {
                    String pushnoti_ds = FutileUtils.getValue(context, "pushnoti_ds" + knight_id);
                    String announcementid = announcement.getId();
                    if (!pushnoti_ds.contains("," + announcementid + ",")) {
                        String saveid = pushnoti_ds + announcementid + ",";
                        if (pushnoti_ds.equals("")) {
                            saveid = "," + saveid;
                        }
                        FutileUtils.saveValue(context, "pushnoti_ds" + knight_id, saveid);
                        FutileUtils.saveValue(context, "readmessageids", saveid);
                        getnoti(announcement.getTitle(), announcementid);
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError syncError) {

        }
    };

    /**
     * Only integer ids are used, since the id doubles as the notification id, so a repeated id
     * replaces the earlier notification. On API levels below Jelly Bean nothing is shown. All of
     * these notifications share request code 0 with FLAG_UPDATE_CURRENT, so they reuse one
     * PendingIntent to AnnouncementActivity.
     */
    private void getnoti(String title, String announ_id) {
        // 判断id是否是整数，要用notifyid，就要确保id是整数
        if (FutileUtils.contentisintegerNumer(announ_id)) {
            int notifyid = Integer.parseInt(announ_id);
            //  id是整数
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                //跳转的intent
                Intent intent = new Intent(context, AnnouncementActivity.class);
                //PendingIntent表示一种处于等待状态的Intent
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Notification notifation = new Notification.Builder(this)
                        .setContentTitle("您有一条新公告!")//设置标题
                        .setContentText(title)//设置内容
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)//设置弹出界面
                        .build();

                NotificationManager manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manger.notify(notifyid, notifation);

                dialogdefault("温馨提示", "您有未读的公告请查看!", "查看", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityJumpControl.getInstance(activity).gotoAnnouncementActivity();
                    }
                }, null);
            }

        }
    }
    /**
     * 去订单界面
     */

    private void notstartorders() {
        // Without a network, only the HTTP error text is shown. Otherwise a "pass" result means
        // there are unfinished orders and opens their list, and any other result shows a toast
        // instead.
        boolean isconnet = NetworkUtil.isNetAvailable(context);
        if (!isconnet) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            String URL = URLManager.my_not_start_orders;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URL, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取当前订单>>" + obj.toString());
                        String result = obj.getString("result");
                        if (result.equals("pass")) {//查询成功
                            ActivityJumpControl.getInstance(activity).gotoUndoneOrderActivity();
                        } else {
                            showMessage("没有正在进行中的订单");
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
                }
            });
        }
    }
}
