/*
 * Robolectric tests of a logged-in knight's account screens: own orders, announcements and their
 * pushes, feedback, orders in progress, recharge, withdrawal and bills. Each test clicks real
 * views and builds by hand the screens whose intents those clicks record. It uses waitFor because
 * HTTP answers arrive on other threads. Assertions read both the screens (texts, toasts, dialogs,
 * notifications) and the server's state. The expected values follow from the data the server holds
 * after its reset in the base class.
 */
package com.vellalor.knight;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vellalor.knight.activity.AnnouncementActivity;
import com.vellalor.knight.activity.AnnouncementDetailActivity;
import com.vellalor.knight.activity.DoOrdersActivity;
import com.vellalor.knight.activity.FeedBackActivity;
import com.vellalor.knight.activity.GotoOrdersActivity;
import com.vellalor.knight.activity.HistoryOrderDetActivity;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.MyOrderActivity;
import com.vellalor.knight.activity.SubmitOrderActivity;
import com.vellalor.knight.tools.FutileUtils;
import com.wilddog.client.WilddogSync;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void myOrdersTabsPagingAndDetail() {
        loggedIn();
        MyOrderActivity a = start(MyOrderActivity.class, null);
        ListView list = a.findViewById(R.id.myord_list);
        // The first tab lists two orders, with 10002 in row 0 and 10001 in row 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("代排队10002", text(row(list, 0), R.id.myorder_item_type));
        pullUp(list);
        // The pull-up goes through RefreshLayout's load-more path; with no further page the screen
        // answers with a toast.
        waitFor(() -> "没有更多数据了..".equals(ShadowToast.getTextOfLatestToast()));
        row(list, 1).findViewById(R.id.historyord_ll).performClick();
        // Robolectric only records started intents, so the detail screen is built from the
        // recorded one.
        HistoryOrderDetActivity d = start(HistoryOrderDetActivity.class, nextStarted());
        assertEquals("10001", text(d, R.id.orddet_id));
        assertEquals("帮我送", text(d, R.id.orddet_model));
        click(a, R.id.myxdorder);
        // Every tab reuses one ListView, so the wait checks the count and the first row's order id
        // together; a count alone could match the previous tab's list.
        waitFor(() -> list.getAdapter().getCount() == 1 && text(row(list, 0), R.id.cannel_item_orderid).equals("订单号：10003"));
        row(list, 0).findViewById(R.id.historyord_lines).performClick();
        // Tapping the row's line view shows the order's reason in a dialog.
        assertEquals("客户联系不上", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        settle();
        click(a, R.id.myjdorder);
        waitFor(() -> list.getAdapter().getCount() == 1 && text(row(list, 0), R.id.cannel_item_orderid).equals("订单号：10004"));
        // a tab tapped with no network leaves the tabs working
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The current network is kept so it can be put back; a null active network makes the app
        // see no connection.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(a, R.id.myokorder);
        assertEquals(a.getString(R.string.httperr), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        click(a, R.id.myokorder);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void announcementsBadgeListReadAndPush() {
        MainActivity m = main();
        // Main asks about unread announcements in a dialog, and the badge shows the server's count
        // of 2.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("2", text(m, R.id.myown_messagenum));
        assertEquals(View.VISIBLE, m.findViewById(R.id.myown_messagenum).getVisibility());
        assertEquals("您有未读的公告请查看!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        confirm();
        AnnouncementActivity a = start(AnnouncementActivity.class, nextStarted());
        ListView list = a.findViewById(R.id.announce_listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.announceitem_mark).getVisibility());
        pullUp(list);
        waitFor(() -> "没有更多公告了".equals(ShadowToast.getTextOfLatestToast()));
        // An id read earlier is saved before the first row opens, so the check further down shows
        // that opening row 0 appends its id after what was there, giving "13,3,".
        FutileUtils.saveValue(app, "readmessageids", "13,");
        row(list, 0).performClick();
        AnnouncementDetailActivity d = start(AnnouncementDetailActivity.class, nextStarted());
        // Back on the list, the row's mark turns invisible and the server's unread count drops
        // from 2 to 1.
        waitFor(() -> row(list, 0).findViewById(R.id.announceitem_mark).getVisibility() == View.INVISIBLE);
        assertEquals("1", JSON.parseObject(serverPost("customersv2/getUserdata", "knight_id", KNIGHT_ID))
                .getString("unread_annoucement_count"));
        click(d, R.id.announ_ok);
        assertTrue(d.isFinishing());
        assertEquals("13,3,", FutileUtils.getValue(app, "readmessageids"));
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A push writes to the sync tree, and the app posts a notification using the announcement
        // id as the notification id.
        push("4", "端午节派单安排");
        waitFor(() -> shadowOf(nm).getNotification(4) != null);
        nm.cancelAll();
        // After the notifications are cleared, a new id still notifies but a second push of id 4
        // posts nothing; settle gives that repeat time to arrive before the null check.
        push("5", "新版本上线");
        push("4", "端午节派单安排");
        waitFor(() -> shadowOf(nm).getNotification(5) != null);
        settle();
        assertNull(shadowOf(nm).getNotification(4));
    }

    @Test
    public void feedbackRefusesEmptyAndSends() {
        loggedIn();
        FeedBackActivity a = start(FeedBackActivity.class, null);
        // With the field empty, the screen refuses in a dialog.
        click(a, R.id.feedback_yes);
        assertEquals("内容不能为空!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) a.findViewById(R.id.edit_feedback)).setText("希望增加夜间订单提醒");
        click(a, R.id.feedback_yes);
        waitFor(() -> "反馈已提交,谢谢！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The server's stored feedback holds the text as it was typed.
        assertEquals("希望增加夜间订单提醒", server.getFeedback().getJSONObject(0).getString("content"));
        confirm();
        waitFor(a::isFinishing);
    }

    @Test
    public void currentOrdersContinueTheOrder() throws Exception {
        MainActivity m = main();
        click(m, R.id.ll_currentorder);
        // With no accepted order, the button answers with a toast.
        waitFor(() -> "没有正在进行中的订单".equals(ShadowToast.getTextOfLatestToast()));
        // Four orders are accepted through the server API and three are moved on: 20002 bought,
        // 20003 arrived with its queue ended (real_time 600), 20004 picked up at the sender. 20001
        // stays only accepted.
        for (String id : new String[]{"20001", "20002", "20003", "20004"}) {
            serverPost("customersv2/accept", "knight_id", KNIGHT_ID, "order_id", id);
        }
        serverPost("customersv2/confirm_good_buy", "knight_id", KNIGHT_ID, "order_id", "20002");
        serverPost("knights/arrived_listaddress", "knight_id", KNIGHT_ID, "order_id", "20003");
        serverPost("customersv2/end_order_list", "knight_id", KNIGHT_ID, "order_id", "20003", "real_time", "600");
        serverPost("knights/arrived_sender", "knight_id", KNIGHT_ID, "order_id", "20004");
        Activity u = open(m, R.id.ll_currentorder);
        ListView list = u.findViewById(R.id.undoneord_list);
        waitFor(() -> list.getAdapter().getCount() == 4);
        View r = row(list, 0);
        assertEquals("帮我送20001", text(r, R.id.undoneord_item_type));
        r.performClick();
        Intent go = nextStarted();
        // Row 0, only accepted, leads to the route screen with its id. The app has saved the
        // order's JSON under that id through FutileUtils and closes the list.
        assertEquals(GotoOrdersActivity.class.getName(), go.getComponent().getClassName());
        assertEquals("20001", go.getStringExtra("order_id"));
        assertEquals("长春站", JSON.parseObject(FutileUtils.getValue(app, "20001")).getString("sender_address"));
        assertTrue(u.isFinishing());
        // bought, queue ended, picked up: each row opens its order's next step
        Class<?>[] next = {DoOrdersActivity.class, SubmitOrderActivity.class, SubmitOrderActivity.class};
        // Row i pairs with next[i - 1]: rows 1, 2 and 3 open DoOrdersActivity, SubmitOrderActivity
        // and SubmitOrderActivity.
        for (int i = 1; i < 4; i++) {
            row(list, i).performClick();
            assertEquals(next[i - 1].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void rechargeMinimumUnpaidThenPaid() throws Exception {
        Activity r = open(main(), R.id.index_gorecharge);
        EditText amount = r.findViewById(R.id.recharge_amount);
        amount.setText("30");
        // 30 is below the 50 minimum and is refused with a toast.
        click(r, R.id.recharge_ok);
        assertEquals("充值金额不能低于50元", ShadowToast.getTextOfLatestToast());
        amount.setText("60");
        click(r, R.id.recharge_ok);
        // Before a gateway that accepts is set, the payment stays unpaid and the balance keeps its
        // 100.0.
        waitFor(() -> text(r, R.id.recharge_result).equals("未支付:支付未完成,余额未变"));
        assertEquals("100.0", server.getBalance(KNIGHT_ID));
        // A gateway that accepts every payment lets the next try pass: 100.0 + 60 = 160.0,
        // recorded with the chosen option as its reason.
        server.setPaymentGateway((knight, money, type) -> true);
        click(r, R.id.recharge_alipay);
        click(r, R.id.recharge_ok);
        waitFor(r::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("160.0", server.getBalance(KNIGHT_ID));
        assertEquals("支付宝充值", server.getRecords(KNIGHT_ID, "recharge").getJSONObject(0).getString("reason"));
    }

    @Test
    public void withdrawAboveBalanceRefusedThenLowersIt() throws Exception {
        Activity w = open(main(), R.id.myown_account);
        EditText amount = w.findViewById(R.id.reordrawal_amount);
        amount.setText("150");
        // 150 is more than the 100.0 balance and is refused with a toast.
        click(w, R.id.reordrawal_ok);
        assertEquals("提现金额不能大于账户余额", ShadowToast.getTextOfLatestToast());
        amount.setText("30");
        click(w, R.id.reordrawal_ok);
        waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        // 30 comes off the balance at once (100.0 - 30 = 70.0), and the record stores the amount
        // with status "1". The screen shows the balance with two decimals.
        assertEquals("70.0", server.getBalance(KNIGHT_ID));
        JSONObject rec = server.getRecords(KNIGHT_ID, "withdraw").getJSONObject(0);
        assertEquals("30.0", rec.getString("withdraw_amount"));
        assertEquals("1", rec.getString("status"));
        assertEquals("账户余额:70.00元", text(w, R.id.reordrawal_balance));
    }

    @Test
    public void billsTabsAndLoadMore() throws Exception {
        // Eight extra 1.0 withdrawals are added before the screen opens, so the first load shows
        // 10 rows and one pull-up adds an 11th.
        for (int i = 0; i < 8; i++) {
            serverPost("customersv3/knight_withdraw", "knight_id", KNIGHT_ID, "withdraw_amount", "1");
        }
        Activity b = open(main(), R.id.myown_mybill);
        ListView list = b.findViewById(R.id.rechargedet_list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // Row 9 is a rejected 30.0 withdrawal; tapping it shows the rejection reason in a dialog.
        View rejected = row(list, 9);
        assertEquals("-30.0", text(rejected, R.id.expends));
        assertEquals("已驳回", text(rejected, R.id.yue));
        rejected.performClick();
        assertEquals("银行卡信息有误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        pullUp(list);
        waitFor(() -> list.getAdapter().getCount() == 11);
        assertEquals("-50.0", text(row(list, 10), R.id.expends));
        // A second pull-up finds nothing more and shows a toast.
        pullUp(list);
        waitFor(() -> "没有更多记录了".equals(ShadowToast.getTextOfLatestToast()));
        // the recharge tab lists the recharges alone
        click(b, R.id.rechargedet_recharge);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("微信充值", text(row(list, 0), R.id.yue));
        assertEquals("+200.0", text(row(list, 1), R.id.expends));
        assertEquals("后台充值", text(row(list, 1), R.id.yue));
    }

    /** Main as after a login: the account and the server's login answer saved. */
    private MainActivity main() {
        loggedIn();
        return start(MainActivity.class, null);
    }

    /** Taps the view and starts the screen it opens. */
    private Activity open(Activity from, int id) throws Exception {
        // The recorded intent's component names the screen's class; asSubclass throws if it is not
        // an Activity. The intent is handed on so its extras reach the screen.
        click(from, id);
        Intent next = nextStarted();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Shows the list's last row and pulls the list up. */
    private static void pullUp(ListView list) {
        // Selecting the last row makes it the last visible position, and settle lets the list lay
        // it out before the gesture.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        // The list's parent is taken to be the RefreshLayout. A 300-pixel upward drag, from y 400
        // to y 100, exceeds its touch slop, so the up event reaches loadIfAtEnd.
        View refresh = (View) list.getParent();
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** The dispatcher's announcement push. */
    private static void push(String id, String title) {
        // The id and title are written to the knight notification path; idling the main looper
        // then runs the app's listener for the change.
        Map<String, Object> a = new HashMap<>();
        a.put("id", id);
        a.put("title", title);
        WilddogSync.getInstance().getReference("notification/notification/knight/").setValue(a);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
