package com.amap.api.maps.model;


/**
 * Stand-in for a line on the AMap map: what AMap.addPolyline was given, until remove().
 */
public class Polyline {
    private final PolylineOptions options;
    private boolean removed = false;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
