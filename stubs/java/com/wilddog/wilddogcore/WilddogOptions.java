// Stand-in for Wilddog's com.wilddog.wilddogcore.WilddogOptions (the SDK is not served by any registry).
package com.wilddog.wilddogcore;

/**
 * The sync URL of the app; here it only names the references (SyncReference.toString).
 */
public class WilddogOptions {

    private final String syncUrl;

    private WilddogOptions(String syncUrl) {
        this.syncUrl = syncUrl;
    }

    public String getSyncUrl() {
        return syncUrl;
    }

    public static class Builder {
        private String syncUrl;

        public Builder setSyncUrl(String syncUrl) {
            this.syncUrl = syncUrl;
            return this;
        }

        public WilddogOptions build() {
            return new WilddogOptions(syncUrl);
        }
    }
}
