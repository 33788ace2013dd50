package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's fix: an Android Location plus the SDK's error code and POI
 * name. AMapLocationClient makes one from each LocationManager fix, with error code 0 and, where
 * the Geocoder knows the place, its name (else "").
 */
public class AMapLocation extends Location {
    private int errorCode = 0;
    private String poiName = "";

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * 0 means a good fix.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getPoiName() {
        return poiName;
    }

    void setPoiName(String poiName) {
        this.poiName = poiName;
    }
}
