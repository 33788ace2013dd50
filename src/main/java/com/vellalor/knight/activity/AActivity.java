/*
 * Screen that binds a refresh layout and a list, reads the saved knight_id when its data is
 * initialised, and offers a back button that closes it. Its private request method posts the
 * knight_id, app name and company to the login URL. A result of "1" stores the whole reply under
 * "json" and parses it into a UserInfo; any other result shows the server's msg. The id has to be
 * read in initDatas before that request runs, because an empty id makes it show a login prompt
 * instead of posting.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.URLManager;
import com.vellalor.knight.view.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class AActivity extends BaseActivity {

    /**
     * Returns the layout resource this screen is bound to.
     */
    @Override
    protected int bindLayout() {
        return R.layout.a_activity;
    }

    @BindView(R.id.a_refresh)
    RefreshLayout  aSwipeLy;
    @BindView(R.id.a_list)
    ListView       aList;


    /**
     * Id read from FutileUtils storage under "knight_id". When it is empty there is no saved
     * login, and both initDatas and the request method show a login prompt.
     */
    private String knight_id = "";
    @Override
    protected void initDatas(Bundle savedInstanceState) {

        knight_id = FutileUtils.getValue(context, "knight_id");
        // An empty id only warns the user; the screen still stays open.
        if (knight_id.equals("")) {
            showMessage("无法获取用户信息,请先登录!");
        }
    }

    /**
     * Only the back button is wired here, so the switch has a single case.
     */
    @OnClick(R.id.a_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a_back:
                finish();
                break;
        }
    }

    /**
     * 密码修改
     */
    private void updatepassword(String npas) {


        // The network check comes first, so no request is built while offline and the user sees
        // the generic network error string.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            try {
                // An empty id skips the request and shows the login prompt instead.
                if (!knight_id.equals("")) {
                    RequestParams params = new RequestParams(this);
                    params.addFormDataPart("knight_id", knight_id);
                    params.addFormDataPart("appname", BuildConfig.APPNAME);
                    params.addFormDataPart("company", Constants.ComPany);
                    // Posts the form fields asynchronously. onStart shows the loading indicator
                    // and onFinish hides it again.
                    HttpRequest.post(URLManager.login, params, new BaseHttpRequestCallback<String>() {//访问网络
                        @Override
                        public void onStart() {
                            showloading();
                        }

                        @Override
                        protected void onSuccess(String jsonresult) {
                            try {
                                JSONObject obj = new JSONObject(jsonresult);
                                LogUtil.showELog(TAG, "获取用户数据" + obj.toString());
                                // Result "1" means success: the raw reply is cached under "json",
                                // then parsed with fastjson into a UserInfo. Other results show
                                // the msg field.
                                if (obj.getString("result").equals("1")) {
                                    FutileUtils.saveValue(context, "json", obj.toString());
                                    UserInfo userInfo  = JSON.parseObject(obj.toString(), UserInfo.class);
                                } else {
                                    String message = obj.getString("msg");
                                    showMessage(message);
                                }
                            } catch (JSONException e) {
                                // A reply that is not JSON, or that lacks "result" or "msg", lands
                                // here and shows the JSON error string.
                                e.printStackTrace();
                                showMessage(getResources().getString(R.string.jsonerr));
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            showMessage(getResources().getString(R.string.httperr));
                        }

                        @Override
                        public void onFinish() {
                            dismissloading();

                        }
                    });
                } else {
                    showMessage("无法获取用户信息,请先登录!");
                }
            } catch (Exception e) {
                // Any other exception thrown while building or sending the request ends here and
                // asks the user to log in again.
                e.printStackTrace();
                showMessage("获取用户信息失败,请重新登录!");
            }
        }
    }
}
