package com.amap.api.maps.model;

/**
 * Stand-in for the AMap "my location" style: the accuracy circle's border width and fill colour.
 */
public class MyLocationStyle {
    private float strokeWidth = 1;
    private int radiusFillColor = 0x20000000;

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
