// Stand-in for Wilddog's com.wilddog.wildgeo.GeoQueryEventListener (the SDK is not served by any registry).
package com.wilddog.wildgeo;

import com.wilddog.client.SyncError;

public interface GeoQueryEventListener {
    void onKeyEntered(String key, GeoLocation location);

    void onKeyExited(String key);

    void onKeyMoved(String key, GeoLocation location);

    void onGeoQueryReady();

    void onGeoQueryError(SyncError error);
}
