/*
 * Tests the new-order popup and how an order reaches it. An order id written to the knight's
 * current_order_id while the knight is in state 0 raises a notification and starts
 * NewOrderActivity with the order as JSON. The popup shows the order and counts down. It then
 * either accepts, leading to GotoOrdersActivity, or refuses, handing the order to another knight
 * in knights_online and recording the refusal. Whether refusing is allowed comes from the
 * knight_cancel_order flag in the saved json setting, and a customer cancellation while the popup
 * is open shows an alert that must be confirmed before cleanup.
 */
package com.vellalor.knight;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.activity.GotoOrdersActivity;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.NewOrderActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.FutileUtils;
import com.wilddog.client.SyncReference;
import com.wilddog.client.WilddogSync;
import com.wilddog.wildgeo.GeoLocation;
import com.wilddog.wildgeo.WildGeo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewOrderTest extends AppTest {
    @Test
    public void pushedOrderNotifiesAndOpensPopup() {
        // The saved list holds 120001, whose digits contain 20001. The push for 20001 below still
        // opens the popup, so saved ids are matched whole.
        FutileUtils.saveValue(app, "lastorder_ids", "120001,");
        // State 0 starts listening for pushed orders.
        knightIn().upDriverisoffline("0");
        settle();
        ref("knights/1001/current_order_id").setValue("20001");
        Intent popup = nextStarted();
        assertEquals(NewOrderActivity.class.getName(), popup.getComponent().getClassName());
        // The popup carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from outside an activity.
        assertTrue((popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("20001", JSON.parseObject(popup.getStringExtra("order")).getString("order_id"));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue(shadowOf(shown.get(0)).getContentText().toString().endsWith("(20001)"));
        // Main, resumed, opens the popup for a waiting order and none for a cancelled one
        ref("knights/1001/current_order_id").setValue("10004");
        start(MainActivity.class, null);
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        ref("knights/1001/current_order_id").setValue("20002");
        start(MainActivity.class, null);
        assertEquals("20002", JSON.parseObject(nextStarted().getStringExtra("order")).getString("order_id"));
        // a pushed order met with no network is fetched on the next resume
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so that it can be restored after the push has been missed.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ref("knights/1001/current_order_id").setValue("20003");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(cm).setActiveNetworkInfo(net);
        main.pause().resume();
        assertEquals("20003", JSON.parseObject(nextStarted().getStringExtra("order")).getString("order_id"));
    }

    @Test
    public void offerShowsDetailsCountsDownAndAccepts() {
        NewOrderActivity a = popup("20001", "1");
        assertEquals("帮我送", text(a, R.id.neworder_type));
        assertEquals("可拼单", text(a, R.id.neworder_isshare));
        assertEquals("商品名称:文件袋", text(a, R.id.neworder_goodname));
        // items() ends each detail row with a bar, so each contains check is anchored at the end
        // of its entry.
        String items = items(a);
        assertTrue(items, items.contains("订单号:20001|") && items.contains("发货地址:长春站|")
                && items.contains("收货地址:重庆路3单元502|") && items.contains("备注:易碎物品,轻拿轻放|"));
        // After 5.5 s the label reads 26 s. countdownRefusesAtZero pins the other end: the popup
        // is still open at 30 s and has refused by 33 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("倒计时 26s", text(a, R.id.neworder_time));
        // Accepting moves the server order to status 2, saves the order JSON locally under its id,
        // speaks a confirmation and closes the popup.
        a.findViewById(R.id.neworder_ok).performClick();
        Intent next = nextStarted();
        assertEquals(GotoOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20001", next.getStringExtra("order_id"));
        assertEquals("2", server.getOrderStatus("20001"));
        assertEquals("接单成功..", ShadowToast.getTextOfLatestToast());
        assertEquals("文件袋", JSON.parseObject(FutileUtils.getValue(app, "20001")).getString("good_name"));
        waitFor(() -> "您已接单,请尽快前往发货地址".equals(spoken()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusalHandsOrderToFurthestFittingNearbyKnight() {
        // A knight that refused earlier; this knight's refusal is appended after it, comma
        // separated.
        ref("knight_orders/20001/reject_knight_id").setValue("1009");
        // Each candidate is allowed a weight of 50. 1002 is nearest and carries nothing, 1003 is
        // further and carries 40, 1004 carries 48, and 1005 sits at latitude 44.0. The expected
        // winner, 1003, is neither the nearest nor the furthest of them.
        knight("1002", 43.9100, "1", "0");
        knight("1003", 43.9300, "2", "40");
        knight("1004", 43.9400, "1", "48");
        knight("1005", 44.0000, "1", "0");
        ref("knights/1006/allow_weight").setValue("50"); // a record without an id
        // 1006 lies beyond 1003 yet is not the one chosen.
        new WildGeo(ref("knights_online")).setLocation("1006", new GeoLocation(43.9500, 125.3194));
        NewOrderActivity a = popup("20001", "0");
        settle();
        // With knight_cancel_order at 0, backing out and confirming only toasts that cancelling is
        // not allowed, and the popup stays open.
        a.onBackPressed();
        confirm();
        assertEquals("配送员不许取消订单", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // The flag is read when refusing, not when the popup opened, so changing it now allows the
        // refusal below.
        FutileUtils.saveValue(app, "json", "{\"knight_cancel_order\":\"1\"}");
        a.findViewById(R.id.neworder_cancel).performClick();
        assertEquals("是否拒绝该订单", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        waitFor(a::isFinishing);
        // After the refusal, the order goes to 1003, the server lists this knight in
        // rejected_knights, and the knight's current order slot is emptied.
        assertEquals("1009,1001", read("knight_orders/20001/reject_knight_id"));
        assertEquals("1003", read("knight_orders/20001/knight_id"));
        assertTrue(server.getOrder("20001").getJSONArray("rejected_knights").contains(KNIGHT_ID));
        assertEquals("", read("knights/1001/current_order_id"));
    }

    @Test
    public void countdownRefusesAtZero() {
        NewOrderActivity a = popup("20004", "1");
        assertEquals("不可拼单", text(a, R.id.neworder_isshare));
        // At 30 s the popup is still open; by 33 s the countdown has refused on the knight's
        // behalf.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(a::isFinishing);
        // No candidate knights are set up here, so the refusal is recorded but no knight_id is
        // written.
        assertEquals(KNIGHT_ID, read("knight_orders/20004/reject_knight_id"));
        assertNull(read("knight_orders/20004/knight_id"));
        assertTrue(server.getOrder("20004").getJSONArray("rejected_knights").contains(KNIGHT_ID));
    }

    @Test
    public void customerCancelShowsDialogThenCleansUp() {
        NewOrderActivity a = popup("20001", "1");
        FutileUtils.saveValue(app, "20001", "{}");
        // Status 4 on the order node is the customer cancellation that raises the alert.
        ref("knight_orders/20001/status").setValue("4");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("尾号为0001的客户订单已取消,请勿前往", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        waitFor(() -> "有客户取消订单".equals(spoken()));
        // Forty seconds pass, beyond the point where an unanswered offer is refused, and the popup
        // still waits for the alert to be confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertFalse(a.isFinishing());
        confirm();
        assertTrue(a.isFinishing());
        // Confirming clears the saved order, empties the order slot and returns the knight to
        // state 0, with no refusal recorded on the server.
        assertEquals("", FutileUtils.getValue(app, "20001"));
        assertEquals("", read("knights/1001/current_order_id"));
        assertEquals("0", read("knights/1001/is_offline"));
        assertTrue(server.getOrder("20001").getJSONArray("rejected_knights").isEmpty());
    }

    @Test
    public void nextOfferClosesTheOpenOne() {
        NewOrderActivity first = popup("20001", "1");
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching a second offer from another activity finishes the open popup and starts one
        // for the new order.
        NewOrderActivity.launchNewOrder(main, server.getOrder("20002").toJSONString());
        assertTrue(first.isFinishing());
        Intent next = nextStarted();
        assertEquals(NewOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20002", JSON.parseObject(next.getStringExtra("order")).getString("order_id"));
    }

    /**
     * Logs in and sets the application's knight id, on which pushes and refusals are keyed.
     */
    private MyApplication knightIn() {
        loggedIn();
        ((MyApplication) app).upDriverid(KNIGHT_ID);
        return (MyApplication) app;
    }

    /**
     * Points the knight's current order at the offered id and stores whether refusing is allowed
     * ("1") or not ("0"). It then starts the popup with the server's JSON for that order.
     */
    private NewOrderActivity popup(String orderId, String mayRefuse) {
        knightIn();
        ref("knights/1001/current_order_id").setValue(orderId);
        FutileUtils.saveValue(app, "json", "{\"knight_cancel_order\":\"" + mayRefuse + "\"}");
        return start(NewOrderActivity.class, new Intent(app, NewOrderActivity.class)
                .putExtra("order", server.getOrder(orderId).toJSONString()));
    }

    /**
     * Writes a knight record with an allowed weight of 50 and the given load and share flag.
     * WildGeo places it under knights_online at a fixed longitude.
     */
    private static void knight(String id, double lat, String share, String realWeight) {
        Map<String, Object> k = new HashMap<>();
        k.put("id", id);
        k.put("is_share_order", share);
        k.put("allow_weight", "50");
        k.put("real_weight", realWeight);
        ref("knights/" + id).setValue(k);
        new WildGeo(ref("knights_online")).setLocation(id, new GeoLocation(lat, 125.3194));
    }

    /**
     * Joins the text of each detail row, ending every row with a bar.
     */
    private static String items(Activity a) {
        ViewGroup data = a.findViewById(R.id.neworder_data);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < data.getChildCount(); i++) {
            all.append(((TextView) data.getChildAt(i).findViewById(R.id.neworder_item_tv)).getText()).append('|');
        }
        return all.toString();
    }

    /**
     * Returns null until a TextToSpeech instance exists. Otherwise it reports a successful engine
     * start to the listener the app registered, then returns the last text spoken.
     */
    private static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) {
            return null;
        }
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }

    private static SyncReference ref(String path) {
        return WilddogSync.getInstance().getReference(path);
    }
}
