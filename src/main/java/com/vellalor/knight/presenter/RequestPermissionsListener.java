package com.vellalor.knight.presenter;

/**
 * Answer of BaseActivity.permissionRequests: true when the permission is granted.
 */
public interface RequestPermissionsListener {
    void PermissionRationale(boolean passRequestPermiss);
}
