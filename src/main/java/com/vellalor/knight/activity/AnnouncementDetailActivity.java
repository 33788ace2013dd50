/*
 * Shows one announcement, passed in as a JSON string under the "announcement" intent extra, and
 * records it as read in two places. On start it posts the id to the read_annoucement URL. If the
 * reply's message contains "成功", it tells an open AnnouncementActivity to mark that row. It also
 * cancels the notification whose id equals the announcement id, when that id is an integer.
 * Leaving through the back button, the OK button or the system back key appends the id to the
 * comma-separated "readmessageids" value in local storage.
 */
package com.vellalor.knight.activity;

import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.vellalor.knight.R;
import com.vellalor.knight.entity.MyAnnouncement;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.ActivityJumpControl;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.TimeUtils;
import com.vellalor.knight.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告详情
 */
public class AnnouncementDetailActivity extends BaseActivity {
    @Override
    protected int bindLayout() {
        return R.layout.announdetail_activity;
    }

    private String Tag = "AnnouncementDetailActivity";
    private String knight_id = "";
    @BindView(R.id.announ_title)
    TextView   announTitle;
    @BindView(R.id.announ_datetime)
    TextView   announDatetime;
    @BindView(R.id.announ_content)
    TextView   announContent;
    @BindView(R.id.announ_ok)
    TextView   announOk;

    private String messageid = "";//公告id
    /**
     * Comma-terminated list of read ids, for example "3,7,". It is loaded in initDatas and
     * rewritten by upreadmessageids.
     */
    private String readmessageids = "";//已读的公告

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        String announcement = getIntent().getStringExtra("announcement");
        // The extra must hold a JSON object; fastjson builds the MyAnnouncement from it, and its
        // id is read just below.
        final MyAnnouncement message = JSON.parseObject(announcement, MyAnnouncement.class);
        // Loaded before any exit path, so upreadmessageids appends to the saved value.
        readmessageids = FutileUtils.getValue(context, "readmessageids");
        messageid = message.getId();
        announTitle.setText(message.getTitle());//标题
        // messageid is set above this call because the read request sends it.
        readannoucement();//标记公告已读
        //处理时间
        String datetime = message.getCreated_at();
        // Splits the server timestamp into a dated day part and a time part, which are then joined
        // with a space.
        String day = TimeUtils.datetoDate(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
        String time = TimeUtils.datetoDate(datetime, "yyyy-MM-dd HH:mm:ss", "HH:mm:ss");
        String date = day + " " + time;
        announDatetime.setText(date);
        // Two tab characters indent the first line of the body.
        announContent.setText("\t\t" + message.getContent());

        //关闭消息通知栏
        if (FutileUtils.contentisintegerNumer(messageid)) {
            int notifyid = Integer.parseInt(messageid);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notifyid);
        }
    }

    /**
     * Both buttons record the read id and then close the screen.
     */
    @OnClick({R.id.announ_back, R.id.announ_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.announ_back:
                /**记录已读*/
                upreadmessageids();
                finish();
                break;
            case R.id.announ_ok:
                /**记录已读*/
                upreadmessageids();
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 标记已读
     */
    private void upreadmessageids(){
        // Worked cases: with an empty store and id 7, the result is "7,". With "3,7," both sides
        // are wrapped in commas, so ",7," is found in ",3,7," and nothing is added. Id 17 would
        // not match and gives "3,7,17,".
        if (readmessageids.equals("")) {
            readmessageids = messageid + ",";
        } else {
            if (!("," + readmessageids).contains("," + messageid + ",")) {
                readmessageids = readmessageids + messageid + ",";
            }
        }
        // Saved on every call, even when the value is unchanged.
        FutileUtils.saveValue(context, "readmessageids", readmessageids);
    }
    @Override
    public void onBackPressed() {
        // Records the read before the default back handling closes the activity.
        upreadmessageids();
        super.onBackPressed();

    }

    /**************************
     * 标签公告已读
     *******************************/
    private void readannoucement() {


        // Offline, only the error message is shown: no read is sent and the list screen is not
        // updated.
        if (!NetworkUtil.isNetAvailable(context)) {
            this.showMessage(getResources().getString(R.string.httperr));
        } else {

            RequestParams params = new RequestParams(this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("annoucement_id", messageid);

            //访问网络
            HttpRequest.post(URLManager.read_annoucement, params, new BaseHttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "阅读公告接口>>" + obj.toString());

                        // Success is judged by whether the message text contains "成功", not by a
                        // result code.
                        if (obj.getString("message").contains("成功")) {
                            //1:代表阅读
                            if (ActivityJumpControl.isActivityExist(AnnouncementActivity.class)) {
                                // The list screen is updated only while it is still open; the null
                                // check covers a lookup that finds nothing.
                                AnnouncementActivity announcementActivity = ActivityJumpControl.getActivity(AnnouncementActivity.class);
                                if(announcementActivity != null){
                                    announcementActivity.upannouncementdata(messageid);
                                }
                            }

                        } else {
                            showMessage(getResources().getString(R.string.httperr));
                        }

                    } catch (JSONException e) {
                        // A malformed reply is only printed to the log; the user sees nothing.
                        e.printStackTrace();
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
