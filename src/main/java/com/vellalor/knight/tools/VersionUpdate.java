package com.vellalor.knight.tools;

import com.vellalor.knight.presenter.VersionUpdateImpl;

/**
 * Starts the download of a new version through the calling screen's download service.
 */
public class VersionUpdate {

    public static void checkVersion(VersionUpdateImpl versionUpdate, String appUrl, String title, String appName) {
        versionUpdate.bindService(appUrl, title, appName);
    }
}
