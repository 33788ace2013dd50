/*
 * Shows a paged list of announcements for the saved knight_id. initDatas wires pull-to-refresh and
 * load-more on the RefreshLayout, then creatAdapter binds the list and fetches page 0. Each
 * load-more asks for page_num + 1 and appends the rows it gets back; page_num advances only after
 * a result of "1". The list field is shared by the adapter and by upannouncementdata, which the
 * detail screen calls to flip an item's read flag. onrefreshing blocks load-more until a refresh
 * has returned at least one row.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.vellalor.knight.BuildConfig;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.MyAnnouncement;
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
 * 系统公告
 */
public class AnnouncementActivity extends BaseActivity {
    /**
     * Returns the layout resource for this screen.
     */
    @Override
    protected int bindLayout() {
        return R.layout.announcement_activity;
    }

    @BindView(R.id.announce_swipe_ly)
    RefreshLayout announceSwipeLy;
    @BindView(R.id.announce_listview)
    ListView      announceListview;


    private String knight_id = "";
    /**
     * Index of the last page loaded. A refresh resets it to 0, and each load-more that gets result
     * "1" increments it.
     */
    private int page_num = 0;
    public MyBaseAdapter<MyAnnouncement> adapter;
    /**
     * Backing rows for the adapter. A refresh replaces this reference with the parsed reply, and a
     * load-more appends to it.
     */
    public  List<MyAnnouncement> list = new ArrayList<>();
    /**
     * True from the start of a refresh until that refresh returns rows; while it is true,
     * load-more requests are refused.
     */
    private boolean onrefreshing = true;//true代表刷新

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");

        /**********************
         * 刷新数据
         **************************/

