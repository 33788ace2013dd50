/*
 * Builds and submits a same-city delivery order (knight_type "4") for a route passed in by the
 * caller. initDatas parses the route from the "linemess" extra, picks the share or custom price
 * list by the "type" extra, and keeps the tier marked current. A watcher on the weight field
 * copies the text into knight_weight and calls calculationknightcharge, which fills weight_charge,
 * knight_charge and the fee label. The submit button runs cityordmess, which validates the fields
 * in a fixed order and passes a form to getPTcity_order. getPTcity_order posts the form; on a
 * "pass" result it caches the returned order under its id, opens the order screen for that id and
 * closes this screen.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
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
import com.vellalor.knight.entity.Price;
import com.vellalor.knight.entity.Route_Lines;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.URLManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同城快递填写订单信息
 */

public class FillinCityOrdActivity extends BaseActivity {
    /**
     * Parsed from the "linemess" extra; it supplies the route id, the coordinates and the price
     * lists.
     */
    private Route_Lines route_lines;
    private String knight_id = "";
    /**
     * Stays null when no tier matches; the fee is then never computed and both charges are sent as
     * "0".
     */
    private Price currentprice = null;
    /**
     * Holds the total as text, for example "15.0", because it is sent as a form value and shown in
     * the label.
     */
    private String knight_charge = "0";//配送费
    private String weight_charge = "0";//重量费
    /**
     * knight_weight mirrors the weight field, with "0" meaning empty; real_weight comes from the
     * stored login's allowed weight.
     */
    private String knight_weight = "0", real_weight = "0";
    /**
     * Any value other than 0 or 1 matches no case below, so pricestr stays "" and no tier is
     * chosen.
     */
    private int type = 0;//0 共享（零担）, 1 定制（整车）
    @BindView(R.id.fillincityord_weight)//重量
            EditText fillincityordWeight;
    @BindView(R.id.fillincityord_goodname)//货物名称
            EditText fillincityordGoodname;
    @BindView(R.id.fillincityord_sendname)//发货人姓名
            EditText fillincityordSendname;
    @BindView(R.id.fillincityord_sendphone)//发货人电话
            EditText fillincityordSendphone;
    @BindView(R.id.fillincityord_receivename)//收货人姓名
            EditText fillincityordReceivename;
    @BindView(R.id.fillincityord_receivephone)//收货人电话
            EditText fillincityordReceivephone;
    @BindView(R.id.fillincityord_bcxx)//补充信息
            EditText fillincityordBcxx;
    @BindView(R.id.fillincityord_psf)
    TextView fillincityordPsf;//送货费用

