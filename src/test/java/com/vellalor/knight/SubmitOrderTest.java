/*
 * Robolectric tests of the order-submission screen for each order type, run against the test
 * server. prepare() first moves an order to the needed status by posting the server paths in
 * order. open() then starts SubmitOrderActivity and waits until the screen shows the order id.
 * Fields are changed through an input dialog in edit(), and the tests check what the server, the
 * local cache and the realtime database hold afterwards. Covered flows are confirming goods,
 * paying online or in cash, reporting an order, choosing a place and taking a goods photo.
 */
package com.vellalor.knight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellalor.knight.activity.DoOrdersActivity;
import com.vellalor.knight.activity.SearchLoactionActivity;
import com.vellalor.knight.activity.SubmitOrderActivity;
import com.vellalor.knight.activity.UpPhotoActivity;
import com.vellalor.knight.tools.FutileUtils;
import com.wilddog.client.WilddogSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubmitOrderTest extends AppTest {

    // type 1, weight (a non-number refused) edited, refreshed to the server's amount, name edited, confirmed, paid online
    @Test
    public void confirmGoodsThenCustomerPaysOnline() {
        // Accepting and then arriving at the sender leaves order 20001 at status "6".
        SubmitOrderActivity s = open(prepare("20001", "6", "customersv2/accept", "knights/arrived_sender"));
        // "." is not a number, so it is refused with a toast and the weight stays unchanged.
        edit(s, R.id.subord_weightll, ".");
        assertEquals("请输入纯数字!", ShadowToast.getTextOfLatestToast());
        edit(s, R.id.subord_weightll, "8");
        // Weight 8 prices locally to 11.0; the refresh then replaces the total with the server's
        // amount, 9.0.
        assertEquals("总计金额：11.0元", plainText(s, R.id.subord_subtotal));
        click(s, R.id.subord_fresh);
        waitFor(() -> "金额已刷新".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("总计金额：9.0元", plainText(s, R.id.subord_subtotal));
        // Entering 8 again after the refresh makes the total 11.0 once more, which is the subtotal
        // the server then stores.
        edit(s, R.id.subord_weightll, "8");
        edit(s, R.id.subord_goodnamell, "合同");
        click(s, R.id.subord_payonline);
        waitFor(() -> "7".equals(server.getOrderStatus("20001")));
        waitFor(() -> "订单修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject o = server.getOrder("20001");
        assertEquals("合同", o.getString("good_name"));
        assertEquals(8.0, o.getDoubleValue("good_weight"), 0);
        assertEquals(11.0, o.getDoubleValue("subtotal"), 0);
        // Writing status 8 to the realtime order, as a customer payment would, is what moves the
        // screen on to DoOrders.
        WilddogSync.getInstance().getReference("knight_orders/20001/status").setValue("8");
        assertEquals(DoOrdersActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(s.isFinishing());
    }

    // type 4 city freight, remote fee edited and confirmed, then paid in cash -> DoOrders
    @Test
    public void cityFreightRemoteFeeThenCash() {
        loggedIn();
        // Creates a city-freight order with a charge of 25; its id comes from the order object in
        // the server's reply.
        String id = JSON.parseObject(serverPost("customersv2/knight_create_city", "knight_id", KNIGHT_ID, "knight_route_id", "2",
                "good_weight", "10", "knight_charge", "25", "good_name", "家具")).getJSONObject("order").getString("id");
        // Only arrived_sender is posted here, which takes the created order to status "6".
        SubmitOrderActivity s = open(prepare(id, "6", "knights/arrived_sender"));
        assertEquals("同城货运", text(s, R.id.subord_ordertype));
        edit(s, R.id.tv_remote_charge_up, "15");
        assertEquals("远程计费：15.00元", plainText(s, R.id.tv_remote_charge));
        click(s, R.id.subord_payonline);
        waitFor(() -> "7".equals(server.getOrderStatus(id)));
        waitFor(() -> "订单修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A charge of 25 plus the remote fee of 15 gives the stored subtotal of 40.0.
        assertEquals(40.0, server.getOrder(id).getDoubleValue("subtotal"), 0);
        // Paying in cash needs no further server wait. It starts DoOrders with the order id, sets
        // status "8" and stores pay_style "0".
        click(s, R.id.subord_money);
        Intent next = nextStarted();
        assertEquals(DoOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("order_id"));
        assertEquals("已收现金,开始服务", ShadowToast.getTextOfLatestToast());
        assertEquals("8", server.getOrderStatus(id));
        assertEquals("0", server.getOrder(id).getString("pay_style"));
    }

    // type 2 after the receipt password, reported with a remark; the knight is free again
    @Test
    public void buyOrderReported() {
        // At status "9" after the receipt password, the pay button is relabelled as a report
        // button.
        SubmitOrderActivity s = open(prepare("20002", "9", "customersv2/accept", "customersv2/confirm_good_buy",
                "customersv2/verify_password"));
        assertEquals("上报订单", text(s, R.id.subord_payonline));
        ((EditText) s.findViewById(R.id.subord_remarker)).setText("已放门卫");
        click(s, R.id.subord_payonline);
        // Reporting finishes the screen, so waiting for that also waits for the server update.
        waitFor(s::isFinishing);
        JSONObject o = server.getOrder("20002");
        assertEquals("10", o.getString("status"));
        assertEquals("已放门卫", o.getString("remark"));
        // The order's locally cached JSON is cleared to an empty string once it has been reported.
        assertEquals("", FutileUtils.getValue(app, "20002"));
        Map<?, ?> knight = (Map<?, ?>) read("knights/" + KNIGHT_ID);
        assertEquals("", knight.get("current_order_id"));
        assertEquals("0", knight.get("is_offline"));
    }

    // type 3 whose queue fee the prepayment covers, reported as a queue order
    @Test
    public void coveredQueueOrderReported() {
        // Accepting, arriving at the listed address and ending the list leaves order 20003 at
        // status "9".
        SubmitOrderActivity s = open(prepare("20003", "9", "customersv2/accept", "knights/arrived_listaddress",
                "customersv2/end_order_list"));
        assertEquals("上报订单", text(s, R.id.subord_payonline));
        click(s, R.id.subord_payonline);
        waitFor(s::isFinishing);
        assertEquals("10", server.getOrderStatus("20003"));
    }

    // the receiver address button opens the picker; an empty place is refused, a place re-prices the route
    @Test
    public void placePickerChangesReceiverAddress() {
        SubmitOrderActivity s = open(prepare("20001", "6", "customersv2/accept", "knights/arrived_sender"));
        s.findViewById(R.id.subord_recievaddress).performClick();
        Intent pick = nextStarted();
        SearchLoactionActivity p = start(SearchLoactionActivity.class, pick);
        // With no place entered, OK only shows a toast and the picker stays open.
        click(p, R.id.searchloc_ok);
        assertEquals("请输入地点", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        ((EditText) p.findViewById(R.id.searchloc_title)).setText("长春西站");
        ((EditText) p.findViewById(R.id.searchloc_lat)).setText("43.8536");
        ((EditText) p.findViewById(R.id.searchloc_lon)).setText("125.2100");
        click(p, R.id.searchloc_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        Intent result = shadowOf(p).getResultIntent();
        assertEquals(43.8536, result.getDoubleExtra("lat", 0), 0);
        // The picker's result is handed to the submit screen under the same intent that started
        // the picker.
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("收货地址：长春西站", plainText(s, R.id.subord_recievaddress));
        // Waits until the distance no longer shows the old 2.3 km, that is until the new route has
        // been priced.
        waitFor(() -> !plainText(s, R.id.subord_dis).equals("订单距离：2.3公里"));
        JSONObject cached = JSON.parseObject(FutileUtils.getValue(app, "20001"));
        assertEquals("长春西站", cached.getString("reciever_address"));
        assertEquals("订单距离：" + cached.getString("distance") + "公里", plainText(s, R.id.subord_dis));
        // The new place is more than 9 km away, far beyond the 2.3 km the order started with.
        assertTrue(cached.getDoubleValue("distance") > 9);
    }

    // the photo button opens UpPhoto; ok before a photo is refused, the camera's picture is saved and returned
    @Test
    public void goodsPhotoSavedAndReturned() {
        SubmitOrderActivity s = open(prepare("20001", "6", "customersv2/accept", "knights/arrived_sender"));
        click(s, R.id.subord_goodphoto);
        UpPhotoActivity u = start(UpPhotoActivity.class, nextStarted());
        click(u, R.id.upphoto_ok);
        assertEquals("请先拍摄物品照片", ShadowToast.getTextOfLatestToast());
        click(u, R.id.upphoto_take);
        Intent camera = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // An 8×8 bitmap in the "data" extra stands for the thumbnail a camera capture returns.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shadowOf(u).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        click(u, R.id.upphoto_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
        String path = shadowOf(u).getResultIntent().getStringExtra("goodphoto1");
        // The saved file is named after the order id followed by "goodphoto1.png".
        assertEquals("20001goodphoto1.png", new File(path).getName());
        assertTrue(new File(path).length() > 0);
    }

    /**
     * Each path is posted with a form rebuilt from the order's current server fields. The order is
     * re-read on every pass because the previous post changed it.
     */
    private String prepare(String id, String status, String... paths) {
        loggedIn();
        for (String path : paths) {
            JSONObject o = server.getOrder(id);
            // The order's coordinates are sent again under the longer names the posts expect (for
            // example, buy_lat as buy_latitude), with the logged-in knight first.
            List<String> form = new ArrayList<>(Arrays.asList("knight_id", KNIGHT_ID,
                    "buy_latitude", o.getString("buy_lat"), "buy_longitude", o.getString("buy_lng"),
                    "reciever_latitude", o.getString("reciever_lat"), "reciever_longitude", o.getString("reciever_lng")));
            for (String key : o.keySet()) {
                // The order's own knight_id is skipped, so the form carries only the logged-in
                // knight's id.
                if (!key.equals("knight_id")) {
                    form.addAll(Arrays.asList(key, o.getString(key)));
                }
            }
            serverPost(path, form.toArray(new String[0]));
        }
        // Checking the final status makes a wrong path list fail here instead of later in the
        // screen.
        assertEquals(status, server.getOrderStatus(id));
        return id;
    }

    private SubmitOrderActivity open(String id) {
        SubmitOrderActivity s = start(SubmitOrderActivity.class,
                new Intent(app, SubmitOrderActivity.class).putExtra("order_id", id));
        // Waiting for the order-id text means the order has been loaded before settle() and the
        // test steps run.
        waitFor(() -> plainText(s, R.id.subord_orderid).equals("订单编号：" + id));
        settle();
        return s;
    }

    private static String plainText(Activity a, int id) {
        // Strips the non-breaking spaces (U+00A0) found in the screen's texts so plain strings can
        // be compared.
        return text(a, id).replace("\u00a0", "");
    }

    /**
     * The button opens an input dialog; the value is typed into its field and confirmed. This
     * assumes the latest dialog is the one the button opened.
     */
    private static void edit(Activity a, int button, String value) {
        click(a, button);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.input2_yzmet)).setText(value);
        click(d, R.id.input2_ok);
    }
}
