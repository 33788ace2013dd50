/*
 * Login screen: a background video plays, saved credentials and the assigned SIM number are
 * prefilled, and the phone is checked for a SIM. Tapping the login button validates in a fixed
 * order (account, then password, then network, then GPS), and login posts the credentials only
 * when every check passes. A "pass" reply stores the account, password, raw JSON and knight_id
 * locally, registers the knight as online through WilddogController, and opens the main screen.
 * Every other outcome shows a message and stays here.
 */
package com.vellalor.knight.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.WilddogController;
import com.vellalor.knight.tools.URLManager;
import com.vellalor.knight.view.CustomVideoView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.login_customvideo)
    CustomVideoView loginCustomvideo;
    @BindView(R.id.login_name)
    EditText loginName;
    @BindView(R.id.login_psw)
    EditText loginPsw;
    @BindView(R.id.sim_mess)
    TextView simMess;
    /**
     * Filled from saved values in initDatas and replaced by the trimmed text fields on each login
     * tap; login sends whatever these hold.
     */
    private String account = "";
    private String password = "";
    /**
     * Set once in initDatas from NetworkUtil.getTheAssignSim and sent with every login request.
     */
    private String sim = "";

    @Override
    protected int bindLayout() {
        return R.layout.login_activity;
    }

    @Override
    protected void initDatas(final Bundle savedInstanceState) {
        // Hides the status bar so the video fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initVideo();
        account = FutileUtils.getValue(context, "account");
        password = FutileUtils.getValue(context, "password");
        sim = NetworkUtil.getTheAssignSim(context);
        loginName.setText(account);
        loginPsw.setText(password);
        // The sim label is shown only when a value was found; an empty string leaves it untouched.
        if (!sim.equals("")) {
            simMess.setText("sim:" + sim);
        }
        // The return value is ignored; this call only serves the dialog it may show.
        getTheAssignSim();
    }


    /**
     * 播放视频
     */
    private void initVideo() {
        // The android.resource URI, built from the package name and the raw id, points the video
        // view at the video packaged in the app.
        loginCustomvideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_video));
        loginCustomvideo.start();
        loginCustomvideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Restarting from the completion callback makes the video loop; the volume is set
                // to zero first, so only the first play is heard.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.start();
            }
        });
    }

    @Override
    protected void onRestart() {
        // onStop stopped playback, so the video source is set and started again when the activity
        // returns to the foreground.
        initVideo();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Stops playback while the screen is hidden; onRestart starts it again.
        loginCustomvideo.stopPlayback();
        super.onStop();
    }

    /**
     * 检测Sim卡信息，未检测到时弹出提示
     *
     * @return 总是返回true
     */
    private boolean getTheAssignSim() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId needs the phone-state permission, and without it the platform throws
        // SecurityException; a null or empty value, as with no SIM, only shows the notice dialog.
        String imsi = tm.getSubscriberId();
        if (imsi == null || imsi.length() <= 0) {
            dialogdefault("温馨提示", "未检测到Sim卡信息。", "确定", "", null, null);
        }
        return true;
    }


    /**
     * Three ids are bound but only login_lg has a case; the back and menu ids fall to default and
     * only hide the keyboard.
     */
    @OnClick({R.id.login_lg, R.id.title_back, R.id.title_rightmenu})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.login_lg:
                // Because of trim, input made only of spaces counts as empty and triggers the hint
                // messages below.
                account = loginName.getText().toString().trim();
                password = loginPsw.getText().toString().trim();
                //密码验证
                if (TextUtils.isEmpty(account)) {
                    showMessage(getResources().getString(R.string.login_namehint));
                } else if (TextUtils.isEmpty(password)) {
                    showMessage(getResources().getString(R.string.login_pswhint));
                } else if (!NetworkUtil.isNetAvailable(context)) {
                    // Example: with account and password filled but no network, this dialog
                    // appears and login is not called; pressing "开启" opens the wireless settings.
                    dialogdefault("温馨提示", "您没有开启网络连接", "开启", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction("android.settings.WIRELESS_SETTINGS");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // If no activity handles the wireless settings action, startActivity
                            // throws and the general settings screen is tried; a second failure is
                            // only logged.
                            try {
                                startActivity(intent); // 直接跳转到网络设置界面
                            } catch (Exception ex) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent); // 直接跳转到详细设置界面
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, null);

                } else if (!NetworkUtil.isGPSEnabled(context)) {
                    dialogdefault("温馨提示", "您的GPS没有开启，为了不影响您正常工作，请将GPS打开", "开启", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 转到手机设置界面，用户设置GPS
                            Intent intent = new Intent();
                            // Same fallback as in the network dialog, starting from the location
                            // source settings screen.
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent); // 直接跳转到定位服务服务界面
                            } catch (Exception ex) {
                                intent.setAction(Settings.ACTION_SETTINGS);
                                try {
                                    startActivity(intent); // 直接跳转到详细设置界面
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, null);
                } else {
                    login();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Checks the network again when the request is made and returns without sending if it is
        // down.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        // version_number, device and appname are fixed values; company comes from Constants.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("account", account);
        params.addFormDataPart("password", password);
        params.addFormDataPart("sim", sim);
        params.addFormDataPart("device", "android");
        params.addFormDataPart("version_number", "3.2.1");
        params.addFormDataPart("appname", "示例应用");
        params.addFormDataPart("company", Constants.ComPany);
        LogUtil.showELog(TAG, "URLManager.login>>>" + URLManager.login);
        HttpRequest.post(URLManager.login, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                // onStart and onFinish pair up the loading dialog, which is shown before the
                // request and dismissed after success or failure.
                LoginActivity.this.showloading("登录中...");
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "用户登录>>>" + obj);
                    // getString throws JSONException when a key is missing, so a reply without
                    // "result", a "pass" without "knight_id", or a failure without "message" ends
                    // in the catch below with the JSON error text; in the "pass" case nothing has
                    // been saved by then.
                    if (obj.getString("result").equals("pass")) {
                        String knight_id = obj.getString("knight_id");
                        FutileUtils.saveValue(context, "account", account);
                        FutileUtils.saveValue(context, "password", password);
                        FutileUtils.saveValue(context, "json", jsonresult);
                        FutileUtils.saveValue(context, "knight_id", knight_id);
                        // Parses the whole reply again with fastjson into UserInfo for the online
                        // registration below.
                        UserInfo userInfo = JSON.parseObject(obj.toString(), UserInfo.class);
                        //上线，是否是真人
                        try {
                            // Has its own try, so a failure while going online is only logged and
                            // the main screen still opens.
                            WilddogController.getInstance().uponlineIsshapeReal(knight_id, userInfo.getReal_weight(), userInfo.getIs_share_order());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        gotoMainAct("main", "", "", "", "");
                    } else {
                        String message = obj.getString("message");
                        // An empty message falls back to the generic network error text.
                        if (!message.equals(""))
                            showMessage(message);
                        else
                            showMessage(getResources().getString(R.string.httperr));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Every transport failure shows the same network error text, whatever the
                // errorCode.
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                LoginActivity.this.dismissloading();
            }
        });

    }

    /**
     * 跳转
     */
    private void gotoMainAct(String pagetype, String order_id, String price, String voucher_id, String voucher_credit) {
        // Only "main" is passed from this screen; the other parameters are empty strings.
        ActivityJumpControl.getInstance(activity).gotoMainActivity(pagetype, order_id, price, voucher_id, voucher_credit);
        // Finishing removes the login screen from the back stack, so Back from the main screen
        // does not return here.
        finish();
    }
}
