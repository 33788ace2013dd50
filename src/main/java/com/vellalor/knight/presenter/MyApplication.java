/*
 * Application-wide service layer for a delivery knight app. At startup it initialises Wilddog sync
 * and OkHttpFinal, preloads sounds and watches the Wilddog connection state. It runs AMap location
 * updates, passing each good fix to the one registered page listener and writing it to a Wilddog
 * table chosen by the saved is_offline status. While the status is "0" it watches the knight's
 * current order id; when a new id appears it posts a notification, fetches the order over HTTP and
 * opens NewOrderActivity. The fields knight_id, is_offline, gdlocation and order_id are shared by
 * all of these paths, so callers should set the id with upDriverid before calling
 * upDriverisoffline.
 */
package com.vellalor.knight.presenter;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.OkHttpFinal;
import cn.finalteam.okhttpfinal.OkHttpFinalConfiguration;
import cn.finalteam.okhttpfinal.RequestParams;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.vellalor.knight.R;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.NewOrderActivity;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.SoundPlay;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.UpDriverLocOnWilddog;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.tools.URLManager;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;
import com.wilddog.wilddogcore.WilddogApp;
import com.wilddog.wilddogcore.WilddogOptions;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the context to RequestParams in get_order_by_id, so OkHttpFinal gets this instance's
 * task key and the application as Context.
 */
public class MyApplication extends Application implements MyHttpCycleContext {

    private String TAG = "MyApplication";

    /**
     * Null until startloc builds it, and set back to null by stoploc, so the next start builds a
     * new client with new options.
     */
    private AMapLocationClient locationClient = null;// 定位对象
    private AMapLocationClientOption locationOption = null;
    private LocationChangeListener locationChangeListener;
    /**
     * Last fix with error code 0; stoploc keeps it, so upDriverid and updataforwild can still push
     * it after location has stopped.
     */
    private AMapLocation gdlocation = null;

    public static final String Wilddog_URL = "https://wilddog-sync.example/";
    /**
     * An empty, null or "0" value counts as no knight (see isdriverid), and then every Wilddog
     * write and listener in this class is skipped or removed.
     */
    public String knight_id = "";
    /**
     * Id of the last order that was acted on; curond_listener ignores callbacks that repeat this
     * id.
     */
    public String order_id = "";
    /**
     * Status rules used below: "0" attaches the order listener and writes the location to Wilddog;
     * "4", "5" and "" remove the knight from online and write no location; any other value also
     * removes from online and writes the location to knights_busy.
     */
    public String is_offline = "4";
    /**
     * False until the first connection callback, so the first connect or disconnect is silent and
     * only later changes show a toast.
     */
    private boolean statereported = false;

    private SyncReference connectedRef = null;

