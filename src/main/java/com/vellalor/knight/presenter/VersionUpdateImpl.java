package com.vellalor.knight.presenter;

/**
 * A screen that runs the new version's download (VersionUpdate.checkVersion hands it over).
 */
public interface VersionUpdateImpl {
    void bindService(String appUrl, String title, String appName);
}
