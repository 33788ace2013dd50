/*
 * Robolectric tests of the knight's main screen: dashboard figures, the duty button and the labels
 * it takes from the Wilddog is_offline value, location fixes and where they are uploaded, the
 * status-check dialog, the nearby-knights list, and the daily reset of saved order ids. Every test
 * builds the screen through main(), which logs in, starts MainActivity and waits for the balance
 * label before returning. located() then feeds a fix and waits for it to show as the address. A
 * Geocoder shadow names each place by its own coordinates, so the address on screen can be
 * compared with the fix that produced it. State is set both by server posts and by writing Wilddog
 * paths directly, and is checked by reading those paths back.
 */
package com.vellalor.knight;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.NearDriverActivity;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.SoundPlay;
import com.vellalor.knight.tools.TimeUtils;
import com.wilddog.client.WilddogSync;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installs PlaceNames in place of the platform Geocoder for every test in this class.
 */
@Config(shadows = MainScreenTest.PlaceNames.class)
public class MainScreenTest extends AppTest {
    /**
     * The fix most tests use; online() places other knights at this same longitude and varies only
     * their latitude.
     */
    private static final double LAT = 43.8812, LNG = 125.3245;

    /** Names each place by its coordinates (Robolectric's geocoder knows no places). */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        /**
         * Ignores max and returns one Address whose feature name is the coordinate pair to four
         * decimals, e.g. 43.8812,125.3245. Locale.US keeps the decimal separator a dot whatever
         * the default locale, so the text matches the string located() waits for.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setFeatureName(String.format(Locale.US, "%.4f,%.4f", lat, lng));
            return Collections.singletonList(a);
        }
    }

    /**
     * Starts the main screen for a logged-in knight. One second of main-looper time runs first.
     * The balance label must then begin with its prefix, which shows the account data has arrived,
     * before the screen is returned.
     */
    private MainActivity main() {
        loggedIn();
        MainActivity main = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> text(main, R.id.index_saving).startsWith("信息费余额"));
        // the saved login answer fills the screen at once: let the resume's own refresh land too
        settle();
        return main;
    }

    /**
     * Reads a dialog's text view with non-breaking spaces removed, so assertions can be written
     * with plain text.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString().replace("\u00a0", "");
    }

    /**
     * Runs eight seconds of main-looper time, delivers a fix, then waits until the address label
     * equals the coordinates as PlaceNames formats them.
     */
    private void located(MainActivity main, double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        fix(lat, lng);
        waitFor(() -> text(main, R.id.index_address).equals(String.format(Locale.US, "%.4f,%.4f", lat, lng)));
    }

    /**
     * Gets the Robolectric shadow of SoundPlay's private soundPool field through reflection. It
     * clears the played list, so later wasResourcePlayed checks see only sounds played after this
     * call.
     */
    private ShadowSoundPool sounds() throws Exception {
        Field pool = SoundPlay.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(SoundPlay.getInstance(app)));
        sounds.clearPlayed();
        return sounds;
    }

    @Test
    public void dashboardShowsTheKnightAndLowBalanceBlocksDuty() {
        // Accepting order 20001 before the screen opens makes both today's order count and the
        // current-order count 1.
        serverPost("customersv2/accept", "knight_id", KNIGHT_ID, "order_id", "20001");
        MainActivity main = main();
        assertEquals("0.0", text(main, R.id.index_recomemoney));
        assertEquals("1", text(main, R.id.index_todayorder));
        assertEquals("信息费余额：100.0", text(main, R.id.index_saving));
        assertEquals("1条", text(main, R.id.index_current_num));
        assertEquals("工号:13800000001", text(main, R.id.myown_name));
        assertEquals("跑腿2次", text(main, R.id.myown_count));

        // Withdrawing 90 from the balance of 100 leaves 10. Once order_pay_push is written, the
        // balance label refreshes to 10 and a low-balance toast appears.
        serverPost("customersv3/knight_withdraw", "knight_id", KNIGHT_ID, "withdraw_amount", "90");
        WilddogSync.getInstance().getReference("knights/1001/order_pay_push").setValue("20001");
        waitFor(() -> text(main, R.id.index_saving).equals("信息费余额：10.0"));
        assertEquals("您的余额不足，请及时充值！", ShadowToast.getTextOfLatestToast());
        located(main, LAT, LNG);
        // With only 10 left, the duty button leaves the knight at state 4 and out of
        // knights_online, and an alert explains why.
        click(main, R.id.index_gowork);
        assertEquals("4", read("knights/1001/is_offline"));
        assertNull(read("knights_online/1001"));
        assertEquals("您的信息费不足 ，请及时充值！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void goesOnAndOffDutyAndTheLabelFollowsTheState() throws Exception {
        // A saved is_offline of 6 shows the busy label on start, and the button stays enabled.
        FutileUtils.saveValue(app, "is_offline", "6");
        MainActivity main = main();
        assertEquals("忙碌中", text(main, R.id.index_gowork));
        assertTrue(main.findViewById(R.id.index_gowork).isEnabled());
        // Cleared so the toast check can only match a toast caused by this click, which comes
        // before any fix has arrived.
        ShadowToast.reset();
        click(main, R.id.index_gowork);
        assertEquals("无法定位...", ShadowToast.getTextOfLatestToast());
        located(main, LAT, LNG);
        // Taken after the fix so that the sound checks below see only the start and stop sounds.
        ShadowSoundPool sounds = sounds();
        click(main, R.id.index_gowork);
        waitFor(() -> text(main, R.id.index_gowork).equals("接单中"));
        assertEquals("0", read("knights/1001/status"));
        assertEquals(Arrays.asList(LAT, LNG), read("knights_online/1001/l"));
        assertTrue(sounds.wasResourcePlayed(R.raw.start_order));
        click(main, R.id.index_gowork);
        waitFor(() -> text(main, R.id.index_gowork).equals("休息中"));
        assertEquals("4", read("knights/1001/status"));
        assertNull(read("knights_online/1001"));
        assertTrue(sounds.wasResourcePlayed(R.raw.stop_order));

        // Remote writes to is_offline drive the label too: 6 shows busy, and 5 shows offline and
        // is also saved locally. While the state is 5, the button only toasts and leaves the
        // remote value at 5.
        WilddogSync.getInstance().getReference("knights/1001/is_offline").setValue("6");
        waitFor(() -> text(main, R.id.index_gowork).equals("忙碌中"));
        WilddogSync.getInstance().getReference("knights/1001/is_offline").setValue("5");
        waitFor(() -> text(main, R.id.index_gowork).equals("已下线"));
        assertEquals("5", FutileUtils.getValue(app, "is_offline"));
        click(main, R.id.index_gowork);
        assertEquals("您已被管理员强制下线", ShadowToast.getTextOfLatestToast());
        assertEquals("5", read("knights/1001/is_offline"));
        // Losing the Wilddog connection shows the reconnecting label and disables the button.
        // Reconnecting restores the label for the current state and enables the button again.
        WilddogSync.getInstance().goOffline();
        waitFor(() -> text(main, R.id.index_gowork).equals("重连中"));
        assertFalse(main.findViewById(R.id.index_gowork).isEnabled());
        WilddogSync.getInstance().goOnline();
        waitFor(() -> text(main, R.id.index_gowork).equals("已下线"));
        assertTrue(main.findViewById(R.id.index_gowork).isEnabled());
    }

    @Test
    public void fixesShowAsTheAddressAndAreUploadedOnDuty() {
        MainActivity main = main();
        // A fix while off duty is shown as the address but not uploaded.
        located(main, LAT, LNG);
        assertNull(read("knights_online/1001"));
        click(main, R.id.index_gowork);
        waitFor(() -> text(main, R.id.index_gowork).equals("接单中"));
        // On duty, each new fix replaces the stored [lat, lng] pair, and the refresh button keeps
        // the address of the latest fix.
        located(main, 43.8821, LNG);
        assertEquals(Arrays.asList(43.8821, LNG), read("knights_online/1001/l"));
        click(main, R.id.index_refush);
        assertEquals("43.8821,125.3245", text(main, R.id.index_address));
        // a busy knight's fixes go to knights_busy, not back to the online list
        ((MyApplication) app).upDriverisoffline("6");
        located(main, 43.8830, LNG);
        assertNull(read("knights_online/1001"));
        assertEquals(Arrays.asList(43.8830, LNG), read("knights_busy/1001/l"));
    }

    @Test
    public void statusCheckDialogShowsTheStateAndCloses() {
        MainActivity main = main();
        // The dialog fills in asynchronously; once the sync line reads normal, the other lines are
        // checked directly.
        click(main, R.id.index_refreshStatus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> text(dialog, R.id.jiance_sync).equals("同步连接：正常"));
        assertEquals("网络连接：正常", text(dialog, R.id.jiance_net));
        assertEquals("GPS定位：已开启", text(dialog, R.id.jiance_gps));
        assertEquals("骑士编号：1001", text(dialog, R.id.jiance_knight));
        assertEquals("工作状态：休息中", text(dialog, R.id.jiance_state));
        dialog.findViewById(R.id.jiance_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test // the knight himself, on duty, is not among them
    public void nearbyKnightsFollowTheOnlineList() {
        MainActivity main = main();
        // Before any fix, the nearby button only toasts a location failure.
        click(main, R.id.index_nearby_driver);
        assertEquals("定位失败!", ShadowToast.getTextOfLatestToast());
        located(main, LAT, LNG);
        click(main, R.id.index_gowork);
        waitFor(() -> text(main, R.id.index_gowork).equals("接单中"));
        click(main, R.id.index_nearby_driver);
        Intent intent = nextStarted();
        assertEquals(NearDriverActivity.class.getName(), intent.getComponent().getClassName());
        // Nobody else is online yet, so the tip view shows together with a toast.
        NearDriverActivity near = start(NearDriverActivity.class, intent);
        settle();
        assertEquals("附近没有在线的骑士", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, near.findViewById(R.id.neardriver_tip).getVisibility());
        // 2001 is about 200 m and 2002 about 2.1 km north of the fix, while 2003 is about 69 km
        // away. Only the first two are listed, in that order. Moving 2001 to latitude 44.5 drops
        // it, and the tip stays hidden while a knight is listed.
        online("2001", "李骑士", 43.8830);
        online("2002", "王骑士", 43.9000);
        online("2003", "赵骑士", 44.5000);
        ListView list = near.findViewById(R.id.neardriver_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("李骑士", itemName(list, 0));
        assertEquals("王骑士", itemName(list, 1));
        WilddogSync.getInstance().getReference("knights_online/2001/l").setValue(Arrays.asList(44.5, LNG));
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("王骑士", itemName(list, 0));
        assertEquals(View.GONE, near.findViewById(R.id.neardriver_tip).getVisibility());
    }

    /**
     * Publishes a knight record, with a mobile number built from its id, and its location as a
     * [lat, lng] list under knights_online. The nearby list reacts to both.
     */
    private static void online(String id, String name, double lat) {
        Map<String, Object> knight = new HashMap<>();
        knight.put("id", id);
        knight.put("name", name);
        knight.put("mobile", "1390000" + id);
        WilddogSync.getInstance().getReference("knights/" + id).setValue(knight);
        WilddogSync.getInstance().getReference("knights_online/" + id + "/l").setValue(Arrays.asList(lat, LNG));
    }

    private static String itemName(ListView list, int i) {
        return text(row(list, i), R.id.neardriver_item_name);
    }

    @Test
    public void dailyResetSavesTheDayAndKeepsTodaysOrderIds() {
        // The first start records today's date under data followed by the knight id 1001, and
        // clears the saved order ids. A second start on the same day finds that date and keeps ids
        // saved since.
        FutileUtils.saveValue(app, "lastorder_ids", "10001,");
        main();
        assertEquals(TimeUtils.getdata("yyyy-MM-dd"), FutileUtils.getValue(app, "data1001"));
        assertEquals("", FutileUtils.getValue(app, "lastorder_ids"));
        FutileUtils.saveValue(app, "lastorder_ids", "20001,");
        main();
        assertEquals("20001,", FutileUtils.getValue(app, "lastorder_ids"));
    }
}

