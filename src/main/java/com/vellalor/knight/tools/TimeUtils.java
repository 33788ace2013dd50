package com.vellalor.knight.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as text.
 */
public class TimeUtils {

    /**
     * Now, in the given pattern.
     */
    public static String getdata(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Elapsed seconds as "HH:mm:ss" (the running queue timer).
     */
    public static String FormatTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * A duration in seconds as "N小时M分钟" ("M分钟" under an hour, "S秒" under a minute).
     */
    public static String FormatTime2(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return h + "小时" + m + "分钟";
        }
        if (m > 0) {
            return m + "分钟";
        }
        return s + "秒";
    }

    /**
     * Rewrites a date from one pattern to another; a date that does not parse is returned as it is.
     */
    public static String datetoDate(String date, String inPattern, String outPattern) {
        if (date == null) {
            return "";
        }
        try {
            Date d = new SimpleDateFormat(inPattern, Locale.CHINA).parse(date);
            return new SimpleDateFormat(outPattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" date in the given pattern.
     */
    public static String datetoDate(String date, String outPattern) {
        return datetoDate(date, "yyyy-MM-dd HH:mm:ss", outPattern);
    }
}
