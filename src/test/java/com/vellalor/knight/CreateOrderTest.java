/*
 * Robolectric tests of creating orders from the main screen. They check the prices shown as type,
 * time, weight and places change, the checks refused with toasts, and the stored order once one is
 * accepted. openCreateOrder logs in through the login screen and gives a GPS fix so main has a
 * location. pickPlace feeds places in through the search screen's result, and gotoOrdersId checks
 * that a submitted order opens the route screen and was saved. Each order's fields are then read
 * back from the server.
 */
package com.vellalor.knight;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellalor.knight.activity.CityLineActivity;
import com.vellalor.knight.activity.CreatOrderActivity;
import com.vellalor.knight.activity.FillinCityOrdActivity;
import com.vellalor.knight.activity.GotoOrdersActivity;
import com.vellalor.knight.activity.LoginActivity;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.SearchLoactionActivity;
import com.vellalor.knight.tools.FutileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CreateOrderTest extends AppTest {

    @Test
    public void createOrderPricesChecksAndSubmits() {
        CreatOrderActivity a = openCreateOrder();
        // The default type's charge appears once the price answer arrives.
        waitFor(() -> text(a, R.id.creord_charge).equals("8.0"));
        // a 不可拼单 type keeps the 不可拼单 table when its inputs change
        a.findViewById(R.id.creord_typell).performClick();
        popup(R.id.knight_dpd_b);
        type(a, R.id.creord_time, "45");
        // With 45 in the time field the charge becomes 27.0.
        assertEquals("27.0", text(a, R.id.creord_charge));
        pickPlace(a, R.id.creord_pddzll, "市医院", 43.87, 125.33);
        a.findViewById(R.id.creord_typell).performClick();
        // Switching type resets the buy-place hint and the charge to 15.0.
        popup(R.id.knight_bwm_b);
        assertEquals(a.getString(R.string.bwmb), text(a, R.id.creord_knight_type));
        assertEquals("请选择购买地址", text(a, R.id.creord_qd));
        assertEquals("15.0", text(a, R.id.creord_charge));
        // Each refused submit shows the first failing check as a toast: first the missing phone,
        // then the missing places.
        submit(a, R.id.creord_wancheng, a.getString(R.string.khdhhint));
        type(a, R.id.creord_sender_phone, "13900000011");
        type(a, R.id.creord_reciever_phone, "13900000012");
        type(a, R.id.creord_good_name, "药品");
        type(a, R.id.creord_good_weight, "7");
        // A weight of 7 raises the charge from 15.0 to 18.0.
        assertEquals("18.0", text(a, R.id.creord_charge));
        submit(a, R.id.creord_wancheng, "请选择购买地址"); // the queue place is gone with its type
        pickPlace(a, R.id.creord_qdll, "人民广场", 43.88, 125.32);
        submit(a, R.id.creord_wancheng, "请选择收货地址");
        // None of the refused submits started a screen.
        assertNull(shadowOf(app).peekNextStartedActivity());
        pickPlace(a, R.id.creord_zdll, "欧亚商都", 43.88, 125.40);
        // The distance fills in once both places are set. The subtotal is 28.0, and 20 of front
        // money makes it 48.0.
        waitFor(() -> text(a, R.id.creord_distance).equals("6.4"));
        assertEquals("28.0", text(a, R.id.creord_subtotal));
        type(a, R.id.creord_good_chare, "20");
        assertEquals("48.0", text(a, R.id.creord_subtotal));
        a.findViewById(R.id.creord_wancheng).performClick();
        String id = gotoOrdersId();
        JSONObject o = server.getOrder(id);
        // The fields are joined so one assert reports them all; knight_charge is 28.0, the
        // subtotal before the 20.0 front money.
        assertEquals("2 人民广场 欧亚商都 药品 28.0 1001", o.getString("knight_type") + " " + o.getString("buy_address")
                + " " + o.getString("reciever_address") + " " + o.getString("good_name") + " "
                + o.getString("knight_charge") + " " + o.getString("knight_id"));
        assertEquals("0 20.0 48.0", o.getString("is_share_order") + " " + o.getString("front_money") + " " + o.getString("subtotal"));
    }

    @Test
    public void cityFreightListsNearRoutesAndBooks() {
        CreatOrderActivity a = openCreateOrder();
        waitFor(() -> text(a, R.id.creord_charge).equals("8.0"));
        a.findViewById(R.id.creord_typell).performClick();
        // The city freight item opens the line list with type 0.
        popup(R.id.knight_tchyk);
        Intent lines = nextStarted();
        assertEquals(0, lines.getIntExtra("type", -1));
        CityLineActivity c = start(CityLineActivity.class, lines);
        ListView list = c.findViewById(R.id.carline_list);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // populateItems makes Robolectric create the rows as list children, so getChildAt returns
        // them.
        shadowOf(list).populateItems();
        assertEquals("人民广场", text(list.getChildAt(0), R.id.ptline_frome));
        assertEquals("35元", text(list.getChildAt(0), R.id.carline_money));
        list.getChildAt(0).performClick();
        Intent fill = nextStarted();
        FillinCityOrdActivity f = start(FillinCityOrdActivity.class, fill);
        // The line's 35.0 fee rises to 38.0 once weight 23 is entered.
        assertEquals("配送费:￥35.0", text(f, R.id.fillincityord_psf));
        type(f, R.id.fillincityord_weight, "23");
        assertEquals("配送费:￥38.0", text(f, R.id.fillincityord_psf));
        type(f, R.id.fillincityord_goodname, "家具");
        type(f, R.id.fillincityord_sendname, "王先生");
        // A seven-digit sender phone is refused with a toast.
        type(f, R.id.fillincityord_sendphone, "1390000");
        type(f, R.id.fillincityord_receivename, "李女士");
        type(f, R.id.fillincityord_receivephone, "13900000022");
        submit(f, R.id.fillin_xiadan, "发货人电话输入不正确");
        type(f, R.id.fillincityord_sendphone, "13900000021");
        f.findViewById(R.id.fillin_xiadan).performClick();
        String id = gotoOrdersId();
        JSONObject o = server.getOrder(id);
        // The order carries type 4, route 3 and the weight-raised 38.0, and is marked shared
        // ("1").
        assertEquals("4 3 38.0 家具 人民广场", o.getString("knight_type") + " " + o.getString("knight_route_id") + " "
                + o.getString("knight_charge") + " " + o.getString("good_name") + " " + o.getString("sender_address"));
        assertEquals("1", o.getString("is_share_order"));
        // the same line booked whole (type 1) at its own price is no shared order
        FillinCityOrdActivity whole = start(FillinCityOrdActivity.class, new Intent(fill).putExtra("type", 1));
        assertEquals("配送费:￥90.0", text(whole, R.id.fillincityord_psf));
        // The same name in all three text fields is enough to pass the checks.
        for (int field : new int[]{R.id.fillincityord_goodname, R.id.fillincityord_sendname, R.id.fillincityord_receivename}) {
            type(whole, field, "王先生");
        }
        type(whole, R.id.fillincityord_sendphone, "13900000021");
        type(whole, R.id.fillincityord_receivephone, "13900000022");
        whole.findViewById(R.id.fillin_xiadan).performClick();
        o = server.getOrder(gotoOrdersId());
        assertEquals("0 90.0", o.getString("is_share_order") + " " + o.getString("knight_charge"));
    }

    private CreatOrderActivity openCreateOrder() {
        // Logging in through the screen lets the app save its own login state. The GPS fix is
        // given before main starts, and main's geolocation is awaited before the create-order
        // button is tapped.
        Activity login = start(LoginActivity.class, null);
        type(login, R.id.login_name, ACCOUNT);
        type(login, R.id.login_psw, PASSWORD);
        login.findViewById(R.id.login_lg).performClick();
        Intent toMain = nextStarted();
        fix(43.88, 125.32);
        MainActivity main = start(MainActivity.class, toMain);
        waitFor(() -> main.getGeolocation() != null);
        main.findViewById(R.id.index_creat_order).performClick();
        return start(CreatOrderActivity.class, nextStarted());
    }

    private void pickPlace(Activity a, int button, String title, double lat, double lon) {
        a.findViewById(button).performClick();
        Intent request = nextStarted();
        // The search screen is filled by hand, and its result is delivered to the requesting
        // activity with the same request intent; settle lets the distance and price updates
        // finish.
        SearchLoactionActivity s = start(SearchLoactionActivity.class, request);
        type(s, R.id.searchloc_title, title);
        type(s, R.id.searchloc_lat, "" + lat);
        type(s, R.id.searchloc_lon, "" + lon);
        s.findViewById(R.id.searchloc_ok).performClick();
        shadowOf(a).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        settle();
    }

    private String gotoOrdersId() {
        Intent next = nextStarted();
        assertEquals(GotoOrdersActivity.class.getName(), next.getComponent().getClassName());
        String id = next.getStringExtra("order_id");
        // The app must have saved the order's JSON under its id, and that JSON's id must match.
        assertEquals(id, JSON.parseObject(FutileUtils.getValue(app, id)).getString("id"));
        return id;
    }

    private void popup(int item) {
        // Clicks an item in the most recent popup window, then lets any request it started settle.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        settle();
    }

    private static void submit(Activity a, int button, String message) {
        // settle runs the main looper first, so the toast has been shown before it is read.
        a.findViewById(button).performClick();
        settle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static void type(Activity a, int field, String value) {
        ((TextView) a.findViewById(field)).setText(value);
    }
}
