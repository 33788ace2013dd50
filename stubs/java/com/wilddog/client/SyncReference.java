// Stand-in for Wilddog's com.wilddog.client.SyncReference (the SDK is not served by any registry).
package com.wilddog.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A path in the in-memory sync tree. Listeners and completion callbacks run on the main thread.
 */
public class SyncReference {

    private final SyncTree tree;
    private final List<String> path;

    SyncReference(SyncTree tree, List<String> path) {
        this.tree = tree;
        this.path = path;
    }

    /**
     * The name may hold several levels separated by "/".
     */
    public SyncReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(SyncTree.split(pathString));
        return new SyncReference(tree, childPath);
    }

    /**
     * Fires with the current value now and again after every change of the value at this path.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        tree.listen(path, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        tree.listen(path, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        tree.unlisten(path, listener);
    }

    /**
     * Replaces the value at this path; null removes it.
     */
    public void setValue(Object value) {
        tree.set(path, value);
    }

    /**
     * Sets each key (which may be a path) below this path, leaving the other children as they are.
     */
    public void updateChildren(Map<String, Object> children) {
        tree.update(path, children);
    }

    public void removeValue() {
        tree.set(path, null);
    }

    public void removeValue(final CompletionListener listener) {
        removeValue();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, SyncReference.this);
            }
        });
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(tree.url.endsWith("/") ? tree.url.substring(0, tree.url.length() - 1) : tree.url);
        for (String name : path) {
            sb.append('/').append(name);
        }
        return sb.toString();
    }

    public interface CompletionListener {
        void onComplete(SyncError error, SyncReference ref);
    }
}
