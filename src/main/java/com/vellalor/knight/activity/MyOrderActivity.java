/*
 * Shows the knight's orders in a list with three tabs, each loaded from its own endpoint: current
 * orders, canceled orders and rejected orders. A tab click stores the tab key in jsarrkey and the
 * endpoint in url. getmyorder then clears the rows and posts for page 0; pull-to-refresh calls
 * getmyorder again for the same tab, and pull-up calls getmore to append page page_num + 1. The
 * adapter reads jsarrkey each time it binds a row, so the row layout follows the tab selected at
 * bind time. Two flags order the calls: isloadsuccess blocks tab switches while a first-page
 * request runs, and onrefreshing keeps load-more off until a first page has returned orders.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.OrderInfo;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.URLManager;
import com.vellalor.knight.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述：我的订单
 */

public class MyOrderActivity extends BaseActivity {
    @BindView(R.id.myord_list)
    ListView myordList;
    @BindView(R.id.myord_refresh)
    RefreshLayout myordRefresh;
    @BindView(R.id.myokorder)
    TextView myokorder;
    @BindView(R.id.myxdorder)
    TextView myxdorder;
    @BindView(R.id.myjdorder)
    TextView myjdorder;
    /**
     * Read from stored values in initDatas and sent as the knight_id form field with every
     * request.
     */
    private String knight_id = "";
    /**
     * Current tab key; it starts as the first tab's key, and both the row binding and the
     * empty-result messages switch on it.
     */
    private String jsarrkey = "getmyOrder";
    /**
     * Endpoint of the current tab, empty until a tab click sets it; getmyorder and getmore both
     * post to it.
     */
    private String url = "";
    /**
     * Starts true so the simulated first-tab click at the end of initDatas can pass the gate.
     */
    private boolean isloadsuccess = true;
    /**
     * Holds only the highlighted tab, so tvsetselect can gray it before highlighting the next one.
     */
    private List<TextView> tvlist = new ArrayList<TextView>();
    /**
     * Backing list shared with the adapter; getmyorder replaces the reference with each parsed
     * first page and getmore appends to it.
     */
    private List<OrderInfo> list = new ArrayList<OrderInfo>();
    private MyBaseAdapter<OrderInfo> adapter;
    /**
     * True from the start of a first-page load until that load returns orders; while true, a
     * pull-up load is cancelled at once.
     */
    private boolean onrefreshing = true;
    /**
     * Index of the last page loaded; getmyorder resets it to 0 and getmore raises it only after a
     * non-empty page.
     */
    private int page_num = 0;

    @Override
    protected int bindLayout() {
        return R.layout.myorder_activity;
    }

