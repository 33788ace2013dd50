/*
 * Wraps android.util.Log so error and debug lines print only when BuildConfig.LOG_DEBUG is true.
 */
package com.vellalor.knight.tools;

import android.util.Log;

import com.vellalor.knight.BuildConfig;

/**
 * Logging, quiet unless BuildConfig.LOG_DEBUG.
 */
public class LogUtil {

    public static void showELog(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // Prefixing "" turns a null msg into the text "null".
            Log.e(tag, "" + msg);
        }
    }

    public static void showDLog(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, "" + msg);
        }
    }
}
