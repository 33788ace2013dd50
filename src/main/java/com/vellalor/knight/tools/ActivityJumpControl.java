/*
 * Keeps one static list of live activities in creation order, and builds the Intents that open
 * each screen from a given activity. The static methods share that list: addActivity appends,
 * removeActivity drops an entry, isActivityExist and getActivity match on exact runtime class, and
 * removeAllActivity empties the list and finishes what was in it. getInstance wraps a caller
 * activity, and each goto method builds an explicit Intent from it, adds the named extras and
 * starts it. Two of them start for a result, so the answer returns to that activity's
 * onActivityResult.
 */
package com.vellalor.knight.tools;

import android.app.Activity;
import android.content.Intent;

import com.vellalor.knight.activity.AnnouncementActivity;
import com.vellalor.knight.activity.AnnouncementDetailActivity;
import com.vellalor.knight.activity.CityLineActivity;
import com.vellalor.knight.activity.CreatOrderActivity;
import com.vellalor.knight.activity.DoOrdersActivity;
import com.vellalor.knight.activity.FeedBackActivity;
import com.vellalor.knight.activity.FillinCityOrdActivity;
import com.vellalor.knight.activity.GotoOrdersActivity;
import com.vellalor.knight.activity.HistoryOrderDetActivity;
import com.vellalor.knight.activity.LoginActivity;
import com.vellalor.knight.activity.MainActivity;
import com.vellalor.knight.activity.MyOrderActivity;
import com.vellalor.knight.activity.NaviShowActivity;
import com.vellalor.knight.activity.NearDriverActivity;
import com.vellalor.knight.activity.RechargeActivity;
import com.vellalor.knight.activity.RechargeDetActivity;
import com.vellalor.knight.activity.ReordrawalActivity;
import com.vellalor.knight.activity.SearchLoactionActivity;
import com.vellalor.knight.activity.SubmitOrderActivity;
import com.vellalor.knight.activity.UndoneOrderActivity;
import com.vellalor.knight.activity.UpPhotoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the live activities (every BaseActivity adds itself in onCreate and leaves in
 * onDestroy) and the screen jumps, each made from the activity given to getInstance.
 */
public class ActivityJumpControl {
    /**
     * Kept in append order, so a higher index means a newer activity. An activity added twice
     * appears twice, and one remove drops only the first copy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * The context every Intent is built from and started by. Its onActivityResult receives the
     * answers of the for-result jumps.
     */
    private final Activity activity;

    private ActivityJumpControl(Activity activity) {
        this.activity = activity;
    }

    public static ActivityJumpControl getInstance(Activity activity) {
        // Makes a fresh wrapper on each call instead of caching one, so no wrapper outlives the
        // activity passed in.
        return new ActivityJumpControl(activity);
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes the first entry equal to the activity. An activity that is not in the list is
        // ignored.
        activities.remove(activity);
    }