    @Override
    protected void initDatas(final Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        myordRefresh.setDistanceToTriggerSync(100);
        myordRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //订单第一页信息
                isloadsuccess = false;
                // Reloads page 0 of the current tab; clearing the gate above keeps tab clicks from
                // starting a second request in the meantime.
                getmyorder();
            }
        });
        myordRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Loads the next page only after a first page with orders has arrived; otherwise,
                // for example when the tab has no orders or its first page is still loading, the
                // indicator is just stopped.
                if (!onrefreshing) {
                    getmore();
                } else {
                    myordRefresh.setLoading(false);
                }
            }
        });
        // The adapter must exist before the click below, because getmyorder calls
        // adapter.removeAll.
        creatAdapter();
        // Simulates a tap on the current-orders tab; isloadsuccess is still true, so this selects
        // that tab and loads its first page.
        onViewClicked(myokorder);
    }

    @OnClick({R.id.myord_back, R.id.myokorder, R.id.myxdorder, R.id.myjdorder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.myord_back:
                finish();
                break;
            //我的订单
            case R.id.myokorder:
                // Ignores tab taps while a first-page request is in flight. The flag is set back
                // to true in that request's onFinish, or at once when there is no network.
                if (isloadsuccess) {
                    isloadsuccess = false;
                    // Key and url are set before getmyorder, which posts to url, and before rows
                    // rebind, since the adapter and the empty-result messages read jsarrkey.
                    jsarrkey = "getmyOrder";
                    tvsetselect(myokorder);
                    url = URLManager.getmyOrder;
                    myordRefresh.setRefreshing(true);
                    getmyorder();
                }
                break;
            //已取消的订单
            case R.id.myxdorder:
                // Same steps as the first tab with the canceled-orders key and endpoint; rows then
                // use the compact layout with a reason dialog.
                if (isloadsuccess) {
                    isloadsuccess = false;
                    jsarrkey = "mycanceledorders";
                    tvsetselect(myxdorder);
                    url = URLManager.mycanceledorders;
                    myordRefresh.setRefreshing(true);
                    getmyorder();
                }
                break;
            //拒绝的订单
            case R.id.myjdorder:
                // Rejected-orders tab: rows use the compact layout and no reason dialog is
                // attached to them.
                if (isloadsuccess) {
                    isloadsuccess = false;
                    jsarrkey = "myrejectedorders";
                    tvsetselect(myjdorder);
                    url = URLManager.myrejectedorders;
                    myordRefresh.setRefreshing(true);
                    getmyorder();
                }
                break;
        }
    }

    /**
     * Grays every tab in tvlist, which holds at most the last selected one, then highlights tv and
     * makes it the only entry; on the first call tvlist is empty, so only tv changes color.
     */
    private void tvsetselect(TextView tv) {
        for (TextView tv1 : tvlist) {
            tv1.setTextColor(getResources().getColor(R.color.gray));
        }
        tvlist.clear();
        tv.setTextColor(getResources().getColor(R.color.color));
        tvlist.add(tv);
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<OrderInfo>(MyOrderActivity.this, R.layout.myorder_activity_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                LinearLayout historyord_ll = (LinearLayout) converView.findViewById(R.id.historyord_ll);
                LinearLayout historyord_lines = (LinearLayout) converView.findViewById(R.id.historyord_lines);
                // getList returns the adapter's current data, which setList may have replaced
                // since creation.
                final OrderInfo orderInfo = getList().get(position);
                // The detailed layout is used only for current orders; canceled and rejected
                // orders show just the id and the creation date.
                if (jsarrkey.equals("getmyOrder")) {
                    historyord_ll.setVisibility(View.VISIBLE);
                    historyord_lines.setVisibility(View.GONE);
                    TextView myorder_item_type = (TextView) converView.findViewById(R.id.myorder_item_type);
                    TextView myorder_item_from = (TextView) converView.findViewById(R.id.myorder_item_from);
                    TextView myorder_item_to = (TextView) converView.findViewById(R.id.myorder_item_to);
                    TextView myorder_time = (TextView) converView.findViewById(R.id.myorder_item_time);
                    TextView myorder_item_det = (TextView) converView.findViewById(R.id.myorder_item_det);
                    String type = orderInfo.getKnight_type();
                    String item_type = "帮我送";
                    String item_from = "";
                    String item_det = "";
                    // knight_type 1 and 2 show a start address with price, distance and weight and
                    // keep the receiver line visible; 3 shows the queue position and a formatted
                    // duration and hides the receiver line; any other value keeps the default
                    // label with empty address and detail text.
                    switch (type) {
                        case "1":
                            item_type = "帮我送" + orderInfo.getId();
                            item_from = orderInfo.getSender_address();
                            item_det = orderInfo.getSubtotal() + "元/" + orderInfo.getDistance() + "公里/" + orderInfo.getGood_weight()+"公斤";
                            myorder_item_to.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            item_type = "帮我买" + orderInfo.getId();
                            item_from = orderInfo.getBuy_address();
                            item_det = orderInfo.getSubtotal() + "元/" + orderInfo.getDistance() + "公里/" + orderInfo.getGood_weight()+"公斤";
                            myorder_item_to.setVisibility(View.VISIBLE);
                            break;
                        case "3":
                            item_type = "代排队" + orderInfo.getId();
                            item_from = "排队位置:" + orderInfo.getList_address();
                            // list_time must be a decimal integer string, or Integer.parseInt
                            // throws NumberFormatException before TimeUtils.FormatTime2 can format
                            // it.
                            int lt = Integer.parseInt(orderInfo.getList_time());
                            String listtime = TimeUtils.FormatTime2(lt);
                            item_det = orderInfo.getSubtotal() + "元/" + listtime;
                            myorder_item_to.setVisibility(View.GONE);
                            break;

                    }
                    myorder_item_type.setText(item_type);
                    myorder_item_from.setText(item_from);
                    // The receiver address is always filled in, but type 3 hides that line.
                    myorder_item_to.setText(orderInfo.getReciever_address());
                    myorder_time.setText(orderInfo.getCreated_at());
                    myorder_item_det.setText(item_det);
                } else {
                    historyord_ll.setVisibility(View.GONE);
                    historyord_lines.setVisibility(View.VISIBLE);
                    TextView item_orderid = (TextView) converView.findViewById(R.id.cannel_item_orderid);
                    TextView item_ordertime = (TextView) converView.findViewById(R.id.cannel_item_ordertime);
                    item_orderid.setText("订单号：" + orderInfo.getId());
                    String time = TimeUtils.datetoDate(orderInfo.getCreated_at(), "yyyy-MM-dd");
                    item_ordertime.setText(time);
                    // Only canceled-order rows get a click listener on the compact layout.
                    if (jsarrkey.equals("mycanceledorders")) {//取消订单原因
                        final String reason = orderInfo.getReason();
                        historyord_lines.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String re = "消单原因未填写";
                                // An empty reason falls back to a placeholder text; reason must
                                // not be null, because equals is called on it.
                                if (!reason.equals("")) {
                                    re = reason;
                                }
                                dialogdefault("消单原因", re, "确定", "", null, null);
                            }
                        });
                    }
                }
                // The order is serialized to JSON on each bind and passed to the detail screen
                // together with its knight_type.
                final String ordermess = JSON.toJSONString(orderInfo);
                // Attached on every bind, but historyord_ll is visible only in the current-orders
                // tab, so only those rows open the detail screen.
                historyord_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("OrderInfo>>>>>", orderInfo.getKnight_type());
                        ActivityJumpControl.getInstance(activity).gotoHistoryOrdDetActivity(ordermess,orderInfo.getKnight_type());
                    }
                });
            }
        };
        myordList.setAdapter(adapter);
        adapter.setList(list);

    }

    private void getmyorder() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            // Without a network no request is made, so the spinner is stopped and the tab gate
            // reopened here.
            isloadsuccess = true;
            myordRefresh.setRefreshing(false);
        } else {
            // Resets paging and clears the adapter's rows before the request, so load-more stays
            // off until this page returns orders.
            onrefreshing = true;
            page_num = 0;
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            RequestParams params = new RequestParams(MyOrderActivity.this);
            params.addFormDataPart("knight_id", knight_id);
            // The first page is always page 0; getmore asks for page_num + 1.
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "我的订单>>>" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            // orders is read as a string, so an empty JSON array "[]" has length 2
                            // and takes the no-orders branch; any longer text is parsed as a list
                            // of OrderInfo.
                            if (obj.getString("orders").length() > 2) {
                                myordList.setAdapter(adapter);
                                // The list field is replaced by the parsed page and given to the
                                // adapter, so later getmore calls append to the list the adapter
                                // shows.
                                list = JSON.parseArray(obj.getString("orders"), OrderInfo.class);
                                if (list != null && list.size() > 0) {
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // Load-more is enabled only here, after a first page that held
                                // orders.
                                onrefreshing=false;
                            } else {
                                // No orders: a notice chosen by the current tab key is shown.
                                switch (jsarrkey) {
                                    case "getmyOrder":

                                        showMessage(getResources().getString(R.string.nomyorder));
                                        break;
                                    case "mycanceledorders":
                                        showMessage("暂无消单信息");
                                        break;
                                    case "myrejectedorders":
                                        showMessage("暂无拒单信息");
                                        break;
                                }
                            }
                        } else {
                            // A result other than pass shows the same per-tab empty notice.
                            switch (jsarrkey) {
                                case "getmyOrder":
                                    showMessage(getResources().getString(R.string.nomyorder));
                                    break;
                                case "mycanceledorders":
                                    showMessage("暂无消单信息");
                                    break;
                                case "myrejectedorders":
                                    showMessage("暂无拒单信息");
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // Reached when the body is not JSON or lacks the result or orders key; a
                        // JSON error message is shown.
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
                    // Runs after success or failure, so the tab gate reopens and the spinner stops
                    // either way.
                    isloadsuccess = true;
                    myordRefresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Next-page load, reached only while onrefreshing is false, that is, after a first page
     * returned orders.
     */
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            myordRefresh.setLoading(false);
        } else {
            RequestParams params = new RequestParams(MyOrderActivity.this);
            params.addFormDataPart("knight_id", knight_id);
            // Asks for the page after the last loaded one: with page_num 0 after the first page
            // this sends 1; once that page succeeds page_num is 1 and the next call sends 2.
            params.addFormDataPart("page_number", "" + (page_num + 1));
            params.addFormDataPart("appname", "示例应用");//应用名字
            params.addFormDataPart("company", Constants.ComPany);//公司名字
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "" + obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            // Here orders is read as a JSON array and its element count checked,
                            // unlike the string-length check in getmyorder.
                            if (obj.getJSONArray("orders").length() > 0) {
                                List<OrderInfo> newList = JSON.parseArray(obj.getString("orders"), OrderInfo.class);
                                // The new page is appended only when the list already has rows,
                                // which is the case after a successful first page.
                                if (list != null && list.size() > 0) {
                                    list.addAll(newList);
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }
                                // page_num advances only on a non-empty page, so a failed or empty
                                // request asks for the same page next time.
                                page_num++;
                            } else {
                                // An empty page and a result other than pass both show the
                                // no-more-data notice.
                                showMessage("没有更多数据了..");
                            }
                        } else {
                            showMessage("没有更多数据了..");
                        }
                    } catch (JSONException e) {
                        // A parse failure only logs the raw response; no message is shown to the
                        // user.
                        e.printStackTrace();
                        LogUtil.showELog(TAG, "" + jsonresult);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Stops the pull-up indicator after success or failure.
                    myordRefresh.setLoading(false);
                }
            });
        }
    }
}
