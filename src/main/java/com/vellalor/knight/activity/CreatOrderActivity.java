/*
 * Builds an errand order (deliver, buy, or queue) from a form, prices it from server price tables,
 * and posts it to the server. On start it loads the knight's current price tables; `refreshdata`
 * then lays out the form for the selected `knight_type` and fills the fee views through
 * `settvsubtotal` or `settvsubtotal2`. Text watchers, address picks returned in
 * `onActivityResult`, and the asynchronous driving route search all feed new inputs back into
 * those fee methods. The type popup stages a choice in `last_type` and `isshare`, and closing the
 * popup copies `last_type` into `knight_type` and resets the form. On submit, the form is copied
 * into fields, checked per type, and posted to that type's endpoint.
 */
package com.vellalor.knight.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.Price;
import com.vellalor.knight.entity.UserInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own route search listener. Only driving results are acted on; the bus, walk
 * and ride callbacks are empty.
 */
public class CreatOrderActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    @BindView(R.id.creordsender_phone)
    TextView creordsenderPhone;
    @BindView(R.id.creord_sender_phone)
    EditText creordSenderPhone;
    @BindView(R.id.creord_reciever_phone)
    EditText creordRecieverPhone;
    @BindView(R.id.creord_good_name)
    EditText creordGoodName;
    @BindView(R.id.creord_good_weight)
    EditText creordGoodWeight;
    @BindView(R.id.creord_distance)
    TextView creordDistance;
    @BindView(R.id.creord_subtotal)
    TextView creordSubtotal;
    @BindView(R.id.creord_wancheng)
    TextView creordWancheng;
    @BindView(R.id.creord_knight_type)
    TextView creordKnightType;
    @BindView(R.id.creord_good_chare)
    EditText creordGoodChare;
    @BindView(R.id.creord_charge)
    TextView creordCharge;
    @BindView(R.id.creord_time)
    EditText creordTime;
    @BindView(R.id.creord_list_con)
    EditText creordListCon;
    @BindView(R.id.creord_zd)
    TextView creordZd;
    @BindView(R.id.creord_pddz)
    TextView creordPddz;
    @BindView(R.id.creord_qd)
    TextView creordQd;
    @BindView(R.id.creord_tipqd)
    TextView creordTipqd;
    @BindView(R.id.creord_tipzd)
    TextView creordTipzd;
    @BindView(R.id.creord_bws)
    LinearLayout creordBws;
    @BindView(R.id.creord_dpd)
    LinearLayout creordDpd;
    @BindView(R.id.creord_good_charell)
    LinearLayout creordGoodCharell;
    @BindView(R.id.creord_typell)
    LinearLayout creordTypell;
    @BindView(R.id.creord_qdll)
    LinearLayout creordQdll;
    @BindView(R.id.creord_zdll)
    LinearLayout creordZdll;

    /**
     * Read from stored values in `initDatas` and sent with both the price request and the order
     * request.
     */
    private String knight_id = "";
    /**
     * Taken from the logged-in user's allowed weight and sent as `real_weight` with every order.
     */
    private String real_weight = "";
    private String house_number = "";

    /**
     * Whole lists parsed from the price response. Only the entries flagged as current are copied
     * into the six `Price` fields below.
     */
    private List<Price> share_pricelist = new ArrayList<>();
    private List<Price> pricelist = new ArrayList<>();

    /**
     * Current share (pooled) price per knight type 1, 2 and 3. Null when the server has no such
     * entry, which disables submit for that choice and hides it in the popup.
     */
    private Price share_price1 = null;
    private Price share_price2 = null;
    private Price share_price3 = null;

    /**
     * Current non-share price per knight type, with the same null rule as the share prices.
     */
    private Price price1 = null;
    private Price price2 = null;
    private Price price3 = null;

    /**
     * `inputwei` and `inputdis` are the weight and distance strings fed to the money helpers. Each
     * is kept as "0" instead of empty. `front_money` holds the raw goods-charge text and
     * `knight_charge` holds the last computed fee.
     */
    private String inputwei = "0";
    private String inputdis = "0";
    private String front_money = "0";
    private String knight_charge = "0";

    /**
     * Weight and distance parts of the last fee from `settvsubtotal`, sent as separate form fields
     * for types 1 and 2.
     */
    private String weight_charge = "0";
    private String distance_charge= "0";


    /**
     * Queue time text. "0" means no time was entered, and type 3 refuses to submit in that case.
     */
    private String listtime = "0";
    /**
     * These fields are filled from the form only when the submit view is clicked, right before
     * `creatorder` reads them.
     */
    private String sender_phone;
    private String reciever_phone;
    private String good_name;
    private String good_weight;
    private String listcontent;
    private String distance;
    private String subtotal;
    /**
     * One start address serves as the ship-from, buy-at or queue address, depending on which
     * picker returned last.
     */
    private String startaddress = "";
    private String endaddress = "";
    private double endLatitude=0;
    private double endLongitude=0;
    private double startLatitude=0;
    private double startLongitude=0;
    private RouteSearch mRouteSearch;
    /**
     * The route search needs both points. Both are set only by the start and end pickers and are
     * nulled by `refreshdata`.
     */
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;

    /**
     * `knight_type` is the active type ("1", "2" or "3"). `last_type` is the popup's pending
     * choice, applied only when the popup closes. `isshare` picks the share or non-share price
     * table.
     */
    private String knight_type = "1";
    private String last_type = "1";
    private boolean isshare = true;
    /**
     * Built lazily on first use, then reused for each later show.
     */
    private PopupWindow popupWindow;

    @Override
    protected int bindLayout() {
        return R.layout.creatorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // The user JSON stored at login is parsed here to get the allowed weight.
        knight_id = FutileUtils.getValue(context, "knight_id");
        String loginjson = FutileUtils.getValue(context, "json");
        UserInfo userInfo = JSON.parseObject(loginjson, UserInfo.class);
        real_weight = userInfo.getAllow_weight();

        // The request is asynchronous. Its success callback runs `refreshdata`, so the first
        // layout and fee appear only after the price tables arrive.
        get_price();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        creordGoodName.setFilters(new InputFilter[]{FutileUtils.getFeedInput()});
        // Weight changes reprice types 1 and 2 only. Type 3 fees depend on queue time, not weight.
        creordGoodWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field counts as zero weight, so clearing the text sets the fee back to
                // the no-weight value.
                inputwei = editable.toString();
                if (inputwei.equals("")) {
                    inputwei = "0";
                }
                if (knight_type.equals("1")) {
                    settvsubtotal(isshare ? share_price1 : price1);
                } else if (knight_type.equals("2")) {
                    settvsubtotal(isshare ? share_price2 : price2);
                }
            }
        });
        // Queue time changes reprice only type 3, through `settvsubtotal2`.
        creordTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty time becomes "0". That gives a zero-time fee and also fails the type 3
                // submit check.
                listtime = editable.toString();
                if (listtime.equals("")) {
                    listtime = "0";
                }
                if (knight_type.equals("3")) {
                    settvsubtotal2(isshare ? share_price3 : price3);
                }
            }
        });
        // The goods charge only affects type 2 totals, where it is added to the subtotal but not
        // to the knight charge.
        creordGoodChare.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty value is stored as is; `settvsubtotal` turns it into "0" before parsing
                // it.
                front_money = editable.toString();
                if (knight_type.equals("2")) {
                    settvsubtotal(isshare ? share_price2 : price2);
                }
            }
        });
    }


    @OnClick({R.id.creord_ll, R.id.creord_back, R.id.creord_wancheng, R.id.creord_typell,
            R.id.creord_qdll, R.id.creord_zdll, R.id.creord_pddzll})
    public void onViewClicked(View view) {
        // The keyboard is hidden before any action, so popups and pickers open over a clear
        // screen.
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.creord_back:
                finish();
                break;
            case R.id.creord_typell:
                // The selected state is cleared in the popup's dismiss listener.
                creordTypell.setSelected(true);
                showPopupWindow(creordKnightType);
                break;
            case R.id.creord_qdll:
                // The request codes 10001 (start), 10002 (end) and 10000 (queue address) are
                // matched in `onActivityResult`.
                ActivityJumpControl.getInstance(activity).gotoSearchLoactionActivity(10001);
                break;
            case R.id.creord_zdll:
                ActivityJumpControl.getInstance(activity).gotoSearchLoactionActivity(10002);
                break;
            case R.id.creord_pddzll:
                ActivityJumpControl.getInstance(activity).gotoSearchLoactionActivity(10000);
                break;
            case R.id.creord_wancheng:
                // The current form text is copied into fields right here. Values typed after a
                // submit attempt are only read on the next click.
                sender_phone = creordSenderPhone.getText().toString();
                reciever_phone = creordRecieverPhone.getText().toString();
                good_name = creordGoodName.getText().toString();
                good_weight = creordGoodWeight.getText().toString();
                listcontent = creordListCon.getText().toString();
                distance = creordDistance.getText().toString();
                subtotal = creordSubtotal.getText().toString();
                creatorder();
                break;
        }
    }

    /**
     * Resets the form for the current `knight_type` and `isshare`, then shows that type's views
     * and fee. If the matching price is null, it shows a message, sets the fee views to "0" and
     * disables submit. It runs after every price load that gets a response and after every popup
     * dismissal.
     */
    private void refreshdata() {
        // These `setText` calls fire the text watchers. Clearing the weight resets `inputwei`, and
        // setting the goods charge to "0" resets `front_money`, before the fields below are reset
        // directly.
        creordGoodChare.setText("0");
        creordDistance.setText("0");
        creordRecieverPhone.setText("");
        creordPddz.setText("请选择排队地址");
        creordGoodName.setText("");
        creordGoodWeight.setText("");
        creordZd.setText("请选择收货地址");
        inputwei = "0";
        inputdis = "0";
        front_money = "0";
        distance = "0";
        subtotal = "0";
        startaddress = "";
        endaddress = "";
        // Nulling both points means a route search waits until both addresses are picked again.
        mStartPoint = null;
        mEndPoint = null;
        // The fee is recomputed at the end of each case, after all inputs are reset, so the shown
        // fee reflects the cleared form.
        switch (knight_type) {
            case "1": {
                creordBws.setVisibility(View.VISIBLE);
                creordGoodCharell.setVisibility(View.GONE);
                creordDpd.setVisibility(View.GONE);
                creordsenderPhone.setText(getResources().getString(R.string.jjrdh));
                creordSenderPhone.setHint(getResources().getString(R.string.jjrdhhint));
                creordTipqd.setText(getResources().getString(R.string.fhdz));
                creordQd.setText("请选择发货地址");
                if (isshare) {
                    if (share_price1 != null) {
                        creordWancheng.setEnabled(true);
                        settvsubtotal(share_price1);
                    } else {
                        showMessage("没有帮我送可拼单价格表");
                        settvsubtotal(null);
                        creordWancheng.setEnabled(false);
                    }
                } else {
                    if (price1 != null) {
                        creordWancheng.setEnabled(true);
                        settvsubtotal(price1);
                    } else {
                        showMessage("没有帮我送不可拼单价格表");
                        settvsubtotal(null);
                        creordWancheng.setEnabled(false);
                    }
                }
            }
            break;
            case "2": {
                creordBws.setVisibility(View.VISIBLE);
                creordGoodCharell.setVisibility(View.VISIBLE);
                creordDpd.setVisibility(View.GONE);
                creordsenderPhone.setText(getResources().getString(R.string.khdh));
                creordSenderPhone.setHint(getResources().getString(R.string.khdhhint));
                creordTipqd.setText(getResources().getString(R.string.gmdz));
                creordQd.setText("请选择购买地址");
                if (isshare) {
                    if (share_price2 != null) {
                        creordWancheng.setEnabled(true);
                        settvsubtotal(share_price2);
                    } else {
                        showMessage("没有帮我买可拼单价格表");
                        settvsubtotal(null);
                        creordWancheng.setEnabled(false);
                    }
                } else {
                    if (price2 != null) {
                        creordWancheng.setEnabled(true);
                        settvsubtotal(price2);
                    } else {
                        showMessage("没有帮我买不可拼单价格表");
                        settvsubtotal(null);
                        creordWancheng.setEnabled(false);
                    }
                }
            }
            break;
            // The queue layout swaps the weight and goods-charge blocks for the queue block. It
            // leaves the start-address label and text as they were.
            case "3": {
                creordBws.setVisibility(View.GONE);
                creordGoodCharell.setVisibility(View.GONE);
                creordDpd.setVisibility(View.VISIBLE);
                creordsenderPhone.setText(getResources().getString(R.string.khdh));
                creordSenderPhone.setHint(getResources().getString(R.string.khdhhint));
                if (isshare) {
                    if (share_price3 != null) {
                        creordWancheng.setEnabled(true);
                        settvsubtotal2(share_price3);
                    } else {
                        showMessage("没有代排队可拼单价格表");
                        settvsubtotal2(null);
                        creordWancheng.setEnabled(false);
                    }
                } else {
                    if (price3 != null) {
                        creordWancheng.setEnabled(true);
                        settvsubtotal2(price3);
                    } else {
                        showMessage("没有代排队不可拼单价格表");
                        settvsubtotal2(null);
                        creordWancheng.setEnabled(false);
                    }
                }
            }
            break;
        }
    }

    /**
     * Computes the type 1 and type 2 fee. The knight charge is the base price plus the weight
     * money and distance money from `FutileUtils`. The subtotal adds the integer goods charge on
     * top. Example: base "10", weight money 2.0, distance money 3.0 and goods charge "5" give a
     * knight charge of "15.0" and a subtotal of "20.0". A null price shows "0" in both views.
     */
    private void settvsubtotal(Price price) {
        if (price != null) {
            // The chosen price is logged as JSON for tracing which table entry was used.
            String pricestr = JSON.toJSONString(price);
            LogUtil.showELog(TAG, "pricestr>>" + pricestr);
            if (front_money.equals("")) {
                front_money = "0";
            }
            // If the goods charge is not an integer (for example "5.5"), parsing fails and the
            // charge stays 0 in the subtotal.
            int frontmoney = 0;
            try {
                frontmoney = Integer.parseInt(front_money);
            } catch (Exception e) {
                e.printStackTrace();
            }

            double baseprice = Double.parseDouble(price.getPrice());
            double weimoney = FutileUtils.getWeightMoney(inputwei, price);

            double dismoney = FutileUtils.getDistanceMoney(inputdis, price);

            // Stored as strings because they are sent unchanged as form fields when the order is
            // created.
            knight_charge = "" + (weimoney + dismoney + baseprice);

            weight_charge = "" + weimoney;
            distance_charge = "" + dismoney;


            creordCharge.setText(knight_charge);
            String sub = "" + (weimoney + dismoney + baseprice + frontmoney);
            creordSubtotal.setText(sub);
        } else {
            creordCharge.setText("0");
            creordSubtotal.setText("0");
        }
    }


    /**
     * Receives picks from the location search screen. "title" becomes the address text, while
     * "lat" and "lon" (defaulting to 0) become coordinates. Any result other than `RESULT_OK` is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The queue address sets the start coordinates but not `mStartPoint`, so picking it
            // never starts a route search.
            if (requestCode == 10000) {
                startaddress = bundle.getString("title");
                creordPddz.setText(startaddress);
                startLatitude = bundle.getDouble("lat", 0);
                startLongitude = bundle.getDouble("lon", 0);
            } else if (requestCode == 10001) {
                startaddress = bundle.getString("title");
                startLatitude = bundle.getDouble("lat", 0);
                startLongitude = bundle.getDouble("lon", 0);
                creordQd.setText(startaddress);
                mStartPoint = new LatLonPoint(startLatitude, startLongitude);
                // A route search starts only once both ends exist. Picking them in either order
                // triggers it on the second pick.
                if (mEndPoint != null) {
                    searchRouteResult(2, 0);
                }
            } else if (requestCode == 10002) {
                endaddress = bundle.getString("title");
                endLatitude = bundle.getDouble("lat", 0);
                endLongitude = bundle.getDouble("lon", 0);
                creordZd.setText(endaddress);
                mEndPoint = new LatLonPoint(endLatitude, endLongitude);
                if (mStartPoint != null) {
                    searchRouteResult(2, 0);
                }
            }
        }
    }

    /**
     * Computes the type 3 fee from the queue time, which is scaled by 60 and passed to
     * `FutileUtils.calculatedListPrice`. The result is cut to an int, and the charge and subtotal
     * both show it. Example: time "2" sends "120". A result of 25.7 becomes 25, shown as "25.0". A
     * null price shows "0".
     */
    private void settvsubtotal2(Price price) {
        if (price != null) {
            double knicharge = FutileUtils.calculatedListPrice("" + Integer.parseInt(listtime) * 60, price).intValue();
            knight_charge = "" + knicharge;

            creordCharge.setText(knight_charge);
            creordSubtotal.setText(knight_charge);
        } else {
            creordCharge.setText("0");
            creordSubtotal.setText("0");
        }
    }

    /**
     * Posts the knight id and company constant, then fills the six current-price fields from the
     * response. Without a network it only shows a message, so the prices stay null.
     */
    private void get_price() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(URLManager.getpricenew, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        // All six prices are cleared before parsing, so a type missing from this
                        // response cannot keep a price from an earlier load.
                        share_price1 = null;
                        share_price2 = null;
                        share_price3 = null;

                        price1 = null;
                        price2 = null;
                        price3 = null;

                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取价格表>>" + obj.toString());
                        // Only a "pass" result carries the price arrays. Any other result shows
                        // the server's "message" text.
                        if (obj.getString("result").equals("pass")) {
                            String share_prices = obj.getString("knight_share_prices");
                            String prices = obj.getString("knight_prices");
                            share_pricelist = JSON.parseArray(share_prices, Price.class);
                            pricelist = JSON.parseArray(prices, Price.class);
                            // When several current entries share a knight type, the later one in
                            // the list replaces the earlier one.
                            for (int i = 0; i < share_pricelist.size(); i++) {
                                Price price = share_pricelist.get(i);
                                if (price.getIs_current_price().equals("1")) {
                                    switch (price.getKnight_type()) {
                                        case "1": {
                                            share_price1 = price;
                                        }
                                        break;
                                        case "2": {
                                            share_price2 = price;
                                        }
                                        break;
                                        case "3": {
                                            share_price3 = price;
                                        }
                                        break;
                                    }
                                }
                            }

                            for (int i = 0; i < pricelist.size(); i++) {
                                Price price = pricelist.get(i);
                                if (price.getIs_current_price().equals("1")) {
                                    switch (price.getKnight_type()) {
                                        case "1": {
                                            price1 = price;
                                        }
                                        break;
                                        case "2": {
                                            price2 = price;
                                        }
                                        break;
                                        case "3": {
                                            price3 = price;
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            String message = obj.getString("message");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                    // This runs after a pass result, a failed result and a JSON error alike, so
                    // the form always reflects the prices now held. It does not run from
                    // `onFailure`.
                    refreshdata();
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
        }
    }


    /**
     * Validates the snapshot taken on click for the current type, then posts it to that type's
     * endpoint. Any failed check shows a message and returns before a request is sent. Fields
     * shared by all types are added after the switch.
     */
    private void creatorder() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(this);
            String url="";
            switch (knight_type) {
                // The default branch handles type "1" and any other value not matched below,
                // posting sender and receiver data to the plain order endpoint.
                default: {
                    url = URLManager.creatorder;
                    if (sender_phone.equals("")) {
                        showMessage(getResources().getString(R.string.jjrdhhint));
                        return;
                    }
                    if (reciever_phone.equals("")) {
                        showMessage(getResources().getString(R.string.sjrdhhint));
                        return;
                    }
                    if (good_name.equals("")) {
                        showMessage(getResources().getString(R.string.wpmchint));
                        return;
                    }
                    if (startaddress.equals("")) {
                        showMessage("请选择发货地址");
                        return;
                    }
                    if (endaddress.equals("")) {
                        showMessage("请选择收货地址");
                        return;
                    }
                    // `distance` comes from the distance view, which `refreshdata` sets to "0", so
                    // this check only catches an emptied view.
                    if (distance.equals("")) {
                        showMessage("距离计算有误,请重新选择起始位置");
                        return;
                    }
                    if (good_weight.equals("")) {
                        showMessage(getResources().getString(R.string.zlgjhint));
                        return;
                    }


                    params.addFormDataPart("weight_charge", weight_charge);
                    params.addFormDataPart("distance_charge", distance_charge);
                    params.addFormDataPart("knight_charge", knight_charge);
                    params.addFormDataPart("sender_phone", sender_phone);
                    params.addFormDataPart("reciever_phone", reciever_phone);
                    params.addFormDataPart("sender_address", startaddress);
                    params.addFormDataPart("sender_latitude", startLatitude);
                    params.addFormDataPart("sender_longitude", startLongitude);
                    params.addFormDataPart("reciever_address", endaddress);
                    params.addFormDataPart("reciever_latitude", endLatitude);
                    params.addFormDataPart("reciever_longitude", endLongitude);
                    params.addFormDataPart("good_name", good_name);
                    params.addFormDataPart("good_weight", good_weight);
                }
                break;
                // Purchase orders carry the same data as deliveries, but under buy_ names for the
                // phone, address and coordinates.
                case "2": {
                    url = URLManager.creatbwmorder;
                    if (sender_phone.equals("")) {
                        showMessage(getResources().getString(R.string.khdhhint));
                        return;
                    }
                    if (reciever_phone.equals("")) {
                        showMessage(getResources().getString(R.string.sjrdhhint));
                        return;
                    }
                    if (good_name.equals("")) {
                        showMessage(getResources().getString(R.string.wpmchint));
                        return;
                    }
                    if (startaddress.equals("")) {
                        showMessage("请选择购买地址");
                        return;
                    }
                    if (endaddress.equals("")) {
                        showMessage("请选择收货地址");
                        return;
                    }
                    if (distance.equals("")) {
                        showMessage("距离计算有误,请重新选择起始位置");
                        return;
                    }
                    if (good_weight.equals("")) {
                        showMessage(getResources().getString(R.string.zlgjhint));
                        return;
                    }


                    params.addFormDataPart("weight_charge", weight_charge);
                    params.addFormDataPart("distance_charge", distance_charge);
                    params.addFormDataPart("knight_charge", knight_charge);
                    params.addFormDataPart("buy_phone", sender_phone);
                    params.addFormDataPart("reciever_phone", reciever_phone);
                    params.addFormDataPart("buy_address", startaddress);
                    params.addFormDataPart("buy_latitude", startLatitude);
                    params.addFormDataPart("buy_longitude", startLongitude);
                    params.addFormDataPart("reciever_address", endaddress);
                    params.addFormDataPart("reciever_latitude", endLatitude);
                    params.addFormDataPart("reciever_longitude", endLongitude);
                    params.addFormDataPart("good_name", good_name);
                    params.addFormDataPart("good_weight", good_weight);
                }
                break;
                // Queue orders send no receiver, goods or route data. The fee goes out as
                // `list_charge` instead of `knight_charge`.
                case "3": {
                    url = URLManager.creatdpdorder;
                    if (sender_phone.equals("")) {
                        showMessage(getResources().getString(R.string.khdhhint));
                        return;
                    }
                    if (listcontent.equals("")) {
                        showMessage(getResources().getString(R.string.pdnrhint));
                        return;
                    }
                    // "0" covers both an untouched field and a cleared one, since the time watcher
                    // maps empty text to "0".
                    if (listtime.equals("0")) {
                        showMessage("请选择排队时间");
                        return;
                    }
                    // Scaled by 60, the same way `settvsubtotal2` scales it for pricing, so the
                    // charged time and the sent time match.
                    int time = Integer.parseInt(listtime) * 60;
                    LogUtil.showELog(TAG, "time>>" + time);
                    if (startaddress.equals("")) {
                        showMessage("请选择排队地址");
                        return;
                    }

                    params.addFormDataPart("list_phone", sender_phone);
                    params.addFormDataPart("list_content", listcontent);
                    params.addFormDataPart("list_time", time);
                    params.addFormDataPart("list_address", startaddress);
                    params.addFormDataPart("list_charge", knight_charge);
                    params.addFormDataPart("list_address_lat", startLatitude);
                    params.addFormDataPart("list_address_lng", startLongitude);
                }
                break;
            }
            // Added for every type, including the fields a queue order leaves at their reset
            // values, such as `front_money` and `distance`.
            params.addFormDataPart("is_share_order", isshare ? "1" : "0");//是否为拼单
            params.addFormDataPart("real_weight", real_weight);//实际重量
            params.addFormDataPart("house_number", house_number);//门牌号

            params.addFormDataPart("front_money", front_money);
            params.addFormDataPart("distance", distance);
            params.addFormDataPart("knight_type", knight_type);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("subtotal", subtotal);
            params.addFormDataPart("appname", "麒麟出行");
            params.addFormDataPart("company", Constants.ComPany);
            LogUtil.showELog(TAG, "url>>" + url);
            LogUtil.showELog(TAG, "params>>" + params.toString());
            HttpRequest.post(url,params,new BaseHttpRequestCallback<String>(){

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "生成订单>>" + obj.toString());
                        // On success, the returned order JSON is stored under its own id, the app
                        // opens that order's screen, and this activity closes.
                        if (obj.getString("result").equals("pass")) {
                            JSONObject order = obj.getJSONObject("order");
                            String id = order.getString("id");
                            FutileUtils.saveValue(context, id, order.toString());
                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(id);
                            finish();
                        } else {
                            // Failure text is read from "msg" here, while the price request reads
                            // "message".
                            String msg = obj.getString("msg");
                            showMessage(msg);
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
                    dismissloading();
                }
            });
        }
    }


    /**
     * Only `routeType` 2 builds a query, and `mode` is passed through as the driving mode. The
     * result arrives later in `onDriveRouteSearched`. Callers check that both points are non-null
     * before calling.
     */
    public void searchRouteResult(int routeType, int mode) {
        LogUtil.showELog(TAG, "开始搜索路径规划方案>>>" + (mStartPoint != null && mEndPoint != null));
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // 1000 is the map search library's success code. Any other code shows the no-result
        // message.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Only the first driving path is used for distance. Its length in metres is
                // divided by 1000 to get kilometres, then formatted by `FutileUtils.getbignum`
                // with argument 1.
                DrivePath drivePath = result.getPaths().get(0);
                float km = drivePath.getDistance() / 1000;
                String kmtext = "" + km;
                // This local variable shadows the `distance` field, which is set only from the
                // distance view on submit.
                String distance = "0";
                try {
                    distance = FutileUtils.getbignum(kmtext, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                creordDistance.setText(distance);
                // Repricing is skipped when the distance is unchanged. Types 1 and 2 reprice,
                // while type 3 only gets the displayed distance.
                if (!distance.equals(inputdis)) {
                    inputdis = distance;
                    if (inputdis.equals("")) {
                        inputdis = "0";
                    }
                    if (knight_type.equals("1")) {
                        settvsubtotal(isshare ? share_price1 : price1);
                    } else if (knight_type.equals("2")) {
                        settvsubtotal(isshare ? share_price2 : price2);
                    }
                }
            } else if (result == null || result.getPaths() == null) {
                showMessage(getResources().getString(R.string.no_result));
            }
        } else {
            showMessage(getResources().getString(R.string.no_result));
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Shows the type picker under the given view. Each option stages a type and share flag, and
     * two further options open the city line screen in one of two modes. Whatever closes the
     * window, the dismiss listener applies the staged type and resets the form.
     */
    private void showPopupWindow(View parent) {
        if (popupWindow == null) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_knighttype, null);
            TextView knight_bws_k = (TextView) view.findViewById(R.id.knight_bws_k);
            TextView knight_bws_b = (TextView) view.findViewById(R.id.knight_bws_b);

            TextView knight_bwm_k = (TextView) view.findViewById(R.id.knight_bwm_k);
            TextView knight_bwm_b = (TextView) view.findViewById(R.id.knight_bwm_b);

            TextView knight_dpd_k = (TextView) view.findViewById(R.id.knight_dpd_k);
            TextView knight_dpd_b = (TextView) view.findViewById(R.id.knight_dpd_b);

            // An option is hidden when its price is null. This visibility is set only when the
            // window is first built, from the prices held at that moment.
            if (share_price1 == null) {
                knight_bws_k.setVisibility(View.GONE);
            } else {
                knight_bws_k.setVisibility(View.VISIBLE);
            }

            if (price1 == null) {
                knight_bws_b.setVisibility(View.GONE);
            } else {
                knight_bws_b.setVisibility(View.VISIBLE);
            }

            if (share_price2 == null) {
                knight_bwm_k.setVisibility(View.GONE);
            } else {
                knight_bwm_k.setVisibility(View.VISIBLE);
            }

            if (price2 == null) {
                knight_bwm_b.setVisibility(View.GONE);
            } else {
                knight_bwm_b.setVisibility(View.VISIBLE);
            }

            if (share_price3 == null) {
                knight_dpd_k.setVisibility(View.GONE);
            } else {
                knight_dpd_k.setVisibility(View.VISIBLE);
            }

            if (price3 == null) {
                knight_dpd_b.setVisibility(View.GONE);
            } else {
                knight_dpd_b.setVisibility(View.VISIBLE);
            }
            // Each option only stages `last_type` and `isshare` and updates the label. The switch
            // and the form reset happen in the dismiss listener.
            knight_bws_k.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    last_type = "1";
                    isshare = true;
                    creordKnightType.setText(getResources().getString(R.string.bwsk));
                    popupWindow.dismiss();
                }
            });
            knight_bws_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    last_type = "1";
                    isshare = false;
                    creordKnightType.setText(getResources().getString(R.string.bwsb));
                    popupWindow.dismiss();
                }
            });
            knight_bwm_k.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    last_type = "2";
                    isshare = true;
                    creordKnightType.setText(getResources().getString(R.string.bwmk));
                    popupWindow.dismiss();
                }
            });
            knight_bwm_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    last_type = "2";
                    isshare = false;
                    creordKnightType.setText(getResources().getString(R.string.bwmb));
                    popupWindow.dismiss();
                }
            });
            knight_dpd_k.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    last_type = "3";
                    isshare = true;
                    creordKnightType.setText(getResources().getString(R.string.dpdk));
                    popupWindow.dismiss();
                }
            });
            knight_dpd_b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    last_type = "3";
                    isshare = false;
                    creordKnightType.setText(getResources().getString(R.string.dpdb));
                    popupWindow.dismiss();
                }
            });
            // The city line options change neither `last_type` nor `isshare`. The dismissal still
            // resets the form under the current type.
            view.findViewById(R.id.knight_tchyk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    ActivityJumpControl.getInstance(activity).gotoCityLineActivity(0);
                }
            });
            view.findViewById(R.id.knight_tchyb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    ActivityJumpControl.getInstance(activity).gotoCityLineActivity(1);
                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 新建PopupWindow对象
        }
        // These settings are applied on every show, both to a new window and to a reused one.
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);// 设置PopupWindow可退出焦点
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
// 设置弹窗的背景图片---透明色，不然无法点击外部关闭弹窗
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(parent, 0, 0);
        // Any dismissal runs this listener, including a tap outside the window. Each one copies
        // `last_type` into `knight_type` and clears the form through `refreshdata`.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                knight_type = last_type;
                refreshdata();
                creordTypell.setSelected(false);
            }
        });
    }
}
