// Stand-in for Wilddog's com.wilddog.wildgeo.GeoLocation (the SDK is not served by any registry).
package com.wilddog.wildgeo;

/**
 * A point in degrees.
 */
public class GeoLocation {

    public final double latitude;
    public final double longitude;

    public GeoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