    public static boolean isActivityExist(Class<?> cls) {
        for (Activity a : activities) {
            // Exact class match: an instance of a subclass of cls does not count.
            if (a.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The most recently created live activity of that class, or null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T getActivity(Class<T> cls) {
        // Walks from the end so the newest match wins. For example, with MainActivity instances at
        // index 1 and 4, the one at index 4 is returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i);
            if (a.getClass().equals(cls)) {
                return (T) a;
            }
        }
        return null;
    }

    public static void removeAllActivity() {
        // Copies and clears before finishing, so a removeActivity that arrives while or after an
        // activity finishes edits the cleared list, not the one being iterated, and is a harmless
        // no-op.
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity a : all) {
            // Skips activities that are already finishing, so finish is not called on them a
            // second time.
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    private void start(Intent intent) {
        activity.startActivity(intent);
    }

    private Intent intent(Class<?> cls) {
        return new Intent(activity, cls);
    }

    public void gotoMainActivity(String pagetype, String order_id, String price, String voucher_id, String voucher_credit) {
        start(intent(MainActivity.class));
    }

    public void gotoLoginActivity() {
        start(intent(LoginActivity.class));
    }

    public void gotoRechargeActivity(String action, String wechat_pay, String alipay, String mini_charge) {
        Intent intent = intent(RechargeActivity.class);
        // The extra keys must match those RechargeActivity reads. All four values are passed as
        // strings.
        intent.putExtra("action", action);
        intent.putExtra("wechat_pay", wechat_pay);
        intent.putExtra("alipay", alipay);
        intent.putExtra("mini_charge", mini_charge);
        start(intent);
    }

    public void gotoReordrawalActivity(String wechat_pay, String alipay, String mini_charge, String withdraw_model, String withdraw_status) {
        Intent intent = intent(ReordrawalActivity.class);
        intent.putExtra("wechat_pay", wechat_pay);
        intent.putExtra("alipay", alipay);
        intent.putExtra("mini_charge", mini_charge);
        intent.putExtra("withdraw_model", withdraw_model);
        intent.putExtra("withdraw_status", withdraw_status);
        start(intent);
    }

    /**
     * 我的账单: the recharge and withdraw records.
     */
    public void gotoMyBillActivity() {
        start(intent(RechargeDetActivity.class));
    }

    public void gotoNearDriverActivity(double lat, double lng) {
        Intent intent = intent(NearDriverActivity.class);
        // The coordinates go as double extras, so the receiver has to read them with
        // getDoubleExtra.
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        start(intent);
    }

    public void gotoUndoneOrderActivity() {
        start(intent(UndoneOrderActivity.class));
    }

    public void gotoCreatOrderActivity() {
        start(intent(CreatOrderActivity.class));
    }

    public void gotoAnnouncementActivity() {
        start(intent(AnnouncementActivity.class));
    }

    public void gotoMyOrderActivity() {
        start(intent(MyOrderActivity.class));
    }

    public void gotoFeedBackActivity() {
        start(intent(FeedBackActivity.class));
    }

    public void gotoGotoOrdersActivity(String order_id) {
        Intent intent = intent(GotoOrdersActivity.class);
        // The same order_id key is used for GotoOrders, DoOrders and SubmitOrder.
        intent.putExtra("order_id", order_id);
        start(intent);
    }

    public void gotoDoOrdersActivity(String order_id) {
        Intent intent = intent(DoOrdersActivity.class);
        intent.putExtra("order_id", order_id);
        start(intent);
    }

    public void gotoSubmitOrderActivity(String order_id) {
        Intent intent = intent(SubmitOrderActivity.class);
        intent.putExtra("order_id", order_id);
        start(intent);
    }

    /**
     * For result: the screen answers RESULT_OK with the extra type + requestCode (the photo path).
     */
    public void gotoUpPhotoActivity(String type, String order_id, int requestCode) {
        Intent intent = intent(UpPhotoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("order_id", order_id);
        // The request code also travels as an extra, so the photo screen can build its result key
        // from it. The same number comes back in onActivityResult, so the caller can tell several
        // photo slots apart.
        intent.putExtra("requestCode", requestCode);
        // Started from the wrapped activity, so the result lands in that activity's
        // onActivityResult.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * For result: the screen answers RESULT_OK with "title", "lat" and "lon".
     */
    public void gotoSearchLoactionActivity(int requestCode) {
        // No extras are sent; the requestCode alone marks the answer in onActivityResult.
        activity.startActivityForResult(intent(SearchLoactionActivity.class), requestCode);
    }

    public void gotoNaviShowActivity(double fromLat, double fromLng, double toLat, double toLng) {
        Intent intent = intent(NaviShowActivity.class);
        // Both ends go as four separate double extras, in the order from-lat, from-lng, to-lat,
        // to-lng.
        intent.putExtra("fromLat", fromLat);
        intent.putExtra("fromLng", fromLng);
        intent.putExtra("toLat", toLat);
        intent.putExtra("toLng", toLng);
        start(intent);
    }

    public void gotoFillinCityOrdActivity(String linemess, int type) {
        Intent intent = intent(FillinCityOrdActivity.class);
        intent.putExtra("linemess", linemess);
        // type is an int extra, read with getIntExtra, while linemess is a string.
        intent.putExtra("type", type);
        start(intent);
    }

    public void gotoCityLineActivity(int type) {
        Intent intent = intent(CityLineActivity.class);
        // The same int "type" key as the fill-in screen.
        intent.putExtra("type", type);
        start(intent);
    }

    public void gotoAnnouncementDetailActivity(String announcement) {
        Intent intent = intent(AnnouncementDetailActivity.class);
        intent.putExtra("announcement", announcement);
        start(intent);
    }

    public void gotoHistoryOrdDetActivity(String orders, String actiontype) {
        Intent intent = intent(HistoryOrderDetActivity.class);
        intent.putExtra("orders", orders);
        // Both values are strings; orders carries the whole order as text, not an id.
        intent.putExtra("actiontype", actiontype);
        start(intent);
    }
}
