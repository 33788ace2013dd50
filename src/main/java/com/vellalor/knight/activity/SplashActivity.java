/*
 * Runs at launch: fades in the loading background, deletes a previously downloaded APK, then tries
 * to log in automatically with the account and password saved in preferences. Missing credentials,
 * no network, GPS off, a rejected login or a failed request send the user to the login screen. A
 * passing login saves the response and credentials, then either opens the main screen or, when the
 * server's version number differs from the installed version code, asks the server whether an
 * update exists. Accepting the update shows a progress dialog and starts a download whose progress
 * arrives through the bound download service. Both navigation helpers finish this activity after
 * starting the next screen.
 */
package com.vellalor.knight.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.VersionUpdateImpl;
import com.vellalor.knight.service.DownloadService;
import com.vellalor.knight.tools.APPUtil;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.VersionUpdate;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.tools.URLManager;
import com.vellalor.knight.view.NumberProgressBar;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements VersionUpdateImpl {
    @BindView(R.id.ll_loading_bg)
    LinearLayout llLoadingBg;
    //下载的Service的链接
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on this connection being passed to bindService only with an Intent
            // for DownloadService; binding it to any other service would throw ClassCastException
            // here.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = binder.getService();
            // Registers progress and completion callbacks on the service, so download state
            // reaches the dialog as the service reports it.
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float fraction) {
                    LogUtil.showELog(TAG, "下载进度：" + fraction);
                    // number_bar is set only once showupdatedialog has run, hence the null check.
                    if (number_bar != null) {
                        // The fraction is scaled by 100 and truncated, so 0.437 shows as 43.
                        number_bar.setProgress((int) (fraction * 100));
                    }
                }

                @Override
                public void onComplete(boolean success, String message) {
                    // Unbinds on both success and failure and clears the flag, so onDestroy does
                    // not unbind a second time; unbinding a connection that is no longer bound
                    // throws IllegalArgumentException.
                    if (isBindService) {
                        unbindService(conn);
                        isBindService = false;
                    }
                    if (success) {// 下载成功
                        //进度条置满
                        if (number_bar != null) {
                            number_bar.setProgress(100);
                        }
                        showMessage(message);
                        updatedialog.dismiss();
                    } else {
                        showMessage(message);
                        updatedialog.dismiss();
                        // On a failed download the user continues into the main screen with empty
                        // arguments rather than staying on the splash.
                        gotoMainAct("", "", "", "", "");
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    //下载服务的绑定
    private boolean isBindService;
    // 软件更新对话框
    private Dialog updatedialog = null;
    // 升级进度条
    private NumberProgressBar number_bar = null;
    /**
     * Filled in initDatas and read by login and checkUpdate; knight_id goes to both requests.
     */
    private String account = "", password = "", knight_id = "", sim = "";// 账号,密码,骑士id,SIM卡

    @Override
    protected int bindLayout() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        //如果是APP已经打开
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // When the launcher brings an already running task forward, this splash is redundant,
            // so it closes at once and skips the login sequence.
            finish();
            return;
        }
        //删除旧版本APK文件
        removeOldApk();
        // These keys are written again in login's success branch, so they hold the last
        // credentials the server accepted.
        account = FutileUtils.getValue(context, "account");
        password = FutileUtils.getValue(context, "password");
        knight_id = FutileUtils.getValue(context, "knight_id");
        sim = NetworkUtil.getTheAssignSim(context);
        // Fades the background from 20% to full opacity over two seconds; the login starts at once
        // and does not wait for the animation.
        AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
        animation.setDuration(2000);
        llLoadingBg.startAnimation(animation);
        dologin();
    }

    /**
     * Empty on purpose: Back does nothing while the splash decides where to go.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Releases the download binding if the activity is destroyed before the download
        // completes.
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
        }
        super.onDestroy();
    }

    private void dologin() {
        // TextUtils.isEmpty treats null as empty, so auto-login is tried only when both saved
        // values are non-empty.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(account)) {
            gotoLoginAct();
        } else {
            login();
        }
    }

    //删除之前的下载文件
    private void removeOldApk() {
        // Only a regular file at the stored path is deleted; directories and missing files are
        // left alone.
        String path = FutileUtils.getValue(context, "download.path");
        File file = new File(path);
        LogUtil.showELog(TAG, "老APK的存储路径 =" + path);
        if (file != null && file.exists() && file.isFile()) {
            file.delete();
            LogUtil.showELog(TAG, "存储器内存在老APK，进行删除操作");
        }
    }

    /**
     * VersionUpdateImpl overload: passes URL, title and app name to DownloadService as extras and
     * binds with BIND_AUTO_CREATE so the service is created if needed; the result records whether
     * an unbind is owed later.
     */
    @Override
    public void bindService(String appUrl, String title, String appName) {
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_url", appUrl);
        intent.putExtra("title", title);
        intent.putExtra("app_name", appName);
        isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    //软件更新
    private void checkUpdate() {
        // Hides the indicator left from login before onStart shows it again for this request.
        dismissloading();
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("version", APPUtil.getPackageInfo(this).versionCode);
        params.addFormDataPart("client", "android");
        HttpRequest.post(URLManager.get_version, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                LogUtil.showELog(TAG, "检测更新" + jsonresult);
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    // A result of "pass" means an update is offered with an updateurl; any other
                    // result goes to the main screen, and a missing key makes getString throw
                    // JSONException, which also ends at the main screen.
                    if (obj.getString("result").equals("pass")) {// 成功
                        final String updateurl = obj.getString("updateurl");
                        dialogdefault("温馨提示!", "发现新版本!", "去下载!", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = "麒麟出行正在更新";
                                String packagename = "com.vellalor.knight";
                                // Splits the package name at dots (turned into commas first). When
                                // the third segment is knight the name becomes knight, an
                                // underscore and the second segment; otherwise it is second_third.
                                // A name with two or fewer segments is kept whole.
                                String[] strs = packagename.replace(".", ",").split(",");
                                String tempname = "com.vellalor.knight";
                                if (strs.length > 2) {
                                    String one = strs[2].equals("knight") ? "knight" : strs[1];
                                    String two = strs[2].equals("knight") ? strs[1] : strs[2];
                                    tempname = one + "_" + two;
                                }
                                // Shown before the download starts, so progress callbacks find
                                // number_bar already set.
                                showupdatedialog(title);
                                VersionUpdate.checkVersion(SplashActivity.this, updateurl, title, tempname);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoMainAct("", "", "", "", "");
                            }
                        });
                    } else {
                        gotoMainAct("", "", "", "", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    gotoMainAct("", "", "", "", "");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed update check is not fatal: the user is told and still reaches the main
                // screen.
                showMessage(getResources().getString(R.string.httperr));
                gotoMainAct("","","","","");
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }

    //显示下载进度
    private void showupdatedialog(String title) {
        // Not cancelable, including by outside touches, so the user cannot dismiss it; onComplete
        // closes it.
        updatedialog = new Dialog(context, R.style.myDialog_style);
        updatedialog.setContentView(R.layout.dialog_update);
        updatedialog.setCancelable(false);
        updatedialog.setCanceledOnTouchOutside(false);
        number_bar = (NumberProgressBar) updatedialog.findViewById(R.id.number_bar);
        TextView progress_title = (TextView) updatedialog.findViewById(R.id.progress_title);
        progress_title.setText(title);
        updatedialog.show();
    }


    /**
     * 使用保存的账号密码自动登录
     */
    private void login() {
        // Auto-login needs both a network connection and GPS; lacking either, the user goes to the
        // manual login screen.
        if (!NetworkUtil.isNetAvailable(context)) {
            gotoLoginAct();
        } else if (!NetworkUtil.isGPSEnabled(context)) {
            gotoLoginAct();
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("account", account);
            params.addFormDataPart("password", password);
            params.addFormDataPart("sim", sim);
            params.addFormDataPart("device", "android");
            params.addFormDataPart("version_number", "3.2.1");
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.login, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "登录" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            // The response and credentials are saved only after the server accepts
                            // them, so the next launch retries with values that worked.
                            FutileUtils.saveValue(context, "json", jsonresult);
                            FutileUtils.saveValue(context, "account", account);
                            FutileUtils.saveValue(context, "password", password);
                            UserInfo userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                            // Wrapped on its own so an exception in this controller call is logged
                            // without stopping navigation.
                            try {
                                WilddogController.getInstance().uponlineIsshapeReal(knight_id, userInfo.getReal_weight(), userInfo.getIs_share_order());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // When the server's version number matches the installed version code,
                            // the update check is skipped.
                            if (userInfo.getVersion_number().equals(APPUtil.getPackageInfo(SplashActivity.this).versionCode)) {
                                gotoMainAct("", "", "", "", "");
                            } else {//检测软件更新
                                checkUpdate();
                            }
                        } else {
                            gotoLoginAct();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unparseable login JSON is shown as an error and treated like a rejected
                        // login.
                        showMessage(getResources().getString(R.string.jsonerr));
                        gotoLoginAct();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                    // The loading indicator is dismissed before navigating, because onFinish does
                    // nothing here.
                    dismissloading();
                    gotoLoginAct();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void gotoLoginAct() {
        // Dismisses loading before navigating so no indicator is left over; finish removes the
        // splash from the back stack.
        dismissloading();
        ActivityJumpControl.getInstance(activity).gotoLoginActivity();
        finish();
    }

    //进入主界面
    private void gotoMainAct(String pagetype, String order_id, String price, String voucher_id, String voucher_credit) {
        // The five arguments are forwarded unchanged; every call in this class passes empty
        // strings.
        dismissloading();
        ActivityJumpControl.getInstance(activity).gotoMainActivity(pagetype, order_id, price, voucher_id, voucher_credit);
        finish();
    }
}
