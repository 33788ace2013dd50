/*
 * Looks up this app's own PackageInfo from the package manager with no extra flags, so callers can
 * read its version fields.
 */
package com.vellalor.knight.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's package information.
 */
public class APPUtil {

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the lookup fails, the stack trace is printed and callers get null, so they must
            // check the result.
            return null;
        }
    }
}
