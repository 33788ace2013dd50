// Stand-in for Wilddog's com.wilddog.client.WilddogSync (the SDK is not served by any registry).
package com.wilddog.client;

import com.wilddog.wilddogcore.WilddogApp;

import java.util.Collections;

/**
 * Entry to the sync tree of the current WilddogApp. The tree lives in this process and stands in
 * for both the sync server and its client.
 */
public class WilddogSync {

    private static WilddogSync instance;

    private final WilddogApp app;
    private final SyncTree tree;

    private WilddogSync(WilddogApp app) {
        this.app = app;
        this.tree = new SyncTree(app == null ? "" : app.getOptions().getSyncUrl());
    }

    public static synchronized WilddogSync getInstance() {
        WilddogApp app = WilddogApp.getInstance();
        if (instance == null || instance.app != app) {
            if (instance != null) {
                instance.tree.drop();
            }
            instance = new WilddogSync(app);
        }
        return instance;
    }

    public void goOffline() {
        tree.connect(false);
    }

    public void goOnline() {
        tree.connect(true);
    }

    public SyncReference getReference() {
        return new SyncReference(tree, Collections.<String>emptyList());
    }

    public SyncReference getReference(String path) {
        return getReference().child(path);
    }
}
