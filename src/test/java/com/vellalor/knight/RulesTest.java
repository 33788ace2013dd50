/*
 * Tests the rules the screens rely on: the location filter in UpDriverLocOnWilddog, and how
 * MyApplication's knight id and state decide whether pushed orders are heard. Also covered are
 * ActivityJumpControl's registry of live activities and the price, number, time and distance
 * helpers in FutileUtils, TimeUtils and GeoMapUtil. Most tests call these helpers directly and
 * check the returned values. The location and state tests read their results back from Wilddog
 * paths, and price() builds the tariffs, with empty or null fields showing how missing terms are
 * treated.
 */
package com.vellalor.knight;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.vellalor.knight.activity.FeedBackActivity;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.NewOrderActivity;
import com.vellalor.knight.entity.KnightsInfo;
import com.vellalor.knight.entity.Price;
import com.vellalor.knight.geomap.GeoMapUtil;
import com.vellalor.knight.presenter.MyApplication;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.UpDriverLocOnWilddog;
import com.wilddog.client.WilddogSync;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RulesTest extends AppTest {
    /**
     * METRE is one metre of latitude in degrees, from the roughly 111195 m that getDaistance gives
     * for one degree at the equator, so the offsets passed to reading() are metres north of LAT.
     */
    private static final double LAT = 43.88, LNG = 125.35, METRE = 1 / 111194.93;
    private static final String ORDER = "knights/" + KNIGHT_ID + "/current_order_id";
    /**
     * Shared by locationFilter and reading(), so each reading is judged against the earlier ones.
     */
    private UpDriverLocOnWilddog filter;

    private int notified() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    /**
     * Feeds a fix north metres north of LAT. It asserts that the stored point is written metres
     * north, i.e. the last fix the filter let through.
     */
    private void reading(double north, double written) {
        filter.updateLocation("knights_online", LAT + north * METRE, LNG, KNIGHT_ID);
        assertEquals(Arrays.asList(LAT + written * METRE, LNG), read("knights_online/" + KNIGHT_ID + "/l"));
    }

    // UpDriverLocOnWilddog's filter, as it lands in knights_online/<id>/l
    @Test
    public void locationFilter() {
        filter = new UpDriverLocOnWilddog();
        // Starting from 0, a 15 m move is dropped and a 60 m move is written. A 1500 m jump to
        // 1560 is held back for five readings and written on the sixth. A further 1500 m jump is
        // dropped, and a 40 m move from the written 1560 is written only when it repeats.
        reading(0, 0);
        reading(15, 0);
        reading(60, 60);
        reading(1560, 60);
        for (int i = 1; i < 5; i++) {
            reading(1560, 60);
        }
        reading(1560, 1560);
        reading(3060, 1560);
        reading(1600, 1560);
        reading(1600, 1600);
    }

    // MyApplication: an invalid knight id forces "4" and no order listener
    @Test
    public void invalidIdForcesRest() {
        MyApplication application = (MyApplication) app;
        application.upDriverid(KNIGHT_ID);
        application.upDriverisoffline("0");
        // Both an empty id and "0" count as invalid: asking for state 0 still stores 4, both in
        // the field and in the saved value.
        for (String id : new String[]{"", "0"}) {
            application.upDriverid(id);
            application.upDriverisoffline("0");
            assertEquals("4", application.is_offline);
            assertEquals("4", FutileUtils.getValue(app, "is_offline"));
        }
        // The listener attached while the id was valid no longer reacts: no notification and no
        // popup.
        WilddogSync.getInstance().getReference(ORDER).setValue("20001");
        settle();
        assertEquals(0, notified());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // MyApplication: "0" attaches the order listener, another state detaches it and leaves knights_online
    @Test
    public void onlyStateZeroListensForOrders() {
        MyApplication application = (MyApplication) app;
        application.upDriverid(KNIGHT_ID);
        // A location is placed first, so that leaving state 0 can be seen removing it.
        WilddogSync.getInstance().getReference("knights_online/" + KNIGHT_ID + "/l").setValue(Arrays.asList(LAT, LNG));
        application.upDriverisoffline("0");
        settle();
        assertEquals("", read(ORDER));
        assertNotNull(read("knights_online/" + KNIGHT_ID));
        // In state 1 the knight leaves knights_online, and the order pushed below raises no
        // notification.
        application.upDriverisoffline("1");
        WilddogSync.getInstance().getReference(ORDER).setValue("20001");
        settle();
        assertNull(read("knights_online/" + KNIGHT_ID));
        assertEquals(0, notified());
        // Returning to 0 picks up the order already waiting, with one notification and a popup
        // carrying it.
        application.upDriverisoffline("0");
        Intent offer = nextStarted();
        assertEquals(1, notified());
        assertEquals(NewOrderActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getStringExtra("order").contains("20001"));
    }

    // ActivityJumpControl's registry of live activities
    @Test
    public void activityRegistry() {
        // With two live instances of one class, getActivity returns the later one, and returns the
        // earlier one once the later is destroyed.
        ActivityController<FeedBackActivity> first = Robolectric.buildActivity(FeedBackActivity.class).setup();
        ActivityController<FeedBackActivity> second = Robolectric.buildActivity(FeedBackActivity.class).setup();
        assertTrue(ActivityJumpControl.isActivityExist(FeedBackActivity.class));
        assertFalse(ActivityJumpControl.isActivityExist(MainActivity.class));
        assertSame(second.get(), ActivityJumpControl.getActivity(FeedBackActivity.class));
        second.destroy();
        assertSame(first.get(), ActivityJumpControl.getActivity(FeedBackActivity.class));
        FeedBackActivity third = start(FeedBackActivity.class, null);
        // Finishes every registered activity and empties the registry.
        ActivityJumpControl.removeAllActivity();
        assertTrue(first.get().isFinishing() && third.isFinishing());
        assertFalse(ActivityJumpControl.isActivityExist(FeedBackActivity.class));
        assertNull(ActivityJumpControl.getActivity(FeedBackActivity.class));
    }

    /**
     * Builds a Price from the base price and the weight, distance and time terms, in that order;
     * fields may be left empty or null.
     */
    private static Price price(String start, String basicWeight, String weightPrice, String basicDistance,
                               String distancePrice, String basicTime, String timePrice) {
        Price p = new Price();
        p.setPrice(start);
        p.setBasic_weight(basicWeight);
        p.setWeight_price(weightPrice);
        p.setBasic_distance(basicDistance);
        p.setDistance_price(distancePrice);
        p.setBasic_time(basicTime);
        p.setTime_price(timePrice);
        return p;
    }

    /**
     * Only the latitude varies; the longitude equals LNG, so every distance runs along a meridian.
     */
    private static KnightsInfo knight(String id, String lat) {
        KnightsInfo k = new KnightsInfo();
        k.setId(id);
        k.setLatitude(lat);
        k.setLongitude("125.35");
        return k;
    }

    // FutileUtils: weight, distance and total price
    @Test
    public void weightDistanceAndTotal() {
        // Base 10, with 5 weight units and 3 distance units included, then 2 per weight unit and
        // 1.5 per distance unit, counting any started unit. So 5.2 gives one unit (2), 7 two (4)
        // and 3.01 one (1.5). The total for 6.5 and 4.5 is 10 + 2×2 + 2×1.5 = 17, and unparseable
        // inputs leave only the base.
        Price p = price("10", "5", "2", "3", "1.5", "", "");
        assertEquals(0, FutileUtils.getWeightMoney("5", p), 0);
        assertEquals(2, FutileUtils.getWeightMoney("5.2", p), 0);
        assertEquals(4, FutileUtils.getWeightMoney("7", p), 0);
        assertEquals(0, FutileUtils.getDistanceMoney("3", p), 0);
        assertEquals(1.5, FutileUtils.getDistanceMoney("3.01", p), 0);
        assertEquals(17, FutileUtils.calculatedTotalPrice("6.5", "4.5", p), 0);
        assertEquals(10, FutileUtils.calculatedTotalPrice("", "abc", p), 0);
        // Without a base weight every unit is charged: 1 × 0.125 rounds half up to 0.13. With a
        // base weight of 0, 2.5 counts as 3 units at 0.1, plus the 0.2 base, giving 0.5. All terms
        // null gives 0.
        assertEquals(0.13, FutileUtils.getWeightMoney("1", price("", "", "0.125", "", "", "", "")), 0);
        assertEquals(0.5, FutileUtils.calculatedTotalPrice("2.5", "0", price("0.2", "0", "0.1", "", "", "", "")), 0);
        assertEquals(0, FutileUtils.calculatedTotalPrice("9", "9", price(null, null, null, null, null, null, null)), 0);
    }

    // FutileUtils: queue price by the started minute
    @Test
    public void queuePrice() {
        // Base 8, 10 free minutes, then 0.5 per minute over, where seconds become started minutes.
        // So 601 s is 11 minutes and costs 8.5, and 840 s is 14 minutes and costs 8 + 4×0.5 = 10.
        Price p = price("8", "", "", "", "", "10", "0.5");
        assertEquals(8, FutileUtils.calculatedListPrice("600", p), 0);
        assertEquals(8.5, FutileUtils.calculatedListPrice("601", p), 0);
        assertEquals(10, FutileUtils.calculatedListPrice("840", p), 0);
        assertEquals(8, FutileUtils.calculatedListPrice("", p), 0);
        // The free time is subtracted as given: 240 s is 4 minutes, 1.5 over the free 2.5, so 8 +
        // 0.75 = 8.75.
        assertEquals(8.75, FutileUtils.calculatedListPrice("240", price("8", "", "", "", "", "2.5", "0.5")), 0);
        assertEquals(0, FutileUtils.calculatedListPrice("600", price(null, null, null, null, null, null, null)), 0);
    }

    // FutileUtils.getbignum: half up to the scale
    @Test
    public void bigNumRoundsHalfUp() {
        // Pads to the scale as well, so 2 becomes 2.00.
        assertEquals("2.35", FutileUtils.getbignum("2.345", 2));
        assertEquals("1.3", FutileUtils.getbignum("1.25", 1));
        assertEquals("2.00", FutileUtils.getbignum("2", 2));
        // Concatenating 0.0001 gives the Java string 1.0E-4; that scientific form is still parsed
        // and rounds to 0.0.
        assertEquals("0.0", FutileUtils.getbignum("" + 0.0001, 1));
    }

    // FutileUtils: the number and phone checks
    @Test
    public void numberAndPhoneChecks() {
        assertTrue(FutileUtils.contentisNumer("12") && FutileUtils.contentisNumer("12.5"));
        // A trailing dot, a sign, letters, the empty string and null are all rejected.
        for (String s : new String[]{"", "1.", "-1", "1a", null}) {
            assertFalse(s, FutileUtils.contentisNumer(s));
        }
        assertTrue(FutileUtils.contentisintegerNumer("42"));
        for (String s : new String[]{"4.2", "", "a", null}) {
            assertFalse(s, FutileUtils.contentisintegerNumer(s));
        }
        assertTrue(FutileUtils.contentisphone("13800000001"));
        // Rejected: a number starting with 12, ten digits, twelve digits, one containing a letter,
        // and null.
        for (String s : new String[]{"12800000001", "1380000000", "138000000012", "1380000000a", null}) {
            assertFalse(s, FutileUtils.contentisphone(s));
        }
    }

    // TimeUtils' formats
    @Test
    public void timeFormats() throws Exception {
        // FormatTime does not wrap at 24 hours: 100000 s is 27 h 46 min 40 s. FormatTime2 shows
        // seconds only below a minute and drops them from a minute on, so 3725 s shows as 1 h 2
        // min.
        assertEquals("00:00:00", TimeUtils.FormatTime(0));
        assertEquals("01:02:05", TimeUtils.FormatTime(3725));
        assertEquals("27:46:40", TimeUtils.FormatTime(100000));
        assertEquals("59秒", TimeUtils.FormatTime2(59));
        assertEquals("1分钟", TimeUtils.FormatTime2(60));
        assertEquals("1小时2分钟", TimeUtils.FormatTime2(3725));
        // Truncated to the whole second because the pattern has no milliseconds.
        long before = System.currentTimeMillis() / 1000 * 1000;
        String now = TimeUtils.getdata("yyyy-MM-dd HH:mm:ss");
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime();
        assertTrue(now, t >= before && t <= System.currentTimeMillis());
        // The two-argument form returns the date in the given pattern, and a string that is not a
        // date comes back unchanged.
        assertEquals("03月05日", TimeUtils.datetoDate("2018-03-05 14:07:09", "yyyy-MM-dd HH:mm:ss", "MM月dd日"));
        assertEquals("2018-03-05", TimeUtils.datetoDate("2018-03-05 14:07:09", "yyyy-MM-dd"));
        assertEquals("昨天", TimeUtils.datetoDate("昨天", "yyyy-MM-dd"));
    }

    // GeoMapUtil: distance and nearest knights first
    @Test
    public void distanceAndNearestFirst() {
        // One degree of latitude at the equator is about 111195 m. One degree of longitude at 60°
        // is half of that, since cos 60° is 0.5.
        assertEquals(111195, GeoMapUtil.getDaistance(0, 0, 1, 0), 1);
        assertEquals(55597, GeoMapUtil.getDaistance(60, 10, 60, 11), 1);
        assertEquals(0, GeoMapUtil.getDaistance(LAT, LNG, LAT, LNG), 0);
        // Sorted by distance from LAT: near at about 110 m, far at about 7.8 km, then mid at about
        // 8.9 km. Latitudes that are empty or not numbers go last, here in input order.
        ArrayList<KnightsInfo> list = new ArrayList<>(Arrays.asList(knight("far", "43.95"), knight("none", ""),
                knight("near", "43.881"), knight("bad", "x"), knight("mid", "43.8")));
        List<String> ids = new ArrayList<>();
        for (KnightsInfo k : GeoMapUtil.sortdriverByValue(list, LAT, LNG)) {
            ids.add(k.getId());
        }
        assertEquals(Arrays.asList("near", "far", "mid", "none", "bad"), ids);
    }
}