    /**
     * Reacts to the Wilddog connection flag returned through addconnectedlistener; a null snapshot
     * or value is ignored.
     */
    private ValueEventListener connecteRefListener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                if (dataSnapshot.getValue() != null) {
                    boolean connected = dataSnapshot.getValue(Boolean.class);
                    // Each reconnect registers the online disconnect handling again and
                    // republishes the online location through updataforwild.
                    if (connected) {
                        if (statereported) {
                            Toast.makeText(getApplicationContext(), "连接正常", Toast.LENGTH_SHORT).show();
                        }
                        statereported = true;
                        updataforwild();
                    } else {
                        // A "false" flag while the device still reports a network is treated like
                        // a reconnect rather than a disconnect.
                        if (!NetworkUtil.isNetAvailable(getApplicationContext())) {
                            if (statereported) {
                                Toast.makeText(getApplicationContext(), "断开连接", Toast.LENGTH_SHORT).show();
                            }
                            statereported = true;
                        } else {
                            updataforwild();
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError error) {

        }
    };
    /**
     * Non-null exactly while curond_listener is attached, which keeps addcurrentlistener from
     * attaching it twice.
     */
    private SyncReference order_id_current = null;

    @Override
    public void onCreate() {
        super.onCreate();

        WilddogOptions options = new WilddogOptions.Builder().setSyncUrl(Wilddog_URL).build();
        // Done before WilddogController is first used further down in onCreate.
        WilddogApp.initializeApp(getApplicationContext(), options);

        //OKHttpFinal 初始化配置
        OkHttpFinalConfiguration.Builder builder = new OkHttpFinalConfiguration.Builder();
        OkHttpFinal.getInstance().init(builder.build());


        try {
            // The three keys are what other code passes to SoundPlay; if loading fails only a
            // toast is shown and startup continues.
            SoundPlay soundPlayer = SoundPlay.getInstance(this);
            soundPlayer.put("上班", R.raw.start_order);
            soundPlayer.put("下班", R.raw.stop_order);
            soundPlayer.put("订单", R.raw.new_order);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            //在预载入音频失败的时候界面提示
            Toast.makeText(this, "抱歉,遇到错误程序启动失败！", Toast.LENGTH_LONG).show();
        }

        // If attaching throws, connectedRef stays null and the connection state is not watched for
        // this process.
        if (connectedRef == null) {
            try {
                connectedRef = WilddogController.getInstance().addconnectedlistener(connecteRefListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restores the last status saved by upDriverisoffline; an empty value (nothing saved)
        // falls back to "4". The order listener is not attached here; that waits for
        // freshOrderListener or a status change.
        is_offline = FutileUtils.getValue(getApplicationContext(), "is_offline");
        if (is_offline.equals("")) {
            is_offline = "4";
        }

    }


    /**
     * Returns null until a client has been built by startloc.
     */
    public AMapLocationClientOption getLocationOption() {
        return locationOption;
    }

    public boolean LocisStarted() {
        return locationClient != null && locationClient.isStarted();
    }

    /**
     * The time argument is used only when a client is built; if one already exists it keeps its
     * old options. Example: startloc(2000) after setLocChangerLis has started with 8000 keeps 8000
     * until stoploc.
     */
    public void startloc(long time) {
        LogUtil.showELog(TAG, "开始定位>>>");
        if (locationClient == null) {
            setgeolocation(time);
        }
        if (!locationClient.isStarted()) {
            locationClient.startLocation();
        }
    }

    /**
     * Only one listener is held, so a new page replaces the previous one. If location is running
     * and a fix exists, the new listener gets the cached fix at once; otherwise location is
     * started with 8000 as the time argument.
     */
    public void setLocChangerLis(@NonNull LocationChangeListener locationChangeListener, String ACTTAG) {
        this.locationChangeListener = null;
        this.locationChangeListener = locationChangeListener;
        LogUtil.showELog(TAG, "添加页面定位监听回调>>>" + ACTTAG);
        if (locationClient != null && locationClient.isStarted() && gdlocation != null) {
            locationChangeListener.LocationChanged(gdlocation);
        } else {
            startloc(8000);
        }
    }

    /**
     * Also drops the page listener; gdlocation is kept for later Wilddog writes.
     */
    public void stoploc() {
        LogUtil.showELog(TAG, "停止定位>>>");
        locationChangeListener = null;
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient = null;
        }
    }

    /**
     * An invalid id detaches the order listener. The last fix is then pushed, and updriverloc
     * writes it only if the id is valid and a fix exists.
     */
    public void upDriverid(String knightid) {
        knight_id = knightid;
        if (!isdriverid()) {
            removecurrentlistener();
        }

        FutileUtils.saveValue(getApplicationContext(), "knight_id", knight_id);
        updriverloc(gdlocation);
    }

    /**
     * Without a valid knight id the status is forced to "4", so set the id first. The status is
     * saved before isOfflineChange applies it.
     */
    public void upDriverisoffline(String isoffline) {
        if (isdriverid()) {
            is_offline = isoffline;
        } else {
            is_offline = "4";
        }

        FutileUtils.saveValue(getApplicationContext(), "is_offline", is_offline);
        isOfflineChange();
    }

    /**
     * Clears the cached location data first so the next fix is written in full to the new table.
     * Then it removes the knight from the tables that do not match the status, and finally syncs
     * the order listener.
     */
    private void isOfflineChange() {
        if (upDriverLocOnWilddog == null) {
            upDriverLocOnWilddog = new UpDriverLocOnWilddog();
        }
        upDriverLocOnWilddog.clearlocationdata();
        switch (is_offline) {
            case "0":
                removeFromBusy();
                removeFromOffline();
                // freshOrderListener below calls addcurrentlistener again; that second call does
                // nothing because order_id_current is already set.
                addcurrentlistener();
                break;
            case "4":
            case "5":
            case "":
                removeFromBusy();
                removeFromOnline();
                break;
            default:
                removeFromOnline();
                removeFromOffline();
                break;
        }
        freshOrderListener();
    }

    /**
     * Public so callers can bring the order listener back in line with is_offline, e.g. after
     * curond_listener detached itself for a new order.
     */
    public void freshOrderListener() {
        if ("0".equals(is_offline)) {
            addcurrentlistener();
        } else {
            removecurrentlistener();
        }
    }

    /**
     * If queryfreshOrder throws, order_id_current stays null and the next call tries again.
     */
    private void addcurrentlistener() {
        try {
            if (order_id_current == null) {
                LogUtil.showELog(TAG, "添加订单监听");
                order_id_current = WilddogController.getInstance().queryfreshOrder(knight_id, curond_listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removecurrentlistener() {
        if (order_id_current != null && curond_listener != null) {
            LogUtil.showELog(TAG, "移除订单监听");
            order_id_current.removeEventListener(curond_listener);
            order_id_current = null;
        }
    }

    /**
     * Does nothing without a valid knight id. addOnlineDisconnect runs for every status, but the
     * online location is written only for "0" and only once a fix exists.
     */
    private void updataforwild() {
        if (isdriverid()) {
            // Same fallback as onCreate, for when the field has been set to null.
            if (is_offline == null) {
                is_offline = FutileUtils.getValue(getApplicationContext(), "is_offline");
                if (is_offline.equals("")) {
                    is_offline = "4";
                }
            }
            try {
                WilddogController.getInstance().addOnlineDisconnect(knight_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is_offline.equals("0") && gdlocation != null) {
                try {
                    WilddogController.getInstance().uponlineLocation(knight_id, gdlocation.getLatitude(), gdlocation.getLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new client each time, using the options from FutileUtils for the given time.
     */
    private void setgeolocation(long time) {
        locationOption = null;
        locationClient = new AMapLocationClient(this);
        locationOption = FutileUtils.getdefLocationOption(time);
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Created lazily by isOfflineChange or the location callback, whichever runs first.
     */
    private UpDriverLocOnWilddog upDriverLocOnWilddog = null;


    private boolean isoffchange = true;

    /**
     * Fixes with a non-zero error code are dropped and leave gdlocation as it was. Good fixes go
     * first to the page listener, then to Wilddog.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                gdlocation = amapLocation;
                if (locationChangeListener != null) {
                    locationChangeListener.LocationChanged(gdlocation);
                }
                if (upDriverLocOnWilddog == null) {
                    upDriverLocOnWilddog = new UpDriverLocOnWilddog();
                }
                updriverloc(gdlocation);
            }
        }
    };


    /**
     * The parameter hides the field, so callers choose which fix to write. Example: is_offline "2"
     * writes to knights_busy, "0" to knights_online, and "4" or "5" write nothing. The time string
     * is used only in the message passed to writsevicefile.
     */
    public void updriverloc(final AMapLocation gdlocation) {
        if (isdriverid() && gdlocation != null) {
            String time = TimeUtils.getdata("yyyy-MM-dd HH:mm:ss");
            String writemess;
            if ("0".equals(is_offline)) {
                LogUtil.showELog(TAG, "updriverloc>>>is_offline>>>" + is_offline + "更新online表位置>>>" + knight_id);
                isoffchange = true;
                writemess = upDriverLocOnWilddog.updateLocation("knights_online", gdlocation.getLatitude(), gdlocation.getLongitude(), knight_id);
                writsevicefile(time + TAG + writemess + " 更新online表位置 \n");
            } else if (!"4".equals(is_offline) && !"5".equals(is_offline)) {
                LogUtil.showELog(TAG, "updriverloc>>>is_offline>>>" + is_offline + "更新busy表位置>>>" + knight_id);
                isoffchange = true;
                writemess = upDriverLocOnWilddog.updateLocation("knights_busy", gdlocation.getLatitude(), gdlocation.getLongitude(), knight_id);
                writsevicefile(time + TAG + writemess + " 更新busy表位置 \n");
            }
        }

    }

    /**
     * Watches the knight's current order id on Wilddog. An empty node makes clearwilddog remove
     * the knight's current order.
     */
    private ValueEventListener curond_listener = new ValueEventListener() {

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            if (dataSnapshot == null || dataSnapshot.getValue() == null) {
                clearwilddog();
                return;
            }
            String curordid = dataSnapshot.getValue().toString();
            LogUtil.showDLog("order_id_current", "监听订单回调" + curordid);
            // The strings "" and "null" are treated as no order.
            if (curordid != null && !curordid.equals("") && !curordid.equals("null")) {
                if (!curordid.equals(order_id)) {
                    // 新获取到订单
                    if (lastorderIds.equals("")) {
                        lastorderIds = FutileUtils.getValue(getApplicationContext(), "lastorder_ids");
                    }
                    // Both sides are wrapped in commas so only whole ids match. Example: "12,34,"
                    // becomes ",12,34,", which contains ",34," but not ",3,".
                    if (!("," + lastorderIds).contains("," + curordid + ",")) {
                        getnoti(curordid);
                        // The listener is detached once a new order is found; it is attached again
                        // only through freshOrderListener or a status change to "0".
                        removecurrentlistener();
                        LogUtil.showDLog(TAG, "orderId>>>>" + order_id + ">>>>" + curordid);
                        if (upDriverLocOnWilddog != null) {
                            upDriverLocOnWilddog.clearlocationdata();
                        }
                        // The id is added only to the in-memory list here, which always ends with
                        // a comma.
                        lastorderIds += curordid + ",";
                        order_id = curordid;
                        get_order_by_id(curordid);
                    }
                }
            }
        }

        @Override
        public void onCancelled(SyncError wilddogError) {
            removecurrentlistener();
        }
    };
    /**
     * Comma-terminated ids of orders already shown, used by curond_listener to skip repeats.
     */
    private String lastorderIds = "";
    /**
     * 将万能的HttpTaskKey交由框架使用者实现，OkHttpFinal内部将根据这个HttpTaskKey来管理访问队列
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + this.hashCode();


    /**
     * 清除Wilddog上当前骑士的当前订单
     */
    private void clearwilddog() {
        try {
            WilddogController.getInstance().removecurrentorder(knight_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts order_id, appname and company as form fields. Only a "pass" result opens
     * NewOrderActivity, with the raw order JSON string as the "order" extra; other results, JSON
     * errors and HTTP failures are only logged.
     */
    private void get_order_by_id(String order_id) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("order_id", order_id);
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.getorderbyid, params, new BaseHttpRequestCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "订单详情>>" + obj.toString());
                    String results = obj.getString("result");
                    if (results.equals("pass")) {
                        String order = obj.getString("order");
                        Intent intent = new Intent(getApplicationContext(), NewOrderActivity.class);
                        intent.putExtra("order", order);
                        // Needed because the activity is started from the application context, not
                        // from an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                LogUtil.showELog(TAG, "errorCode>>" + errorCode);
            }

            @Override
            public void onFinish() {
            }

        });
    }

    private void writsevicefile(String mess) {
    }


    /**
     * Tapping the notification opens MainActivity, not the order. On API levels below JELLY_BEAN
     * no notification is posted, since Notification.Builder.build() first appeared there.
     */
    private void getnoti(String orderid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String timedata = TimeUtils.getdata("MM-dd HH:mm:ss");
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
            // notification.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notifation = new Notification.Builder(this).setContentTitle("您有新订单!")
                    .setContentText(timedata + "您有一个新订单(" + orderid + ")")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent)
                    .build();
            NotificationManager notifManager = (NotificationManager) getSystemService
                    (NOTIFICATION_SERVICE);
            // A fixed id means each new-order notification replaces the previous one.
            final int NOTIFY_ID = 0xfffd;
            // 通过通知管理器来发起通知。如果id不同，则每click，在status哪里增加一个提示
            notifManager.notify(NOTIFY_ID, notifation);

        }
    }


    /**
     * Example: null, "" and "0" are all false, while "17" is true.
     */
    private boolean isdriverid() {
        return this.knight_id != null && !this.knight_id.equals("") && !"0".equals(this.knight_id);
    }

    /**
     * One counter shared by every removal, so overlapping removals count against the same limit.
     */
    private int removeretries = 0;

    public void removeFromOnline() {
        try {
            WilddogController.getInstance().removeFromOnline(knight_id, new SyncReference.CompletionListener() {
                @Override
                public void onComplete(SyncError wilddogError, SyncReference wilddog) {
                    LogUtil.showELog(TAG, "change-remove-online>>" + knight_id + ";" + wilddog.toString());
                    // On error the removal is retried from the callback, at most three times per
                    // removal, and each attempt logs again.
                    if (wilddogError != null && removeretries++ < 3) {
                        removeFromOnline();
                        LogUtil.showELog(TAG, "change-remove" + wilddogError.toString());
                    } else {
                        removeretries = 0;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFromOffline() {

    }

    public void removeFromBusy() {

    }


    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    /**
     * Returns the application itself, so anything holding this context lives as long as the
     * process.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
