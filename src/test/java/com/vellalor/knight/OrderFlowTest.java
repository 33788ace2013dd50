/*
 * Walks an accepted order through the knight's screens: pickup in GotoOrdersActivity, navigation,
 * then delivery with a receipt password or the queue timer in DoOrdersActivity, ending in
 * SubmitOrderActivity. accepted() takes an order from the server, accepts it in the popup and
 * opens the pickup screen from the intent that produced. arrive() then presses the pickup button
 * and checks which screen comes next. The server order status is checked at each step: 2 after
 * accepting, 6 after pickup, 9 after delivery and 3 after a cancel.
 */
package com.vellalor.knight;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.vellalor.knight.activity.DoOrdersActivity;
import com.vellalor.knight.activity.GotoOrdersActivity;
import com.vellalor.knight.activity.NaviShowActivity;
import com.vellalor.knight.activity.NewOrderActivity;
import com.vellalor.knight.activity.SubmitOrderActivity;
import com.vellalor.knight.tools.FutileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderFlowTest extends AppTest {
    // route, call, goods, picked up
    @Test
    public void gotoOrderPickup() {
        GotoOrdersActivity a = accepted("20001");
        assertEquals("取件中", text(a, R.id.goto_toptv));
        // Once a fix arrives, the map draws a route polyline.
        fix(43.8812, 125.3245);
        MapView map = a.findViewById(R.id.goto_map);
        waitFor(() -> !map.getMap().getPolylines().isEmpty());
        // Calling the customer asks for confirmation first, then opens the dialler with the
        // customer's number.
        click(a, R.id.goto_cusphone);
        confirm();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
        click(a, R.id.goto_goodsname);
        assertEquals("配送的物品有:文件袋", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // For order 20001 the pickup button leads straight to SubmitOrderActivity; for 20002 and
        // 20003 it leads to DoOrdersActivity through arrive().
        click(a, R.id.goto_ok);
        assertEquals(SubmitOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("6", server.getOrderStatus("20001"));
        assertTrue(a.isFinishing());
    }

    // change the goods price (type 2), cancel
    @Test
    public void gotoOrderPriceAndCancel() {
        GotoOrdersActivity a = accepted("20002");
        click(a, R.id.goto_xiugaidj);
        Dialog d = ShadowDialog.getLatestDialog();
        // Confirming with an empty price abandons the change and only toasts.
        click(d, R.id.input2_ok);
        assertEquals("取消定金修改", ShadowToast.getTextOfLatestToast());
        click(a, R.id.goto_xiugaidj);
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.input2_yzmet)).setText("80");
        // The new price of 80 reaches the server as 80.0 and appears in the goto_end text.
        click(d, R.id.input2_ok);
        waitFor(() -> "物品价格已修改".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("80.0", server.getOrder("20002").getString("good_charge"));
        assertTrue(text(a, R.id.goto_end).contains("80"));
        // Cancelling after confirmation puts the order at status 3, clears its locally saved copy
        // and sets the knight's status back to 0.
        click(a, R.id.goto_cancel);
        confirm();
        waitFor(a::isFinishing);
        assertEquals("3", server.getOrderStatus("20002"));
        assertEquals("", FutileUtils.getValue(app, "20002"));
        assertEquals("0", String.valueOf(read("knights/" + KNIGHT_ID + "/status")));
    }

    // navigate from GotoOrders
    @Test
    public void navigate() {
        GotoOrdersActivity a = accepted("20001");
        click(a, R.id.goto_start);
        // Before any fix, the start button only asks the knight to wait.
        assertEquals("正在定位请稍后..", ShadowToast.getTextOfLatestToast());
        fix(43.8812, 125.3245);
        MapView map = a.findViewById(R.id.goto_map);
        waitFor(() -> !map.getMap().getPolylines().isEmpty());
        click(a, R.id.goto_start);
        Intent navi = nextStarted();
        // The navigation intent carries the destination latitude, and the navigation screen
        // started from it reports the route length.
        assertEquals(43.9067, navi.getDoubleExtra("toLat", 0), 1e-9);
        NaviShowActivity n = start(NaviShowActivity.class, navi);
        waitFor(() -> text(n, R.id.navishow_distance).startsWith("路线距离"));
        assertEquals("路线距离:2.9公里", text(n, R.id.navishow_distance));
    }

    // receipt password (wrong, resend, right)
    @Test
    public void deliverPassword() {
        DoOrdersActivity a = start(DoOrdersActivity.class, arrive("20002", DoOrdersActivity.class));
        assertEquals("配送中", text(a, R.id.doorders_toptv));
        click(a, R.id.doorders_ok);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.input_yzmet)).setText("000000");
        d.dismiss(); // closed while the check is on its way
        waitFor(() -> "收件密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6", server.getOrderStatus("20002"));
        click(a, R.id.doorders_ok);
        d = ShadowDialog.getLatestDialog();
        TextView input = d.findViewById(R.id.input_yzmet);
        // Resending sends the password to the customer's phone and disables the resend button.
        click(d, R.id.input_resend);
        waitFor(() -> "收件密码已发送给13900000012的手机".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(d.findViewById(R.id.input_resend).isEnabled());
        // Typing the right password is enough to move on to SubmitOrderActivity and status 9.
        input.setText("246801");
        assertEquals(SubmitOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("9", server.getOrderStatus("20002"));
    }

    // queue timer (reopened after 600 s) with live charge, finish
    @Test
    public void queueTimerAndFinish() {
        Intent queue = arrive("20003", DoOrdersActivity.class);
        // A saved 600 s under knightlisttime plus the order id resumes the queue timer from there.
        // After 1200 s more the timer reads 00:30:01, i.e. 1801 s, and the live charge of 10.5 is
        // mirrored into knight_orders.
        FutileUtils.saveValue(app, "knightlisttime20003", "600");
        DoOrdersActivity a = start(DoOrdersActivity.class, queue);
        assertEquals("排队中", text(a, R.id.doorders_toptv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1200));
        assertEquals("00:30:01", text(a, R.id.doorders_time));
        assertTrue(text(a, R.id.doorders_listtime).contains("10.5"));
        assertEquals("10.5", String.valueOf(read("knight_orders/20003/subtotal")));
        assertEquals("1801", String.valueOf(read("knight_orders/20003/real_time")));
        // Finishing after confirmation writes the elapsed time and the charge to the server order,
        // together with status 9.
        click(a, R.id.doorders_ok);
        confirm();
        assertEquals(SubmitOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        JSONObject o = server.getOrder("20003");
        assertEquals("9", o.getString("status"));
        assertEquals("1801", o.getString("real_time"));
        assertEquals("10.5", o.getString("knight_charge"));
    }

    /**
     * Fetches the order through the get_order_by_id_new endpoint and accepts it in
     * NewOrderActivity. It then opens the pickup screen with the intent the accept started.
     */
    private GotoOrdersActivity accepted(String id) {
        loggedIn();
        String order = JSON.parseObject(serverPost("customersv2/get_order_by_id_new", "order_id", id)).getString("order");
        NewOrderActivity offer = start(NewOrderActivity.class, new Intent(app, NewOrderActivity.class).putExtra("order", order));
        click(offer, R.id.neworder_ok);
        Intent next = nextStarted();
        assertEquals("2", server.getOrderStatus(id));
        return start(GotoOrdersActivity.class, next);
    }

    /**
     * Accepts the order and presses the pickup button. It checks the next screen's class and
     * status 6 before returning that screen's intent.
     */
    private Intent arrive(String id, Class<?> nextScreen) {
        click(accepted(id), R.id.goto_ok);
        Intent next = nextStarted();
        assertEquals(nextScreen.getName(), next.getComponent().getClassName());
        assertEquals("6", server.getOrderStatus(id));
        return next;
    }
}
