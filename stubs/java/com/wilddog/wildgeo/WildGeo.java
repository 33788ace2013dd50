// Stand-in for Wilddog's com.wilddog.wildgeo.WildGeo (the SDK is not served by any registry).
package com.wilddog.wildgeo;

import com.wilddog.client.SyncReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Locations of keys stored under one sync path, each as {"l": [latitude, longitude]}.
 */
public class WildGeo {

    private final SyncReference reference;

    public WildGeo(SyncReference reference) {
        this.reference = reference;
    }

    /**
     * Replaces the key's node with its location.
     */
    public void setLocation(String key, GeoLocation location) {
        List<Object> l = new ArrayList<>();
        l.add(location.latitude);
        l.add(location.longitude);
        Map<String, Object> node = new HashMap<>();
        node.put("l", l);
        reference.child(key).setValue(node);
    }

    public GeoQuery queryAtLocation(GeoLocation center, double radius) {
        return new GeoQuery(reference, center, radius);
    }
}
