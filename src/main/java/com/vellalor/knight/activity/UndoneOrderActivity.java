/*
 * Lists the knight's unfinished orders and sends the user to the right screen for whichever order
 * is tapped. initDatas reads the knight id, builds the adapter over an empty list, then posts to
 * URLManager.my_not_start_orders; on a pass reply the parsed orders replace the adapter's list.
 * Each row's text depends on the order type. Tapping a row caches the order, opens a screen chosen
 * from its type and status, then closes this one.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前订单：未完成的订单列表，点击继续该订单
 */
public class UndoneOrderActivity extends BaseActivity {
    @BindView(R.id.undoneord_list)
    ListView undoneordList;
    private String knight_id = "";
    /**
     * Starts empty so the adapter has a list before the request returns; the reply replaces this
     * field with a new list.
     */
    private List<OrderInfo> list = new ArrayList<OrderInfo>();
    private MyBaseAdapter<OrderInfo> adapter;

    @Override
    protected int bindLayout() {
        return R.layout.undoneorder_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        // The adapter must exist before notstartorders runs, since its callback calls
        // adapter.setList.
        creatAdapter();
        notstartorders();
    }

    @OnClick({R.id.undoneord_back})
    public void onViewClicked() {
        finish();
    }

    private void creatAdapter() {
        adapter = new MyBaseAdapter<OrderInfo>(UndoneOrderActivity.this, R.layout.undoneorder_item, list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView item_type = (TextView) converView.findViewById(R.id.undoneord_item_type);
                TextView item_from = (TextView) converView.findViewById(R.id.undoneord_item_from);
                TextView item_to = (TextView) converView.findViewById(R.id.undoneord_item_to);
                TextView item_time = (TextView) converView.findViewById(R.id.undoneord_item_time);
                TextView item_det = (TextView) converView.findViewById(R.id.undoneord_item_det);
                final OrderInfo orderInfo = getItem(position);
                // Types 1 and 4 show the sender address, type 2 the buy address, and type 3 the
                // queue address with a duration. For any other type the label stays 帮我送 without an
                // id, and from and det stay empty.
                String type = orderInfo.getKnight_type();
                String typestr = "帮我送";
                String from = "";
                String det = "";
                switch (type) {
                    case "1":
                    case "4":
                        // Types 1 and 4 share one branch and differ only in the label.
                        typestr = (type.equals("1") ? "帮我送" : "同城货运") + orderInfo.getOrder_id();
                        from = orderInfo.getSender_address();
                        // For example, subtotal 12, distance 3.5 and weight 2 give 12元/3.5公里/2公斤.
                        det = orderInfo.getSubtotal() + "元/" + orderInfo.getDistance() + "公里/" + orderInfo.getGood_weight() + "公斤";
                        item_to.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        typestr = "帮我买" + orderInfo.getOrder_id();
                        from = orderInfo.getBuy_address();
                        det = orderInfo.getSubtotal() + "元/" + orderInfo.getDistance() + "公里/" + orderInfo.getGood_weight() + "公斤";
                        item_to.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        typestr = "代排队" + orderInfo.getOrder_id();
                        from = "排队位置:" + orderInfo.getList_address();
                        // list_time is parsed as an int and then formatted by
                        // TimeUtils.FormatTime2 for the detail line.
                        int lt = Integer.parseInt(orderInfo.getList_time());
                        det = orderInfo.getSubtotal() + "元/" + TimeUtils.FormatTime2(lt);
                        // The queue type has no destination, so the receiver line is hidden; the
                        // other branches set it visible explicitly.
                        item_to.setVisibility(View.GONE);
                        break;
                }
                item_type.setText(typestr);
                item_from.setText(from);
                // The receiver address is set for every type, even when its line is hidden.
                item_to.setText(orderInfo.getReciever_address());
                item_time.setText(orderInfo.getCreated_at());
                item_det.setText(det);
                // The order is cached under its id, where each order screen reads it first. The row
                // opens the screen of the order's next step: 2 accepted; 6 picked up, bought or
                // queueing; 7 confirmed; 8 paid (send and freight go to the receipt password); 9
                // password checked or queue ended, to be submitted.
                final boolean delivery = type.equals("1") || type.equals("4");
                // The listener is set each time the row is bound, replacing any earlier one, so it
                // always acts on the order shown in this row.
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String order_id = orderInfo.getOrder_id();
                        String status = orderInfo.getStatus();
                        FutileUtils.saveValue(context, order_id, JSON.toJSONString(orderInfo));
                        // && binds tighter than ||. So type 1 with status 6 goes to the submit
                        // screen, while type 1 with status 8 or type 2 with status 6 goes to the
                        // do-orders screen. Status 9 goes to submit for any type.
                        if (status.equals("2")) {
                            ActivityJumpControl.getInstance(activity).gotoGotoOrdersActivity(order_id);
                        } else if (status.equals("9") || delivery && !status.equals("8")) {
                            ActivityJumpControl.getInstance(activity).gotoSubmitOrderActivity(order_id);
                        } else {
                            ActivityJumpControl.getInstance(activity).gotoDoOrdersActivity(order_id);
                        }
                        // This list closes after every jump, so going back from the order screen
                        // does not return here.
                        finish();
                    }
                });
            }
        };
        // The adapter was built over the list field as it stood at this point; later replies reach
        // it through setList.
        undoneordList.setAdapter(adapter);
    }

    /**
     * 获取未完成的订单
     */
    private void notstartorders() {
        // When offline, nothing is requested and the list stays empty.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            return;
        }
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("knight_id", knight_id);
        params.addFormDataPart("appname", "麒麟出行");
        params.addFormDataPart("company", Constants.ComPany);
        HttpRequest.post(URLManager.my_not_start_orders, params, new BaseHttpRequestCallback<String>() {
            @Override
            public void onStart() {
                showloading();
            }

            @Override
            protected void onSuccess(String jsonresult) {
                try {
                    JSONObject obj = new JSONObject(jsonresult);
                    LogUtil.showELog(TAG, "获取当前订单>>" + obj.toString());
                    if (obj.getString("result").equals("pass")) {
                        // Assigning a new list leaves the adapter holding the old one, which is
                        // why setList has to come before the refresh.
                        list = JSON.parseArray(obj.getString("orders"), OrderInfo.class);
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        // An empty orders array still clears the list and is reported with a
                        // message.
                        if (list.size() == 0) {
                            showMessage("没有正在进行中的订单");
                        }
                    } else {
                        String message = obj.getString("message");
                        // A refusal leaves the current list as it was.
                        showMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when result, message or orders is missing.
                    showMessage(getResources().getString(R.string.jsonerr));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showMessage(getResources().getString(R.string.httperr));
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, closing the loading view opened in onStart.
                dismissloading();
            }
        });
    }
}
