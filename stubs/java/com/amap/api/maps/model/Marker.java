package com.amap.api.maps.model;

/**
 * Stand-in for a marker on the AMap map: what AMap.addMarker was given, until remove().
 */
public class Marker {
    private final MarkerOptions options;
    private boolean removed = false;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }
}
