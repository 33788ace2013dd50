// Stand-in for Wilddog's com.wilddog.client.ValueEventListener (the SDK is not served by any registry).
package com.wilddog.client;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(SyncError error);
}
