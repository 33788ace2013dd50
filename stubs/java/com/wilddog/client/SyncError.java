// Stand-in for Wilddog's com.wilddog.client.SyncError (the SDK is not served by any registry).
package com.wilddog.client;

/**
 * The in-memory tree never fails, so nothing here reports one; the type is in the callbacks' signatures.
 */
public class SyncError {

    private final String message;

    SyncError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SyncError: " + message;
    }
}