        announceSwipeLy.setDistanceToTriggerSync(100);
        // Pull-to-refresh always reloads from page 0 through getannoucements.
        announceSwipeLy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getannoucements();

            }
        });
        /***
         * 设置listview加载更多的
         */
        announceSwipeLy.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad() {
                // Load-more is ignored while a refresh is pending or while no rows have arrived
                // yet. setLoading(false) ends the spinner so the layout can trigger another load.
                if (!onrefreshing) {

                    getmore();
                } else {
                    announceSwipeLy.setLoading(false);
                }
            }
        });
        // Runs after both listeners are set; it also issues the first page request.
        creatAdapter();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Redraws the rows when the screen resumes, but only once at least one row is loaded.
        if (list != null && list.size() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.announce_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.announce_back:
                finish();
                break;
        }

    }

    /***
     * listview适配器
     */
    private void creatAdapter() {

        // Adapter over the shared list; each row view is filled in initialData.
        adapter = new MyBaseAdapter<MyAnnouncement>(this, R.layout.announcement_activity_item, list) {

            @Override
            protected void initialData(final int position, View converView, ViewGroup viewgroup) {

                TextView item_date    = converView.findViewById(R.id.announceitem_date); //时间
                TextView item_title   = converView.findViewById(R.id.announceitem_title); //标题
                TextView item_content = converView.findViewById(R.id.announceitem_content); //内容
                TextView item_mark    = converView.findViewById(R.id.announceitem_mark); //是否已读 读了消失

                MyAnnouncement message   = getItem(position);
                // The item is serialised to a JSON string so it can be handed to the detail screen
                // opener.
                final String announcementstr = JSON.toJSONString(message);
                // An is_readed value of "0" shows the unread mark. Any other value hides the mark
                // with INVISIBLE, which keeps its space in the row.
                if(message.getIs_readed().equals("0")){
                    item_mark.setVisibility(View.VISIBLE);
                }else{
                    item_mark.setVisibility(View.INVISIBLE);
                }

                // Turns the server's yyyy-MM-dd HH:mm:ss timestamp into month and day only,
                // dropping the year and the time.
                String date = TimeUtils.datetoDate(message.getCreated_at(),"yyyy-MM-dd HH:mm:ss","MM月dd日");
                item_date.setText(date);
                item_title.setText(message.getTitle());
                item_content.setText(message.getContent());
                converView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityJumpControl.getInstance(AnnouncementActivity.this.activity).gotoAnnouncementDetailActivity(announcementstr);
                    }
                });
            }
        };

        announceListview.setAdapter(adapter);

        // Loads the first page as soon as the adapter is attached.
        getannoucements();
    }

    /**********************
     * 获取公告
     *
     */

    private void getannoucements() {
        if (!NetworkUtil.isNetAvailable(context)) {
            this.showMessage(getResources().getString(R.string.httperr));
            // Stops the refresh spinner directly here, because no request is sent while offline.
            announceSwipeLy.setRefreshing(false);
        } else {

            // Marks a refresh as in progress and resets paging before the request, so load-more
            // stays off until this reply arrives with rows.
            onrefreshing = true;
            page_num = 0;
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("page_number", "0");
            params.addFormDataPart("appname", BuildConfig.APPNAME);
            params.addFormDataPart("company", Constants.ComPany);
            //访问网络
            HttpRequest.post(URLManager.getannoucements, params, new BaseHttpRequestCallback<String>() {

                public void onStart() {

                }

                @Override
                protected void onSuccess(String jsonresult) {

                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取公告" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            // The parsed array replaces the shared list. If it has rows, it is
                            // handed to the adapter and load-more is enabled; an empty result
                            // shows the no-announcement message.
                            list = JSON.parseArray(obj.getString("annoucements"),MyAnnouncement.class);
                            if (list != null && list.size() > 0) {
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();
                                onrefreshing = false;
                            } else {
                                showMessage(getResources().getString(R.string.noannoun));
                            }
                        } else {
                            // A result other than "1" shows the same no-announcement message
                            // rather than the server's msg.
                            showMessage(getResources().getString(R.string.noannoun));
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
                    // Stops the pull spinner once the request completes.
                    announceSwipeLy.setRefreshing(false);
                }
            });

        }
    }

    /**********************
     * 加载更多
     **************************/
    private void getmore() {
        if (!NetworkUtil.isNetAvailable(context)) {
            this.showMessage(getResources().getString(R.string.httperr));
            // Ends the loading state directly, since no request is sent while offline.
            announceSwipeLy.setLoading(false);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            // Requests the page after the last one loaded. For example, page_num 2 sends "3": the
            // int addition happens before the string concatenation because + groups left to right.
            params.addFormDataPart("page_number", page_num + 1 + "");
            params.addFormDataPart("appname", BuildConfig.APPNAME);
            params.addFormDataPart("company", Constants.ComPany);

            //访问网络
            HttpRequest.post(URLManager.getannoucements, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {

                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "获取更多公告" + obj.toString());
                        if (obj.getString("result").equals("1")) {
                            List<MyAnnouncement> newList = JSON.parseArray(obj.getString("annoucements"),MyAnnouncement.class);
                            if (newList != null && newList.size() > 0) {
                                // New rows are appended to the shared list, which is then handed
                                // back to the adapter and redrawn.
                                list.addAll(newList);
                                adapter.setList(list);
                                adapter.notifyDataSetChanged();

                            }
                            // Advances on any "1" result, including an empty page, so the next
                            // load-more asks for the page after it.
                            page_num++;
                        } else {
                            // Other results show the server's msg text.
                            String message = obj.getString("msg");
                            showMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showMessage(getResources().getString(R.string.jsonerr));
                    }

                }

                // Network failures show no message here; onFinish clears the loading state.
                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onFinish() {
                    announceSwipeLy.setLoading(false);
                }
            });
        }
    }
    /**
     *  标记公告已读,1代表已读
     */
    public  void upannouncementdata(String messageid){
        // Called from the detail screen once the server confirms a read. It marks every row with a
        // matching id as read and redraws; an id that is not in the list changes nothing.
        for (int i=0;i<list.size();i++){
            if(list.get(i).getId().equals(messageid)){
                list.get(i).setIs_readed("1");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
