/*
 * Static helpers shared by the screens, keeping no state beyond constants. Preferences go through
 * one private SharedPreferences file named by BuildConfig.SP_NAME and are written synchronously
 * with commit. Prices are worked in BigDecimal through num and overMoney, where a missing or
 * non-numeric field counts as zero; only the final sum is rounded to two decimals and turned into
 * a double. getJiance inflates a status view and fills each line once from NetworkUtil, the saved
 * is_offline value and the knight id. It then asks WilddogController once for the sync connection
 * state and updates that line when the answer comes.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClientOption;
import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.Price;
import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Preferences, number checks and rounding, input filters, the pricing rules, the location option
 * and the status-check view.
 */
public class FutileUtils {

    /**
     * The most characters a feedback may have (FeedBackActivity shows n/120).
     */
    public static final int MAX_FEED_LENGTH = 120;

    /**
     * Each call reopens the same private file by name; the platform caches the instance, so
     * repeated calls are cheap.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(BuildConfig.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The saved value, "" when there is none.
     */
    public static String getValue(Context context, String key) {
        String value = getSp(context).getString(key, "");
        return value == null ? "" : value;
    }

    public static void saveValue(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        getSp(context).edit().putString(key, value).commit();
    }

    public static void romveValue(Context context, String key) {
        // Removing a key that was never saved changes nothing.
        getSp(context).edit().remove(key).commit();
    }