    @Override
    protected int bindLayout() {
        return R.layout.fillincityord_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {

        knight_id = FutileUtils.getValue(context, "knight_id");

        String loginjson = FutileUtils.getValue(context, "json");
        // The login JSON cached under "json" supplies allow_weight, which is sent as real_weight.
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        real_weight = userInfo.getAllow_weight();


        Intent intent = getIntent();
        String linemess = intent.getStringExtra("linemess");
        route_lines = JSON.parseObject(linemess, Route_Lines.class);
        type = intent.getIntExtra("type", 0);
        String pricestr = "";
        switch (type) {
            case 0:
                pricestr = route_lines.getKnight_share_price();//获取共享（零担）费用
                break;
            case 1:
                pricestr = route_lines.getKnight_price();//获取定制（整车）费用
                break;
        }
        if (!pricestr.equals("")) {
            List<Price> pricelist = JSON.parseArray(pricestr, Price.class);
            // The loop does not break, so if several tiers match, the last one in the list wins.
            for (int i = 0; i < pricelist.size(); i++) {
                Price pricept = pricelist.get(i);
                if (pricept.getKnight_type().equals("4")
                        && pricept.getIs_current_price().equals("1")) {
                    currentprice = pricept;
                }
            }
        }

        // The watcher is attached before the field is prefilled below, so setText fires it and the
        // basic weight flows into knight_weight and the fee.
        fillincityordWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field maps to "0", which cityordmess treats as no weight; other text is
                // stored exactly as typed.
                if (!editable.toString().equals("")) {
                    knight_weight = editable.toString();
                } else {
                    knight_weight = "0";
                }
                calculationknightcharge();
            }
        });

        if (currentprice != null) {
            fillincityordWeight.setText(currentprice.getBasic_weight());
        }
        // With no current tier this call changes nothing, and the label keeps its layout text.
        calculationknightcharge();
    }

    @OnClick({R.id.fillincityord_back, R.id.fillin_xiadan})
    public void onViewClicked(View view) {
        // The keyboard is hidden before either branch, so it is not left open after finish or
        // while a message shows.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.fillincityord_back:
                finish();
                break;
            case R.id.fillin_xiadan:
                cityordmess();
                break;
        }
    }

    /**
     * 计算配送费
     */
    private void calculationknightcharge() {
        if (currentprice != null) {
            // Double.parseDouble throws NumberFormatException if the tier's price is not numeric.
            double basic = Double.parseDouble(currentprice.getPrice());//基本配送费
            double wcharge = FutileUtils.getWeightMoney(knight_weight, currentprice);
            weight_charge = "" + wcharge;//总重量费
            // For example, a price of "10" and a weight fee of 5.0 give weight_charge "5.0" and
            // knight_charge "15.0"; concatenating a double always adds a decimal part.
            knight_charge = "" + (wcharge + basic);//总共
            fillincityordPsf.setText(Html.fromHtml(
                    "配送费:<font color='#36b3a2'>￥"
                            + knight_charge + "</font>"));
        }
    }

    /**
     * 下单
     */
    private void cityordmess() {
        String goodname = fillincityordGoodname.getText().toString();
        String sendname = fillincityordSendname.getText().toString();
        String sendphone = fillincityordSendphone.getText().toString();
        String receivename = fillincityordReceivename.getText().toString();
        String receivephone = fillincityordReceivephone.getText().toString();
        String remark = fillincityordBcxx.getText().toString();

        // The weight check compares strings, so only an empty field or the literal "0" is rejected
        // here.
        if (knight_weight.equals("0")) {
            showMessage("请填写物品重量");
        } else if (goodname.equals("")) {
            showMessage("请填写物品名称");
        } else if (sendname.equals("")) {
            showMessage("请填写发货人姓名");
        } else if (!FutileUtils.contentisphone(sendphone)) {
            showMessage("发货人电话输入不正确");
        } else if (receivename.equals("")) {
            showMessage("请填写收货人姓名");
        } else if (!FutileUtils.contentisphone(receivephone)) {
            showMessage("收货人电话输入不正确");
        } else {
            RequestParams params = new RequestParams(FillinCityOrdActivity.this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("knight_type", "4");
            params.addFormDataPart("sender_name", sendname);
            params.addFormDataPart("reciever_name", receivename);
            params.addFormDataPart("sender_phone", sendphone);
            params.addFormDataPart("reciever_phone", receivephone);
            params.addFormDataPart("good_name", goodname);
            params.addFormDataPart("good_weight", knight_weight);
            params.addFormDataPart("knight_charge", knight_charge);
            // subtotal repeats knight_charge, since the order has no other charges.
            params.addFormDataPart("subtotal", knight_charge);
            params.addFormDataPart("order_source", "1");
            params.addFormDataPart("remark", remark);
            // is_share_order is the inverse of type: type 1 (custom) sends "0" and anything else
            // sends "1".
            params.addFormDataPart("is_share_order", type == 1 ? "0" : "1");
            params.addFormDataPart("real_weight", real_weight);
            params.addFormDataPart("knight_route_id", route_lines.getId());
            params.addFormDataPart("start_time", "立即出发");
            params.addFormDataPart("house_number", "");
            params.addFormDataPart("weight_charge", weight_charge);
            params.addFormDataPart("sender_latitude", route_lines.getSender_lat());
            params.addFormDataPart("sender_longitude", route_lines.getSender_lng());
            params.addFormDataPart("reciever_latitude", route_lines.getReciever_lat());
            params.addFormDataPart("reciever_longitude", route_lines.getReciever_lng());
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            // The request uses the charges from the last calculationknightcharge run, which
            // follows every weight edit.
            getPTcity_order(params);
        }
    }

    /**
     * 同城货运下单(普通)
     */
    private void getPTcity_order(RequestParams params) {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            String orderurl = URLManager.knightcreatecity;
            LogUtil.showELog(TAG, "url>>>" + orderurl);
            LogUtil.showELog(TAG, "params>>>" + params.toString());
            HttpRequest.post(orderurl, params, new BaseHttpRequestCallback<String>() {

                // onStart and onFinish are empty, so no loading indicator is shown for this
                // request.
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "同城货运下单" + obj.toString());
                        String ifpass = obj.getString("result");
                        if (ifpass.equals("pass")) {
                            JSONObject orderobj = obj.getJSONObject("order");
                            String id = orderobj.getString("id");
                            // The order JSON is stored under its own id as the key, and the id is
                            // passed to the order screen.
                            FutileUtils.saveValue(context, id, orderobj.toString());
                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(id);

                            // finish runs after the jump so the form drops out of the back stack.
                            finish();
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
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

                }
            });
        }
    }

}
