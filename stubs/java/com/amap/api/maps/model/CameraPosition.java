package com.amap.api.maps.model;

/**
 * Stand-in for the AMap camera position: the centre and the zoom the map was last moved to.
 */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