    /**
     * The number rounded half up to scale decimals; a text that is no number throws
     * NumberFormatException.
     */
    public static String getbignum(String number, int scale) {
        // trim allows spaces around the number, and toPlainString avoids exponent form such as
        // 1E+3. For example, " 2.345" with scale 2 gives "2.35". A null number throws
        // NullPointerException.
        return new BigDecimal(number.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static boolean contentisNumer(String content) {
        // Accepts plain unsigned decimals matched against the whole text. "12" and "12.5" pass;
        // "-1", ".5", "12." and "" fail.
        return content != null && content.matches("\\d+(\\.\\d+)?");
    }

    public static boolean contentisintegerNumer(String content) {
        if (content == null) {
            return false;
        }
        try {
            // Accepts a leading sign and any value in int range, so "+5" and "-3" pass.
            // "2147483648" overflows the range and returns false.
            Integer.parseInt(content);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean contentisphone(String content) {
        // Eleven digits matched against the whole text: a 1, then a digit from 3 to 9, then nine
        // more digits, e.g. "13000000000".
        return content != null && content.matches("1[3-9]\\d{9}");
    }

    /**
     * Free text: drops emoji and other symbol characters.
     */
    public static InputFilter getFeedInput() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    // A surrogate is one half of a character outside the basic plane, where most
                    // emoji are, so both halves are dropped. OTHER_SYMBOL removes symbol
                    // characters inside the basic plane.
                    if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
                        continue;
                    }
                    sb.append(c);
                }
                // Returning null tells the framework to keep the input as typed, spans included. A
                // builder is returned only when something was removed.
                return sb.length() == end - start ? null : sb;
            }
        };
    }

    /**
     * Digits and a decimal point only, at most maxLength characters.
     */
    public static InputFilter getNumberInput(final int maxLength) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || c == '.') {
                        sb.append(c);
                    }
                }
                // Room left is the limit minus the text that stays once the replaced range dstart
                // to dend is removed. For example, with limit 6, dest "12.50" (5 chars) and "99"
                // typed with nothing selected, room is 1, so only "9" is kept.
                int keep = maxLength - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    // With no room left, the whole insertion is rejected.
                    return "";
                }
                if (sb.length() > keep) {
                    sb.setLength(keep);
                }
                return sb.length() == end - start ? null : sb;
            }
        };
    }

    /**
     * At most 120 characters; a cut input is told with a toast.
     */
    public static InputFilter getMyLengthFilter(final Context context) {
        return new InputFilter.LengthFilter(MAX_FEED_LENGTH) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the input fits, and a shortened or empty text
                // when it does not.
                CharSequence out = super.filter(source, start, end, dest, dstart, dend);
                // end > start skips deletions, so the toast appears only when typed or pasted text
                // was actually cut.
                if (out != null && end > start) {
                    Toast.makeText(context, "最多输入" + MAX_FEED_LENGTH + "个字", Toast.LENGTH_SHORT).show();
                }
                return out;
            }
        };
    }

    /**
     * "tip content" with each part in its colour.
     */
    public static void uptvforhtml(TextView textView, String tip, String content, String tipcolor, String contentcolor) {
        // &nbsp; keeps one visible space between the two coloured parts, which HTML would
        // otherwise be free to collapse.
        textView.setText(Html.fromHtml("<font color='" + tipcolor + "'>" + tip + "</font>&nbsp;<font color='"
                + contentcolor + "'>" + content + "</font>"));
    }

    /*---------------- pricing (the server computes the same) ----------------*/

    private static BigDecimal num(String value) {
        // A missing or unreadable price field counts as zero instead of failing the whole sum. For
        // example, a null weight_price makes the weight charge 0.
        if (value == null) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static double round2(BigDecimal value) {
        // Rounding happens only here, at the end, so the sums before it keep exact decimals. For
        // example, 12.345 becomes 12.35.
        return value.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Every started unit beyond the included amount, at the unit price.
     */
    private static BigDecimal overMoney(String amount, String included, String unitPrice) {
        // For example, amount 5.2 kg, included 3 and unit price 2: the over-amount of 2.2 rises to
        // 3 units, giving 6.
        BigDecimal over = num(amount).subtract(num(included));
        // An amount at or below the included amount costs nothing; the charge is never negative.
        if (over.signum() > 0) {
            return over.setScale(0, RoundingMode.CEILING).multiply(num(unitPrice));
        }
        return BigDecimal.ZERO;
    }

    /**
     * Weight charge: each started kg beyond basic_weight at weight_price.
     */
    public static double getWeightMoney(String weight, Price price) {
        return round2(overMoney(weight, price.getBasic_weight(), price.getWeight_price()));
    }

    /**
     * Distance charge: each started km beyond basic_distance at distance_price.
     */
    public static double getDistanceMoney(String distance, Price price) {
        return round2(overMoney(distance, price.getBasic_distance(), price.getDistance_price()));
    }

    /**
     * Start price plus the weight and the distance charges.
     */
    public static double calculatedTotalPrice(String weight, String distance, Price price) {
        // All parts are summed as BigDecimal before one rounding, so the result can differ by a
        // cent from adding the separately rounded results of getWeightMoney and getDistanceMoney.
        BigDecimal total = num(price.getPrice())
                .add(overMoney(weight, price.getBasic_weight(), price.getWeight_price()))
                .add(overMoney(distance, price.getBasic_distance(), price.getDistance_price()));
        return round2(total);
    }

    /**
     * Queue price for the seconds queued: start price plus each started minute beyond basic_time
     * at time_price.
     */
    public static Double calculatedListPrice(String seconds, Price price) {
        // Seconds become minutes rounded up: 61 s gives 2, and 0 s gives 0.
        BigDecimal minutes = num(seconds).divide(new BigDecimal(60), 0, RoundingMode.CEILING);
        BigDecimal over = minutes.subtract(num(price.getBasic_time()));
        BigDecimal total = num(price.getPrice());
        // For example, 600 s is 10 minutes. With basic_time 5, price 8 and time_price 1, the total
        // is 8 + 5 × 1 = 13.
        if (over.signum() > 0) {
            total = total.add(over.multiply(num(price.getTime_price())));
        }
        return round2(total);
    }

    /**
     * An order status as text.
     */
    public static String getPtOrderStutus(String status) {
        if (status == null) {
            // A null status gives an empty label.
            return "";
        }
        switch (status) {
            case "0":
                return "待接单";
            case "1":
                return "已接单";
            case "4":
                return "客户已取消";
            case "5":
                return "管理员已取消";
            case "8":
                return "用户已支付";
            case "10":
                return "已完成";
            default:
                // Any code not listed above, including an unknown one, shows as in progress.
                return "进行中";
        }
    }

    /**
     * Continuous, high-accuracy fixes with address, every interval ms.
     */
    public static AMapLocationClientOption getdefLocationOption(long interval) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode combines GPS with network positioning.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(interval);
        option.setNeedAddress(true);
        // Continuous mode keeps delivering fixes until the client that uses this option is
        // stopped.
        option.setOnceLocation(false);
        return option;
    }

    /*---------------- status check ----------------*/

    private static final String TIP_COLOR = "#4a4a4a";
    private static final String OK_COLOR = "#1aad19";
    private static final String BAD_COLOR = "#e64340";

    /**
     * The status-check view: what going on duty rests on (network, GPS, the sync connection, the
     * knight's id and work state), with a close button calling onClose.
     */
    public static View getJiance(Context context, String knight_id, final View.OnClickListener onClose) {
        // Inflated without a parent, so layout params on the root of view_jiance take effect only
        // once the caller adds the view to a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.view_jiance, null);
        TextView net = (TextView) view.findViewById(R.id.jiance_net);
        TextView gps = (TextView) view.findViewById(R.id.jiance_gps);
        final TextView sync = (TextView) view.findViewById(R.id.jiance_sync);
        TextView knight = (TextView) view.findViewById(R.id.jiance_knight);
        TextView state = (TextView) view.findViewById(R.id.jiance_state);

        // The network, GPS, id and state lines are read once, when the view is built, and do not
        // refresh afterwards.
        boolean netok = NetworkUtil.isNetAvailable(context);
        uptvforhtml(net, "网络连接：", netok ? "正常" : "未连接", TIP_COLOR, netok ? OK_COLOR : BAD_COLOR);
        boolean gpsok = NetworkUtil.isGPSEnabled(context);
        uptvforhtml(gps, "GPS定位：", gpsok ? "已开启" : "未开启", TIP_COLOR, gpsok ? OK_COLOR : BAD_COLOR);

        // A null id, an empty id and "0" all count as not logged in.
        boolean idok = knight_id != null && !knight_id.equals("") && !knight_id.equals("0");
        uptvforhtml(knight, "骑士编号：", idok ? knight_id : "未登录", TIP_COLOR, idok ? OK_COLOR : BAD_COLOR);

        // getValue gives "" when is_offline was never saved, which shows the same as 4. Any code
        // not listed below shows as busy, in green.
        String is_offline = getValue(context, "is_offline");
        String statetext;
        String statecolor;
        switch (is_offline) {
            case "0":
                statetext = "接单中";
                statecolor = OK_COLOR;
                break;
            case "5":
                statetext = "已下线";
                statecolor = BAD_COLOR;
                break;
            case "4":
            case "":
                statetext = "休息中";
                statecolor = BAD_COLOR;
                break;
            default:
                statetext = "忙碌中";
                statecolor = OK_COLOR;
                break;
        }
        uptvforhtml(state, "工作状态：", statetext, TIP_COLOR, statecolor);

        // This placeholder stays until the listener answers; it remains if no answer ever comes.
        uptvforhtml(sync, "同步连接：", "检测中...", TIP_COLOR, TIP_COLOR);
        // One reading of .info/connected; the listener leaves as soon as it has answered.
        final SyncReference[] ref = new SyncReference[1];
        // One-element arrays let the anonymous listener and the close handler share and change
        // these values, because captured locals must be final.
        final boolean[] answered = new boolean[1];
        final ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A null snapshot or null value counts as disconnected, and the check also avoids
                // unboxing a null Boolean.
                boolean connected = dataSnapshot != null && dataSnapshot.getValue() != null
                        && dataSnapshot.getValue(Boolean.class);
                uptvforhtml(sync, "同步连接：", connected ? "正常" : "已断开", TIP_COLOR, connected ? OK_COLOR : BAD_COLOR);
                answered[0] = true;
                // ref is still null if the listener fires during addconnectedlistener itself. The
                // answered flag covers that case once the call returns.
                if (ref[0] != null) {
                    ref[0].removeEventListener(this);
                }
            }

            @Override
            public void onCancelled(SyncError syncError) {
                // A cancelled listener shows disconnected but leaves answered false, so closing
                // the view still removes it.
                uptvforhtml(sync, "同步连接：", "已断开", TIP_COLOR, BAD_COLOR);
            }
        };
        try {
            ref[0] = WilddogController.getInstance().addconnectedlistener(listener);
            // The answer came synchronously while ref was still unset, so the listener is removed
            // here instead.
            if (answered[0]) {
                ref[0].removeEventListener(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to register shows disconnected. ref may then be null, and close skips
            // the removal.
            uptvforhtml(sync, "同步连接：", "已断开", TIP_COLOR, BAD_COLOR);
        }

        view.findViewById(R.id.jiance_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a listener that has not answered is still registered and needs removing.
                if (ref[0] != null && !answered[0]) {
                    ref[0].removeEventListener(listener);
                }
                if (onClose != null) {
                    onClose.onClick(v);
                }
            }
        });
        return view;
    }
}
