/*
 * Collects free-text feedback from the user, shows a live character counter, and posts the text to
 * the feedback endpoint. initDatas reads the stored knight_id and attaches an input length filter
 * plus a watcher that refreshes the counter. The confirm button trims the text, then either shows
 * a warning dialog for empty input or calls feedback. feedback checks the network, posts the form,
 * and shows a loading indicator between onStart and onFinish. A "pass" result opens a dialog that
 * closes the screen once acknowledged; any other result shows the server's message.
 */
package com.vellalor.knight.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.vellalor.knight.R;
import com.vellalor.knight.presenter.BaseActivity;
import com.vellalor.knight.tools.Constants;
import com.vellalor.knight.tools.FutileUtils;
import com.vellalor.knight.tools.LogUtil;
import com.vellalor.knight.tools.NetworkUtil;
import com.vellalor.knight.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {
    private String TAG = "FeedBackActivity";
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.feedback_textnum)
    TextView feedbackTextnum;
    /**
     * Stays "" until initDatas runs; it is sent unchanged with every submission.
     */
    private String knight_id = "";

    @Override
    protected int bindLayout() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        knight_id = FutileUtils.getValue(context, "knight_id");
        // setFilters replaces any filters declared in the layout, so this filter is the only one
        // on the field.
        editFeedback.setFilters(new InputFilter[]{FutileUtils.getMyLengthFilter(this)});
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only after an edit, so the counter keeps its layout text until the first
                // keystroke; with 12 characters typed it reads "12/" followed by MAX_FEED_LENGTH.
                feedbackTextnum.setText(editable.length() + "/" + FutileUtils.MAX_FEED_LENGTH);
            }
        });
    }

    @OnClick({R.id.feedback_back, R.id.feedback_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.feedback_yes:
                // Trimming makes whitespace-only input count as empty, and the trimmed text is
                // what gets sent.
                String fb = editFeedback.getText().toString().trim();
                if (fb.equals("")) {
                    dialogdefault("温馨提示", "内容不能为空!", "知道了", "", null, null);
                } else {
                    feedback(fb);
                }
                break;
        }
    }

    /**
     * 意见反馈
     */
    private void feedback(String content) {
        // When offline no request is built, so the loading indicator never appears.
        if (!NetworkUtil.isNetAvailable(context)) {
            showMessage(getResources().getString(R.string.httperr));
        } else {
            RequestParams params = new RequestParams(FeedBackActivity.this);
            params.addFormDataPart("knight_id", knight_id);
            params.addFormDataPart("content", content);
            params.addFormDataPart("appname", "示例应用");
            params.addFormDataPart("company", Constants.ComPany);

            HttpRequest.post(URLManager.feedback, params, new BaseHttpRequestCallback<String>() {

                @Override
                public void onStart() {
                    showloading();
                }

                @Override
                protected void onSuccess(String jsonresult) {
                    try {
                        JSONObject obj = new JSONObject(jsonresult);
                        LogUtil.showELog(TAG, "意见反馈>>>" + obj.toString());
                        // getString throws JSONException if "result" is absent, which falls into
                        // the catch below and shows the parse-error text.
                        String ifpass = obj.getString("result");
                        if (ifpass.equals("pass")) {
                            // The screen finishes only when the dialog's button is tapped, so the
                            // user sees the confirmation first.
                            dialogdefault("温馨提示", "反馈已提交,谢谢！", "知道了", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    finish();
                                }
                            }, null);
                        } else {
                            // A non-pass reply must carry "message"; without it the catch path
                            // runs instead.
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
                    // onFinish pairs with onStart, so the loading indicator is dismissed on both
                    // success and failure.
                    dismissloading();
                }
            });
        }


    }

}
