/*
 * Shows same-city freight routes fetched for the device's current location, and opens an order
 * form for a tapped route. initDatas takes the location from MainActivity when that activity is
 * alive, reads the type extra, sets the title bar and calls creatAdapter. creatAdapter attaches
 * the list adapter and then calls getZCroutelines. That request posts the coordinates and, on a
 * pass result, replaces carlinelist and refreshes the adapter. Each row then parses the price
 * table chosen by type into price rows, shows the first two and lets the rest be expanded.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.Route_Lines;
import com.vellalor.knight.entity.Route_Price;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.URLManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityLineActivity extends BaseActivity {

    /**
     * Assigned in creatAdapter just before getZCroutelines is called, so it is set by the time the
     * response handler calls setList on it.
     */
    private MyBaseAdapter<Route_Lines> adapter;
    @BindView(R.id.carline_list)
    ListView carline_list;
    @BindView(R.id.carline_bar)
    RelativeLayout carlineBar;
    @BindView(R.id.carline_tv)
    TextView carline_tv;
    /**
     * Stays null when MainActivity is not alive. getZCroutelines then tries once more and, if it
     * is still null, shows a cannot-locate message instead of sending the request.
     */
    private AMapLocation gdlocation = null;
    /**
     * Starts empty so the adapter has a list before any response arrives; onSuccess replaces this
     * reference with the parsed list and passes the new list to the adapter.
     */
    private List<Route_Lines> carlinelist = new ArrayList<>();
    /**
     * Chooses which price field each row parses, and is passed to the order form. A value other
     * than 0 or 1 leaves a row's price list null, so that row gets no price rows, no expand
     * handler and no click-through.
     */
    int type;//0拼单，1非拼单

    /**
     * Location and type are read before creatAdapter because it starts the route request at once
     * and rows bind using type; a missing type extra becomes 0.
     */
    @Override
    protected void initDatas(Bundle savedInstanceState) {
        if (ActivityJumpControl.isActivityExist(MainActivity.class)) {
            MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
            gdlocation = mainActivity.getGeolocation();
        }
        this.type = getIntent().getIntExtra("type", 0);
        carlineBar.setVisibility(View.VISIBLE);
        carline_tv.setText("同城货运");
        creatAdapter();
    }

    @Override
    protected int bindLayout() {
        return R.layout.cityline_activity;
    }

    /**
     * Back control in the title bar; it only closes this screen.
     */
    @OnClick({R.id.carline_back})
    public void onViewClicked() {
        finish();
    }

    /**
     * 同城货运列表adapter
     */
    private void creatAdapter() {
        // Each bound row sets its addresses, parses the chosen price JSON, appends one child per
        // price to ptline_pricell and then one hidden explanation child, so the price container
        // holds the price count plus one children.
        adapter = new MyBaseAdapter<Route_Lines>(this, R.layout.cityline_item, carlinelist) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView carline_frome = (TextView) converView
                        .findViewById(R.id.ptline_frome);
                final LinearLayout lv_view = (LinearLayout) converView
                        .findViewById(R.id.lv_view);
                TextView carline_to = (TextView) converView
                        .findViewById(R.id.ptline_to);
                final LinearLayout carline_pricell = (LinearLayout) converView
                        .findViewById(R.id.ptline_pricell);
                final RelativeLayout carline_updown = (RelativeLayout) converView
                        .findViewById(R.id.ptline_updown);
                List<Route_Price> carpr = null;
                final Route_Lines route_lines = getItem(position);
                // The route is serialised here so the row's click listener can hand the whole
                // route to the order form as a string.
                final String linemess = JSON.toJSONString(route_lines);
                carline_frome.setText(route_lines.getStart_address());
                carline_to.setText(route_lines.getEnd_address());
                switch (type) {//0拼单，1非拼单
                    case 0:
                        String share_price = route_lines.getKnight_share_price();
                        // A value of four characters or fewer counts as no table: the price area
                        // is hidden and a message is shown. A value of five characters or more is
                        // parsed as a JSON array of Route_Price.
                        if (share_price.length() > 4) {
                            carpr = JSON.parseArray(share_price, Route_Price.class);
                            lv_view.setVisibility(View.VISIBLE);
                        } else {
                            lv_view.setVisibility(View.GONE);
                            showMessage("没有同城货运可拼单价格表");
                        }
                        break;
                    case 1:
                        String knight_price = route_lines.getKnight_price();
                        if (knight_price.length() > 4) {
                            carpr = JSON.parseArray(knight_price, Route_Price.class);
                            lv_view.setVisibility(View.VISIBLE);
                        } else {
                            lv_view.setVisibility(View.GONE);
                            showMessage("没有同城货运不可拼单价格表");

                        }
                        break;
                    default:
                        break;
                }
                route_lines.getId();
                // Only rows with a parsed price list get price children, the expand handler and
                // the click-through to the order form.
                if (carpr != null) {
                    for (int i = 0; i < carpr.size(); i++) {
                        View view = LayoutInflater.from(context).inflate(R.layout.cityline_item1, null);
                        final TextView carline_time = (TextView) view
                                .findViewById(R.id.carline_time);
                        final TextView carline_money = (TextView) view
                                .findViewById(R.id.carline_money);
                        Route_Price route_price = carpr.get(i);
                        carline_time.setText(route_price.getPeriod());
                        carline_money.setText(route_price.getPrice() + "元");
                        // Indices 0 and 1 stay visible and later entries start hidden; with four
                        // prices, entries 2 and 3 are GONE until the expand control is tapped.
                        if (i > 1) {//最多显示两条，其他加一个view点击展开，
                            view.setVisibility(View.GONE);
                        }
                        carline_pricell.addView(view);
                    }
                    /**
                     * 多人费用说明
                     */
                    View view = LayoutInflater.from(context).inflate(R.layout.cityline_item1, null);
                    final TextView carline_time = (TextView) view
                            .findViewById(R.id.carline_time);
                    TextView carline_money = (TextView) view
                            .findViewById(R.id.carline_money);
                    final TextView carline_tv = (TextView) view
                            .findViewById(R.id.carline_tv);
                    // The price-row layout is reused as a label-only row: its extra text and money
                    // fields are hidden, and the row itself starts GONE so it appears only when
                    // the list is expanded.
                    carline_tv.setVisibility(View.GONE);
                    carline_time.setGravity(Gravity.CENTER_VERTICAL);
                    carline_time.setText("多人费用说明:");
                    carline_money.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    // Added last, so it sits at the index equal to the price count; with one price
                    // it is child 1, and the toggle, which needs more than two children, never
                    // shows it.
                    carline_pricell.addView(view);
                    carline_updown.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Children from index 2 on are the hidden prices and the explanation
                            // row, and each is flipped on its own; the control's selected state
                            // ends up matching the last child. With three prices there are four
                            // children, so indices 2 and 3 flip.
                            int childcount = carline_pricell.getChildCount();
                            if (childcount > 2) {
                                for (int i = 2; i < childcount; i++) {
                                    View view = carline_pricell.getChildAt(i);
                                    if (view.getVisibility() == View.GONE) {
                                        view.setVisibility(View.VISIBLE);
                                        carline_updown.setSelected(true);
                                    } else {
                                        view.setVisibility(View.GONE);
                                        carline_updown.setSelected(false);
                                    }
                                }
                            }
                        }
                    });
                    converView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the route JSON built when the row was bound, plus type, to the
                            // order form.
                            ActivityJumpControl.getInstance(activity).gotoFillinCityOrdActivity(linemess, type);
                        }
                    });

                }


            }
        };
        carline_list.setAdapter(adapter);
        // Routes are requested only after the adapter is attached, because onSuccess calls setList
        // on it.
        getZCroutelines();
    }

    /**
     * 获取同城货运路线
     */
    private void getZCroutelines() {
        // Without a network no request is sent and the list keeps its current content.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        } else {
            // Tries the location again in case MainActivity had none when initDatas ran.
            if (gdlocation == null && ActivityJumpControl.isActivityExist(MainActivity.class)) {
                MainActivity mainActivity = ActivityJumpControl.getActivity(MainActivity.class);
                gdlocation = mainActivity.getGeolocation();
            }
            if (gdlocation != null) {
                // The form carries the coordinates, a fixed app name and the company constant.
                RequestParams params = new RequestParams(this);
                params.addFormDataPart("latitude", gdlocation.getLatitude());
                params.addFormDataPart("longitude", gdlocation.getLongitude());
                params.addFormDataPart("appname", "麒麟出行");
                params.addFormDataPart("company", Constants.ComPany);
                HttpRequest.post(URLManager.getroutelines, params, new BaseHttpRequestCallback<String>() {
                    @Override
                    public void onStart() {
                        // The loading indicator shown here is dismissed in onFinish, which runs
                        // after success or failure.
                        showloading();
                    }

                    @Override
                    protected void onSuccess(String jsonresult) {
                        try {
                            JSONObject obj = new JSONObject(jsonresult);
                            LogUtil.showELog(TAG, "获取路线>>" + obj.toString());
                            // A result of pass means route_lines holds a JSON array of routes; any
                            // other value shows the server's message field. A missing key throws
                            // JSONException and ends in the parse-error message.
                            String result = obj.getString("result");
                            if (result.equals("pass")) {//success
                                String routelines = obj.getString("route_lines");
                                // The parsed list replaces the old one wholesale rather than being
                                // merged into it.
                                carlinelist = JSON.parseArray(routelines, Route_Lines.class);
                                adapter.setList(carlinelist);
                                adapter.notifyDataSetChanged();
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
                        // A failed request shows the same network error text as having no network
                        // at all.
                        showMessage(getResources().getString(R.string.httperr));
                    }

                    @Override
                    public void onFinish() {
                        dismissloading();
                    }
                });
            } else {
                showMessage("无法定位");
            }
        }
    }
}
