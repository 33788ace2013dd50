// Stand-in for the Wilddog sync server and its client's cache (the SDK is not served by any registry):
// one in-memory tree per WilddogApp.
package com.wilddog.client;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Holds the values (nested maps with String, Long, Double, Boolean and List leaves; no empty maps)
 * and the value listeners. Writes may come from any thread; listeners are called on the main thread.
 * ".info/connected" is true unless the client has gone offline.
 */
final class SyncTree {

    final String url;

    private Object root;
    private final Map<String, Object> info = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    SyncTree(String url) {
        this.url = url == null ? "" : url;
        info.put("connected", true);
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean single;
        boolean active = true;

        Registration(List<String> path, ValueEventListener listener, boolean single) {
            this.path = path;
            this.listener = listener;
            this.single = single;
        }
    }

    static List<String> split(String path) {
        List<String> names = new ArrayList<>();
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
        return names;
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean single) {
        Registration registration = new Registration(path, listener, single);
        registrations.add(registration);
        deliver(registration, copy(valueAt(path)));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.active = false;
                it.remove();
            }
        }
    }

    synchronized void drop() {
        for (Registration registration : registrations) {
            registration.active = false;
        }
        registrations.clear();
    }

    /** goOffline / goOnline: ".info/connected" and its listeners follow. */
    synchronized void connect(boolean connected) {
        info.put("connected", connected);
        for (Registration registration : new ArrayList<>(registrations)) {
            if (!registration.single && !registration.path.isEmpty() && registration.path.get(0).equals(".info")) {
                deliver(registration, copy(valueAt(registration.path)));
            }
        }
    }

    synchronized void set(List<String> path, Object value) {
        write(Collections.singletonList(path), Collections.singletonList(normalize(value)));
    }

    synchronized void update(List<String> path, Map<String, Object> children) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> entry : children.entrySet()) {
            List<String> childPath = new ArrayList<>(path);
            childPath.addAll(split(entry.getKey()));
            paths.add(childPath);
            values.add(normalize(entry.getValue()));
        }
        write(paths, values);
    }

    /**
     * Applies the writes, then notifies each value listener whose value they changed.
     */
    private void write(List<List<String>> paths, List<Object> values) {
        List<Registration> touched = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration registration : registrations) {
            if (!registration.single && related(registration.path, paths)) {
                touched.add(registration);
                before.add(copy(valueAt(registration.path)));
            }
        }
        for (int i = 0; i < paths.size(); i++) {
            List<String> path = paths.get(i);
            if (!path.isEmpty() && path.get(0).equals(".info")) {
                continue;
            }
            root = put(root, path, 0, values.get(i));
        }
        for (int i = 0; i < touched.size(); i++) {
            Object now = valueAt(touched.get(i).path);
            if (!Objects.equals(before.get(i), now)) {
                deliver(touched.get(i), copy(now));
            }
        }
    }

    private static boolean related(List<String> listened, List<List<String>> written) {
        for (List<String> path : written) {
            int n = Math.min(listened.size(), path.size());
            if (listened.subList(0, n).equals(path.subList(0, n))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<String, Object>();
        String name = path.get(i);
        Object child = put(map.get(name), path, i + 1, value);
        if (child == null) {
            map.remove(name);
        } else {
            map.put(name, child);
        }
        return map.isEmpty() ? null : map;
    }

    private Object valueAt(List<String> path) {
        Object node = root;
        int i = 0;
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            node = info;
            i = 1;
        }
        for (; node != null && i < path.size(); i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
        }
        return node;
    }

    private void deliver(final Registration registration, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (SyncTree.this) {
                    if (!registration.active) {
                        return;
                    }
                    if (registration.single) {
                        registration.active = false;
                        registrations.remove(registration);
                    }
                }
                registration.listener.onDataChange(snapshot);
            }
        });
    }

    /**
     * The stored form of a value written by a caller; null for nothing (null, or an empty map or list).
     */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) {
            return value;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(normalize(item));
            }
            return list.isEmpty() ? null : list;
        }
        // Any other object is refused here. The Wilddog SDK, like Firebase's, writes a plain Java
        // object as a map of its public fields and getters.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), copy(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(copy(item));
            }
            return list;
        }
        return value;
    }
}
