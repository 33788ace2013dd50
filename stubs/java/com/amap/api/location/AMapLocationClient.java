// Stand-in for the AMap location device (see the class comment).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the AMap location SDK's client (the location device). It reads fixes from Android's
 * LocationManager, GPS and network providers, at the option's interval, starting with the last
 * known fix, and hands each one on as an AMapLocation with error code 0 and the Geocoder's name
 * for the place. Callbacks come on the main thread.
 */
public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener locationListener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started = false;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public AMapLocationClient(Context context) {
        Context appContext = context.getApplicationContext();
        this.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(appContext);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.locationListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // Fixes arrive in the providers' WGS-84 coordinates, while the AMap SDK reports GCJ-02
        // coordinates inside mainland China, so positions here can differ from the SDK's by
        // hundreds of metres.
        final Location last = gps == null || (network != null && network.getTime() > gps.getTime()) ? network : gps;
        if (last != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(last);
                }
            });
        }
        // Without location permission, LocationManager throws SecurityException here. The AMap
        // client instead reports a missing permission through the fix's error code.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0,
                androidListener, Looper.getMainLooper());
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, option.getInterval(), 0,
                androidListener, Looper.getMainLooper());
    }

    public void stopLocation() {
        started = false;
        locationManager.removeUpdates(androidListener);
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        AMapLocation amapLocation = new AMapLocation(location);
        if (option.isNeedAddress()) {
            amapLocation.setPoiName(placeName(location));
        }
        if (option.isOnceLocation()) {
            stopLocation();
        }
        if (locationListener != null) {
            locationListener.onLocationChanged(amapLocation);
        }
    }

    /**
     * The Geocoder's feature name for the place, or its first address line, or "".
     */
    private String placeName(Location location) {
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.getFeatureName() != null && !address.getFeatureName().isEmpty()) {
                    return address.getFeatureName();
                }
                if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                    return address.getAddressLine(0);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
