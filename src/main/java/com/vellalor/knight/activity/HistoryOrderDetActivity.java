/*
 * Shows the details of one past order that arrives as a JSON string in the launching Intent.
 * initDatas reads the "orders" and "actiontype" extras and parses the order with fastjson into a
 * HistoryOrder. upuidata then fills the screen: the action type picks which label rows are
 * appended to the historyorddet_ll container, while the order id, the order-type label and the
 * subtotal go into the bound TextViews. The Butter Knife binding must set the view fields before
 * initDatas runs, since upuidata writes to them directly.
 */
package com.vellalor.knight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.HistoryOrder;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.UtilsforView;

public class HistoryOrderDetActivity extends BaseActivity {


    @BindView(R.id.orddet_id)
    TextView orddetId;
    @BindView(R.id.orddet_model)
    TextView orddetModel;
    @BindView(R.id.historyorddet_ll)
    LinearLayout historyorddet_ll;
    TextView orddetDjcs;
    @BindView(R.id.orddet_sub)
    TextView orddetSub;


    /**
     * Parsed once in initDatas from the "orders" extra and read only by upuidata.
     */
    private HistoryOrder historyOrder;
    private String knight_id = "";
    /**
     * Holds the "actiontype" extra: "2" selects the buy layout, "3" the queue layout, and any
     * other value the send layout.
     */
    private String actiontype = "";
    private String historyurl = "";

    @Override
    protected int bindLayout() {
        return R.layout.historyorddet_activity;
    }

    @Override
    protected void initDatas(final Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        Intent intent = getIntent();
        // The extra must be a JSON object whose keys match HistoryOrder's properties for
        // parseObject to fill them.
        String orders = intent.getStringExtra("orders");
        // Must be present, because upuidata switches on this string and a switch on a null String
        // throws NullPointerException.
        actiontype = intent.getStringExtra("actiontype");

        Log.e("DetOrder>>>","Orders"+orders+"AT"+actiontype);
        historyOrder = JSON.parseObject(orders,HistoryOrder.class);
        // Runs only after historyOrder is set, because upuidata dereferences it on its first line.
        upuidata();
    }

    @OnClick({ R.id.orddet_back})
    public void onViewClicked(View view) {
        showKeyboard(false);
        switch (view.getId()) {
            case R.id.orddet_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void upuidata() {
        // Rows are appended to historyorddet_ll, so a second call would add every row again; each
        // row comes from UtilsforView.upitemtvforhtml_onetv with a label and a value.
        Log.e("HistoryOrder>>>>", historyOrder.toString());
        String order_id = historyOrder.getId();
        String status = historyOrder.getStatus();
        String subtotal = historyOrder.getSubtotal();
        FutileUtils.getPtOrderStutus(status);
        String item_type = "";
        // Example: actiontype "3" labels the order "代排队" (queueing) and adds three rows for place,
        // content and time; "2" labels it "帮我买" (buy for me) and adds buy address, receiving
        // address, distance and weight; anything else is labelled "帮我送" (send for me) and shows
        // the sender address in place of the buy address.
        switch (actiontype) {
            case "2":
                item_type = "帮我买";
                View buyaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("购买地址:", historyOrder.getBuy_address());
                historyorddet_ll.addView(buyaddressview);
                View recieveraddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("收货地址:", historyOrder.getReciever_address());
                historyorddet_ll.addView(recieveraddressview);
                // The distance goes through getbignum with 1 as its second argument and is shown
                // with the kilometre unit "公里"; the weight is shown as given, with "公斤"
                // (kilograms).
                View distanceview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("配送里程:", FutileUtils.getbignum(historyOrder.getDistance(), 1) + "公里");
                historyorddet_ll.addView(distanceview);
                View weightview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("物品重量:", historyOrder.getGood_weight() + "公斤");
                historyorddet_ll.addView(weightview);
                break;
            case "3":
                item_type = "代排队";
                // getList_time must hold a plain integer string, because Integer.parseInt throws
                // NumberFormatException for anything else, such as an empty or decimal value,
                // before any queue row is added.
                int lt = Integer.parseInt(historyOrder.getList_time());
                String listtime = TimeUtils.FormatTime2(lt);

                View listaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队位置:", historyOrder.getList_address());
                historyorddet_ll.addView(listaddressview);
                View listcontentview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队内容:", historyOrder.getList_content());
                historyorddet_ll.addView(listcontentview);
                View listtimeview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("排队时间:", listtime);
                historyorddet_ll.addView(listtimeview);
                break;
            default:
                item_type = "帮我送";
                View senderaddressview = UtilsforView.getInstance(context).upitemtvforhtml_onetv("发货位置:", historyOrder.getSender_address());
                historyorddet_ll.addView(senderaddressview);
                View recieveraddressview1 = UtilsforView.getInstance(context).upitemtvforhtml_onetv("收货地址:", historyOrder.getReciever_address());
                historyorddet_ll.addView(recieveraddressview1);
                View distanceview1 = UtilsforView.getInstance(context).upitemtvforhtml_onetv("配送里程:", FutileUtils.getbignum(historyOrder.getDistance(), 1) + "公里");
                historyorddet_ll.addView(distanceview1);
                View weightview1 = UtilsforView.getInstance(context).upitemtvforhtml_onetv("物品重量:", historyOrder.getGood_weight() + "公斤");
                historyorddet_ll.addView(weightview1);
                break;
        }
        // These fields are set after the switch, so an exception in a case branch leaves them
        // unset.
        orddetId.setText(order_id);
        orddetModel.setText(item_type);
        // The subtotal is inserted into the HTML as it is, enlarged twice in the accent colour,
        // and followed by the yuan unit "元".
        orddetSub.setText(Html.fromHtml("总计:&nbsp;<font color='#36b3a2'><big><big>" + subtotal + "</big></big></font>元"));
    }



}
