// Stand-in for Wilddog's com.wilddog.client.OnDisconnect (the SDK is not served by any registry).
package com.wilddog.client;

/**
 * Work the server would do when this client disconnects. The tree lives in this process, which
 * never disconnects from it, so the work is only registered.
 */
public class OnDisconnect {

    OnDisconnect() {
    }

    public void removeValue() {
    }
}
