/*
 * Shows a knight's withdrawal or recharge history in a pull-to-refresh list that loads further
 * pages on demand. initDatas wires the refresh and load listeners and builds the adapter, and
 * building the adapter triggers the first fetch. The tab clicks in onViewClicked switch the shared
 * url and action fields together and then refetch. getrechargewithdrawal clears the rows and
 * requests page 0, while getmore requests page_num + 1 and appends. The onrefreshing flag blocks
 * load-more until a first page with rows arrives, and the adapter reads action each time it binds
 * a row to pick the withdrawal or recharge layout.
 */
package com.vellalor.knight.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.vellalor.knight.entity.Withdraw;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.presenter.MyBaseAdapter;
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
 * 充值提现明细
 */
public class RechargeDetActivity extends BaseActivity {
    @BindView(R.id.rechargedet_list)
    ListView rechargedetListview;
    @BindView(R.id.rechargedet_refresh)
    RefreshLayout rechargedetRefresh;
    @BindView(R.id.rechargedet_ll)
    LinearLayout rechargedetLl;
    @BindView(R.id.rechargedet_recharge)
    TextView rechargedetRecharge;
    @BindView(R.id.rechargedet_rechargeline)
    TextView rechargedetRechargeline;
    @BindView(R.id.rechargedet_withdrawal)
    TextView rechargedetWithdrawal;
    @BindView(R.id.rechargedet_withdrawalline)
    TextView rechargedetWithdrawalline;
    /**
     * Read from stored values in initDatas and sent as the knight_id form field with every
     * request.
     */
    private String knight_id="";
    /**
     * url and action start on the withdrawal tab; onViewClicked always changes them as a pair so
     * the endpoint and the row layout stay in step.
     */
    private String url=URLManager.get_withdraw_transactions;
    private String action="withdrawal";
    private static final String TAG = RechargeDetActivity.class.getName();
    private MyBaseAdapter<Withdraw>adapter;
    private List<Withdraw>list=new ArrayList<>();
    private ArrayList<TextView>tiplist=new ArrayList<>();
    private ArrayList<TextView>tiplinelist=new ArrayList<>();
    /**
     * Index of the last page loaded: a fresh load resets it to 0, and getmore asks for page_num +
     * 1.
     */
    private int page_num=0;
    /**
     * A fresh load sets this to true, and only a non-empty first page clears it, so an empty or
     * failed first load leaves load-more disabled.
     */
    private boolean onrefreshing=true;//是否正在刷新，是就不加载更多
    @Override
    protected int bindLayout() {
        return R.layout.activity_recharge_det;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context,"knight_id");
        // Looked up again here, replacing the bound field, before the listeners are attached.
        rechargedetRefresh = (RefreshLayout) findViewById(R.id.rechargedet_refresh);
        // Sets how far the list must be pulled down before onRefresh fires.
        rechargedetRefresh.setDistanceToTriggerSync(300);
        rechargedetRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always reloads the current tab from page 0.
                getrechargewithdrawal();
            }
        });
        rechargedetRefresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // While a fresh load is pending or returned no rows, the load request is dismissed
                // at once by clearing the loading indicator, so no page past 0 is requested.
                if(!onrefreshing){
                    getmore();
                }else{
                    rechargedetRefresh.setLoading(false);
                }
            }
        });
        // creatAdapter also starts the first fetch, and it must run before any fetch because
        // getrechargewithdrawal calls adapter.removeAll.
        creatAdapter();
        rechargedetLl.setVisibility(View.GONE);
    }

    @OnClick({R.id.rechargedet_back, R.id.rechargedet_withdrawal, R.id.rechargedet_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rechargedet_back://后退
                finish();
                break;
            case R.id.rechargedet_withdrawal://提现
                // Each tab posts its own URL with the same parameters; action decides how the rows
                // are rendered.
                action="withdrawal";
                url=URLManager.get_withdraw_transactions;
                // The tab is highlighted before fetching, and the fetch resets page_num to 0 so
                // paging restarts for the new endpoint.
                tipviewselect(rechargedetWithdrawal,rechargedetWithdrawalline);
                getrechargewithdrawal();
                break;
            case R.id.rechargedet_recharge://充值
                action="recharge";
                url=URLManager.my_recharges;
                tipviewselect(rechargedetRecharge,rechargedetRechargeline);
                getrechargewithdrawal();
                break;
        }
    }

    /**
     * 变换tip显示
     */
    private void tipviewselect(TextView tipview, TextView tipline) {
//       当前选中自身，更改颜色，线，可点击
            for (int i = 0; i <tiplist.size() ; i++) {
                // Every tab recorded so far is reset to grey, clickable and without its underline
                // before the chosen one is styled.
                TextView tip =tiplist.get(i);
                TextView tipline2=tiplinelist.get(i);
                tip.setEnabled(true);
                tip.setTextColor(Color.parseColor("#666666"));
                tipline2.setVisibility(View.INVISIBLE);
            }
            // The chosen tab turns teal and shows its underline, and it is disabled so tapping it
            // again gives no click.
            tipview.setTextColor(Color.parseColor("#36b3a2"));
            tipline.setVisibility(View.VISIBLE);
            tipview.setEnabled(false);
            // Text and underline views are appended in pairs, so index i refers to the same tab in
            // both lists during the reset loop.
            tiplist.add(tipview);
            tiplinelist.add(tipline);
    }

    private void creatAdapter() {
        // The adapter shares the activity's list and reads the action field at bind time, so after
        // a tab switch every row redrawn uses the new tab's layout.
        adapter=new MyBaseAdapter<Withdraw>(RechargeDetActivity.this,R.layout.mybill_activity_item,list) {
            @Override
            protected void initialData(int position, View converView, ViewGroup viewgroup) {
                TextView shijian= (TextView) converView.findViewById(R.id.shijian);
                TextView expends= (TextView) converView.findViewById(R.id.expends);
                TextView yue= (TextView) converView.findViewById(R.id.yue);
                Withdraw withdraw=getItem(position);
                // Withdrawal rows show the amount with a leading minus and a status label in the
                // yue view; recharge rows show a leading plus and the reason text.
                if(action.equals("withdrawal")){
                    String status =withdraw.getStatus();
                    String withdraw_amount ="-"+withdraw.getWithdraw_amount();
                    String created_at =withdraw.getCreated_at();
                    final String reason =withdraw.getReason();
                    // Reformats the timestamp from seconds precision to minutes, dropping the
                    // seconds field.
                    String datetime = TimeUtils.datetoDate(created_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    String statustip;
                    //状态：2已通过，3已驳回，其余审核中
                    shijian.setText(datetime);
                    expends.setText(withdraw_amount);
                    switch (status){
                        case "2":
                            statustip="已通过";
                            break;
                        case "3":
                            statustip="已驳回";
                            // Only rejected rows get a click listener; it opens a dialog showing
                            // the reason, or fixed placeholder text when the reason is empty.
                            converView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // reason is declared final so this listener can capture it.
                                    RechargeDetActivity.this.dialogdefault("已驳回", reason.equals("")?"未填写原因":reason, "确定", "", null, null, false);
                                }
                            });
                            break;
                         default:
                             statustip="审核中";
                             break;
                    }
                    yue.setText(statustip);
                }else {
                    String reason =withdraw.getReason();
                    String rechare ="+"+withdraw.getRecharge();
                    String datetime = TimeUtils.datetoDate(withdraw.getCreated_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                    shijian.setText(datetime);
                    expends.setText(rechare);
                    // An empty reason is replaced by a fixed label for a back-office recharge.
                    yue.setText(reason.equals("")?"后台充值":reason);
                }
            }
        };
        rechargedetListview.setAdapter(adapter);
        adapter.setList(list);
        // The first fetch runs only after the adapter is attached to the list view.
        getrechargewithdrawal();

    }

    /**
     * 从网络获取数据
     */
    private void getrechargewithdrawal() {
        // With no network, the spinner is stopped and the current rows are left in place.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            rechargedetRefresh.setRefreshing(false);
        } else {
            // Rows are cleared before the request is sent, so old rows disappear even if the
            // request later fails.
            adapter.removeAll();
            adapter.notifyDataSetChanged();
            // Blocks load-more until this request returns at least one row.
            onrefreshing=true;
            page_num=0;
            RequestParams params = new RequestParams(RechargeDetActivity.this);
            params.addFormDataPart("knight_id", knight_id);
            // The fresh load always asks for page 0; getmore continues from page_num + 1.
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {}
                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG,"提现充值列表"+ obj.toString());
                        // A result other than "pass" leaves the cleared list empty and shows no
                        // message.
                        if (obj.getString("result").equals("pass")) {
                            String datastr = obj.getString("records");
                            // The list field is replaced by the parsed records, and getmore later
                            // appends to whatever list this field then holds.
                            list=JSON.parseArray(datastr,Withdraw.class);
                            if (list != null && list.size() > 0) {
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                // Only a non-empty first page enables load-more.
                                onrefreshing=false;
                            }

                        }
                    } catch (JSONException e) {
                        // org.json's getString throws JSONException when "result" or "records" is
                        // missing, which lands here and shows the parse-error message.
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtil.showELog(TAG,"提现充值列表onFailure"+errorCode);
                    showMessage(getResources().getString(R.string.httperr));
                }

                @Override
                public void onFinish() {
                    // Stops the pull-down spinner once the request ends.
                    rechargedetRefresh.setRefreshing(false);
                }
            });
        }
    }
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
            rechargedetRefresh.setLoading(false);
        } else {
            RequestParams params = new RequestParams(RechargeDetActivity.this);
            params.addFormDataPart("knight_id", knight_id);
            // Example: after page 0 and two successful load-mores page_num is 2, so the next
            // request asks for page 3.
            params.addFormDataPart("page_number", (page_num + 1)+"");
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company",Constants.ComPany);
            HttpRequest.post(url, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }
                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG,"提现充值列表"+ obj.toString());
                        if (obj.getString("result").equals("pass")) {
                            List<Withdraw>newList = JSON.parseArray(obj.getString("records"), Withdraw.class);
                            // An empty page adds no rows but still counts as "pass", so page_num
                            // still advances.
                            if (newList != null && newList.size() > 0) {
                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                            }
                            // The page counter advances only on a "pass" result, so a page that fails
                            // is requested again with the same number.
                            page_num++;
                        } else {
                            // Unlike the first load, a non-pass result here shows the server's msg
                            // text; if msg is missing, getString throws and the parse-error
                            // message is shown instead.
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }
                }
                @Override
                public void onFailure(int errorCode, String msg) {
                    // A failed request leaves page_num unchanged.
                    showMessage(getResources().getString(R.string.httperr));
                }
                @Override
                public void onFinish() {
                    // Clears the load-more indicator once the request ends.
                    rechargedetRefresh.setLoading(false);
                }
            });
        }
    }
}
