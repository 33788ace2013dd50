package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for a line on the AMap map: what AMap.addPolyline was given, until remove().
 */
public class Polyline {
    private final PolylineOptions options;
    private boolean removed = false;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
