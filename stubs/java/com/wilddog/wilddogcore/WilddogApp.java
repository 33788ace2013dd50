// Stand-in for Wilddog's com.wilddog.wilddogcore.WilddogApp (the SDK is not served by any registry).
package com.wilddog.wilddogcore;

import android.content.Context;

import com.wilddog.client.WilddogSync;

/**
 * Each initializeApp starts a fresh in-memory sync tree and drops every listener of the previous one.
 */
public class WilddogApp {

    private static volatile WilddogApp current;

    private final WilddogOptions options;

    private WilddogApp(WilddogOptions options) {
        this.options = options;
    }

    public static WilddogApp initializeApp(Context context, WilddogOptions options) {
        current = new WilddogApp(options);
        WilddogSync.getInstance();
        return current;
    }

    /**
     * The app of the last initializeApp, or null before the first.
     */
    public static WilddogApp getInstance() {
        return current;
    }

    public WilddogOptions getOptions() {
        return options;
    }
}
