/*
 * Downloads one file over HTTP on a background thread; on success it records the file's path and
 * opens the system installer. A client binds with the url and name extras, gets the service
 * through DownloadBinder, then calls setOnProgressListener, whose first call starts the download.
 * The worker streams into the files folder and posts progress once per whole percent and one
 * completion report. Both go through a main-thread Handler, so the listener and the install run on
 * the UI thread. A failed download deletes the partial file.
 */
package com.vellalor.knight.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.tools.FutileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 * Bound with the extras download_url and app_name; it saves the file as app_name + ".apk" in the
 * app's files folder (covered by @xml/file_paths), keeps its path under the pref "download.path",
 * and opens the package installer for it when done. Reports go to the listener on the main thread.
 */
public class DownloadService extends Service {
    /**
     * Handler on the main looper, through which the worker thread posts every report.
     */
    private final DownloadBinder binder = new DownloadBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    private String downloadUrl = "";
    private String appName = "";
    /**
     * Set on the first setOnProgressListener call and never reset, so setting the listener again
     * never starts a second download.
     */
    private boolean started = false;

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public interface OnProgressListener {
        /**
         * @param fraction 0..1
         */
        void onProgress(float fraction);

        void onComplete(boolean success, String message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A missing download_url makes new URL throw; the catch below reports that as a failed
        // download.
        downloadUrl = intent.getStringExtra("download_url");
        appName = intent.getStringExtra("app_name");
        return binder;
    }

    /**
     * The download starts once the listener is set, so no report is lost before the connection.
     */
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        if (!started) {
            started = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }
    }

    private void download() {
        File file = new File(getFilesDir(), appName + ".apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Only 2xx codes pass: 404 / 100 is 4, so a 404 fails the download.
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            // This is -1 when the server sends no length. Progress is then never reported, only
            // completion.
            long total = connection.getContentLength();
            long done = 0;
            int lastPercent = -1;
            byte[] buffer = new byte[8192];
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Reports only when the whole percent changes. For a 10,000,000-byte file
                        // that is about once per 100,000 bytes, at most 101 reports in all. done
                        // is a long, so done * 100 does not overflow.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(done / (float) total);
                        }
                    }
                }
            } finally {
                // Both streams are closed even when a read or write fails; the outer catch then
                // deletes the partial file.
                out.close();
                in.close();
            }
            postComplete(true, file);
        } catch (Exception e) {
            e.printStackTrace();
            // The file is still passed on, but the failure branch neither saves its path nor
            // installs it.
            file.delete();
            postComplete(false, file);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final float fraction) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(fraction);
                }
            }
        });
    }

    private void postComplete(final boolean success, final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    // The path is stored under download.path only after a complete, successful
                    // download.
                    FutileUtils.saveValue(DownloadService.this, "download.path", file.getAbsolutePath());
                    install(file);
                }
                // Checked when the post runs on the main thread, so a listener set to null before
                // then gets no report.
                if (onProgressListener != null) {
                    onProgressListener.onComplete(success, success ? "下载完成" : "下载失败,请稍后重试");
                }
            }
        });
    }

    private void install(File file) {
        // A FileProvider content URI under BuildConfig.ProviderURI lets the installer read a file
        // in the app's private folder. The read-grant flag below gives it that access.
        Uri uri = FileProvider.getUriForFile(this, BuildConfig.ProviderURI, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because a Service, not an Activity, starts the installer.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
