package com.vellalor.knight.presenter;

import com.amap.api.location.AMapLocation;

/**
 * The page listener MyApplication hands every good location fix to.
 */
public interface LocationChangeListener {
    void LocationChanged(AMapLocation location);
}
