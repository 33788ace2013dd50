// Stand-in for Wilddog's com.wilddog.wildgeo.GeoQuery (the SDK is not served by any registry).
package com.wilddog.wildgeo;

import com.wilddog.client.DataSnapshot;
import com.wilddog.client.SyncError;
import com.wilddog.client.SyncReference;
import com.wilddog.client.ValueEventListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The keys of a WildGeo within a radius (km, great-circle distance) of a center. Each listener first
 * gets onKeyEntered for every key inside, then onGeoQueryReady, then entered / moved / exited as the
 * locations change or are removed; all on the main thread.
 */
public class GeoQuery {

    private static final double EARTH_RADIUS_KM = 6371.0;

    private final SyncReference reference;
    private final GeoLocation center;
    /**
     * Center and radius are fixed here, whereas WildGeo's GeoQuery can also be moved and resized
     * through setCenter and setRadius.
     */
    private final double radius;
    private final Map<GeoQueryEventListener, ValueEventListener> watchers = new HashMap<>();

    GeoQuery(SyncReference reference, GeoLocation center, double radius) {
        this.reference = reference;
        this.center = center;
        this.radius = radius;
    }

    public synchronized void addGeoQueryEventListener(final GeoQueryEventListener listener) {
        ValueEventListener watcher = new ValueEventListener() {
            private Map<String, GeoLocation> inside;

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Map<String, GeoLocation> now = within(dataSnapshot.getValue());
                boolean first = inside == null;
                Map<String, GeoLocation> before = first ? new HashMap<String, GeoLocation>() : inside;
                inside = now;
                for (String key : before.keySet()) {
                    if (!now.containsKey(key)) {
                        listener.onKeyExited(key);
                    }
                }
                for (Map.Entry<String, GeoLocation> entry : now.entrySet()) {
                    GeoLocation old = before.get(entry.getKey());
                    if (old == null) {
                        listener.onKeyEntered(entry.getKey(), entry.getValue());
                    } else if (old.latitude != entry.getValue().latitude || old.longitude != entry.getValue().longitude) {
                        listener.onKeyMoved(entry.getKey(), entry.getValue());
                    }
                }
                if (first) {
                    listener.onGeoQueryReady();
                }
            }

            @Override
            public void onCancelled(SyncError error) {
                listener.onGeoQueryError(error);
            }
        };
        watchers.put(listener, watcher);
        reference.addValueEventListener(watcher);
    }

    public synchronized void removeGeoQueryEventListener(GeoQueryEventListener listener) {
        ValueEventListener watcher = watchers.remove(listener);
        if (watcher != null) {
            reference.removeEventListener(watcher);
        }
    }

    /**
     * The keys under the WildGeo's path whose "l" lies within the radius.
     */
    private Map<String, GeoLocation> within(Object value) {
        Map<String, GeoLocation> found = new HashMap<>();
        if (!(value instanceof Map)) {
            return found;
        }
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            if (!(entry.getValue() instanceof Map)) {
                continue;
            }
            Object l = ((Map<?, ?>) entry.getValue()).get("l");
            if (!(l instanceof List) || ((List<?>) l).size() != 2
                    || !(((List<?>) l).get(0) instanceof Number) || !(((List<?>) l).get(1) instanceof Number)) {
                continue;
            }
            GeoLocation location = new GeoLocation(((Number) ((List<?>) l).get(0)).doubleValue(),
                    ((Number) ((List<?>) l).get(1)).doubleValue());
            if (distanceKm(center, location) <= radius) {
                found.put((String) entry.getKey(), location);
            }
        }
        return found;
    }

    private static double distanceKm(GeoLocation a, GeoLocation b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
