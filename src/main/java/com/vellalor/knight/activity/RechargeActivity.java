/*
 * Lets the knight top up the account. It shows the minimum amount taken from the launching intent,
 * lets the user pick the WeChat or Alipay channel, checks the typed amount and posts it with the
 * knight id and channel to URLManager.driver_charge. selectpaytype keeps pay_type and the two
 * channel views in step, and recharge reads pay_type when it builds the form, so the last channel
 * tapped is the one sent. The server's reply decides what rechargeResult shows and whether the
 * screen closes.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值：金额（不低于最低充值金额）与支付方式，提交后显示服务器的支付结果
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.recharge_amount)
    EditText rechargeAmount;
    @BindView(R.id.recharge_minitip)
    TextView rechargeMinitip;
    @BindView(R.id.recharge_wechat)
    TextView rechargeWechat;
    @BindView(R.id.recharge_alipay)
    TextView rechargeAlipay;
    @BindView(R.id.recharge_result)
    TextView rechargeResult;
    /**
     * knight_id comes from saved values, mini_charge from the intent (empty when absent), and
     * pay_type starts as wechat; all three are read again when the form is posted.
     */
    private String knight_id = "", mini_charge = "", pay_type = "wechat";

    @Override
    protected int bindLayout() {
        return R.layout.recharge_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        mini_charge = getIntent().getStringExtra("mini_charge");
        // Guarding against null here lets the later equals and parseDouble calls run without their
        // own null checks; an empty value then shows as 0 in the tip.
        if (mini_charge == null) {
            mini_charge = "";
        }
        rechargeMinitip.setText("最低充值金额:" + (mini_charge.equals("") ? "0" : mini_charge) + "元");
        // Selecting wechat at start makes the highlighted view match the default pay_type.
        selectpaytype("wechat");
    }

    @OnClick({R.id.recharge_back, R.id.recharge_wechat, R.id.recharge_alipay, R.id.recharge_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recharge_back:
                finish();
                break;
            case R.id.recharge_wechat:
                selectpaytype("wechat");
                break;
            case R.id.recharge_alipay:
                selectpaytype("alipay");
                break;
            case R.id.recharge_ok:
                // Hides the keyboard before validating so it does not cover the toast for a
                // rejected amount.
                showKeyboard(false);
                String amount = rechargeAmount.getText().toString().trim();
                double money;
                try {
                    // Empty or non-numeric text throws here, and the handler shows a message and
                    // stops; the break inside the catch leaves the switch case.
                    money = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    showMessage("请输入正确的充值金额");
                    break;
                }
                // A missing or unparseable minimum falls back to 0, which leaves only the positive
                // check below. With mini_charge "10", input "5" fails the minimum check and "10"
                // passes.
                double mini = 0;
                try {
                    mini = Double.parseDouble(mini_charge);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (money <= 0) {
                    showMessage("请输入正确的充值金额");
                    break;
                }
                if (money < mini) {
                    showMessage("充值金额不能低于" + mini_charge + "元");
                    break;
                }
                // The trimmed text is sent as typed rather than the parsed double, so "10.50"
                // reaches the server as "10.50".
                recharge(amount);
                break;
        }
    }

    /**
     * Sets pay_type and marks only the matching channel view as selected, giving it the first
     * color and the other view the second. Any type other than these two leaves both views
     * unselected.
     */
    private void selectpaytype(String type) {
        pay_type = type;
        rechargeWechat.setSelected(type.equals("wechat"));
        rechargeWechat.setTextColor(type.equals("wechat") ? 0xfffb8b2f : 0xff4a4a4a);
        rechargeAlipay.setSelected(type.equals("alipay"));
        rechargeAlipay.setTextColor(type.equals("alipay") ? 0xfffb8b2f : 0xff4a4a4a);
    }

    /**
     * 充值
     */
    private void recharge(String amount) {
        // Without a network the request is skipped and only the http error string is shown.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        // RequestParams is built with this activity; appname and company are fixed values sent
        // with every recharge.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("amount", amount);
        params.addFormDataPart("pay_type", pay_type);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        // The callback runs showloading in onStart and dismissloading in onFinish, so the loading
        // view covers the request whether it succeeds or fails.
        HttpRequest.post(URLManager.driver_charge, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "充值>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // On pay_status "1" the result text is set and the screen closes at once,
                        // so the toast is the lasting sign of success.
                        if (obj.getString("pay_status").equals("1")) {//已支付
                            rechargeResult.setText("充值成功");
                            showMessage("充值成功");
                            finish();
                        } else {//未支付
                            // Any other pay_status keeps the screen open and shows the server's
                            // message with an unpaid prefix, leaving the amount in place for
                            // another try.
                            String message = obj.getString("message");
                            rechargeResult.setText("未支付:" + message);
                            showMessage(message);
                        }
                    } else {
                        // When result is not pass, the server's message alone is shown in the
                        // result view and as a toast.
                        String message = obj.getString("message");
                        rechargeResult.setText(message);
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    // Reached by a reply that is not JSON and also by one that lacks result,
                    // pay_status or message.
                    e.printStackTrace();
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A network failure shows the same http error string as the offline check, without
                // the error code or msg.
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                dismissloading();
            }
        });
    }
}
