/*
 * Reads device state through system services: whether an active network is connected, whether the
 * GPS provider is on, and the SIM subscriber id. Each check returns false or "" instead of failing
 * when its service is missing.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network, GPS and SIM checks.
 */
public class NetworkUtil {

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isGPSEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The SIM's subscriber id, "" when there is none or it may not be read.
     */
    public static String getTheAssignSim(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Reading the subscriber id needs the phone-state permission. Without it, a
                // SecurityException is caught below and "" is returned.
                String sim = tm.getSubscriberId();
                if (sim != null) {
                    return sim;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }
}
