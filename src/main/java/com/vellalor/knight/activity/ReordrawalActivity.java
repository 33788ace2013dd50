/*
 * Shows the knight's balance and withdrawal rules, checks a typed withdrawal amount against that
 * balance and posts it to URLManager.driver_withdraw. The balance is read once from the saved user
 * json and kept in a field, and it is lowered locally when the server passes a withdrawal;
 * showbalance always prints that field. The payment values and minimum from the intent are only
 * passed on when the recharge screen is opened. The bill button opens the bill list.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.vellalor.knight.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户：余额、提现规则、提现申请，可去充值和查看明细
 */
public class ReordrawalActivity extends BaseActivity {
    @BindView(R.id.reordrawal_balance)
    TextView reordrawalBalance;
    @BindView(R.id.reordrawal_rule)
    TextView reordrawalRule;
    @BindView(R.id.reordrawal_amount)
    EditText reordrawalAmount;
    /**
     * These start empty but are replaced by intent extras, which may be null when the launcher
     * leaves them out; they are only forwarded to the recharge screen.
     */
    private String knight_id = "", wechat_pay = "", alipay = "", mini_charge = "";
    /**
     * Local copy of the account balance; it is both the limit for a withdrawal and what
     * showbalance prints.
     */
    private double balance = 0;

    @Override
    protected int bindLayout() {
        return R.layout.reordrawal_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        Intent intent = getIntent();
        wechat_pay = intent.getStringExtra("wechat_pay");
        alipay = intent.getStringExtra("alipay");
        mini_charge = intent.getStringExtra("mini_charge");
        String withdraw_model = intent.getStringExtra("withdraw_model");
        String withdraw_status = intent.getStringExtra("withdraw_status");
        // Nothing defines these two values: the model is shown as given, status "1" reads as
        // 可提现 and anything else as 暂停提现. The server decides whether a withdrawal passes.
        reordrawalRule.setText("提现方式:" + (withdraw_model == null ? "" : withdraw_model)
                + "\n提现状态:" + ("1".equals(withdraw_status) ? "可提现" : "暂停提现"));
        try {
            // Any failure here is caught and leaves the balance at 0, which then blocks every
            // withdrawal. Such failures include having no saved json, a missing saving value or a
            // non-numeric one.
            UserInfo userInfo = JSON.parseObject(FutileUtils.getValue(context, "json"), UserInfo.class);
            balance = Double.parseDouble(userInfo.getSaving());
        } catch (Exception e) {
            e.printStackTrace();
            balance = 0;
        }
        showbalance();
    }

    private void showbalance() {
        // The balance double is turned into text and passed to FutileUtils.getbignum along with 2,
        // and the result is framed by the balance label and 元.
        reordrawalBalance.setText("账户余额:" + FutileUtils.getbignum("" + balance, 2) + "元");
    }

    @OnClick({R.id.reordrawal_back, R.id.reordrawal_ok, R.id.reordrawal_recharge, R.id.reordrawal_bill})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reordrawal_back:
                finish();
                break;
            case R.id.reordrawal_recharge://去充值
                // Forwards the channel and minimum values received from the intent; this screen
                // stays open underneath.
                ActivityJumpControl.getInstance(activity).gotoRechargeActivity("recharge", wechat_pay, alipay, mini_charge);
                break;
            case R.id.reordrawal_bill://明细
                ActivityJumpControl.getInstance(activity).gotoMyBillActivity();
                break;
            case R.id.reordrawal_ok://提现
                showKeyboard(false);
                String amount = reordrawalAmount.getText().toString().trim();
                double money;
                try {
                    // Empty or non-numeric text throws, and the case ends with a message.
                    money = Double.parseDouble(amount);
                } catch (NumberFormatException e) {
                    showMessage("请输入正确的提现金额");
                    break;
                }
                if (money <= 0) {
                    showMessage("请输入正确的提现金额");
                    break;
                }
                // An amount equal to the balance is allowed: with a balance of 100, 100 passes and
                // 100.01 is refused.
                if (money > balance) {
                    showMessage("提现金额不能大于账户余额");
                    break;
                }
                // Both forms are passed on: the trimmed text is what gets posted, and the double
                // is what is subtracted from balance on success.
                withdraw(amount, money);
                break;
        }
    }

    /**
     * 提现
     */
    private void withdraw(String amount, final double money) {
        // When offline, nothing is posted and only the http error string shows.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("withdraw_amount", amount);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.driver_withdraw, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "提现>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // Only a pass reply changes the balance; for example, 100 minus 30 shows
                        // 70. The saved user json is not rewritten here, so reopening the screen
                        // reads the stored saving again.
                        balance = balance - money;
                        showbalance();
                        reordrawalAmount.setText("");
                    }
                    // The server's message is shown after both a pass and a refusal, so its text
                    // is what tells the user which happened.
                    String message = obj.getString("message");
                    showMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when result or message is missing from the reply.
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure shows only the generic http error and leaves the balance and the
                // amount field unchanged.
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                // dismissloading runs after both success and failure, pairing with showloading in
                // onStart.
                dismissloading();
            }
        });
    }
}
