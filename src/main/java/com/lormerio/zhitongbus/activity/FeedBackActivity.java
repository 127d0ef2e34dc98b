/*
 * Collects free-text product feedback and posts it as a JSON message, showing a loading dialog
 * while the request runs and closing the screen once the server answers with a positive ID. The
 * trimmed text is stored in feedString, which getFeedbackParam reads to build the request body, so
 * the field must be set before the request starts. The title bar's right button starts submission
 * and the back button closes the screen.
 */
package com.lormerio.zhitongbus.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreDialog;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.R;
import com.lormerio.zhitongbus.view.XueToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户反馈
 */
public class FeedBackActivity extends BaseActivity {

    private EditText editFeedback;
    private Button feedback_submit;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findWeigets looks up views, or findViewById would return
        // null.
        setContentView(R.layout.feedback);
        mContext = this;
        findWeigets();
        setClickListener();
    }

    private void findWeigets() {
        findViews(mContext);
        editFeedback = (EditText) findViewById(R.id.editFeedback);
        feedback_submit = (Button) findViewById(R.id.feedback_submit);
        tile_bar.setText("产品意见");
        btn_right.setText("提交");
    }

    private void setClickListener() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitFeedString();
            }
        });
        feedback_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Holds the trimmed text of the latest submit attempt. getFeedbackParam reads it when the
     * request body is built.
     */
    private String feedString;

    private void submitFeedString() {
        feedString = editFeedback.getText().toString().trim();
        // Trimming comes first, so whitespace-only input such as "   " becomes "" and is rejected
        // here with a toast, and no request is sent.
        if (TextUtils.isEmpty(feedString)) {
            XueToast.showToast(mContext, "内容为空");
        } else {
            // The loading dialog opened here is closed on each path of the listener below.
            CoreDialog.loadingDialog(mContext, "正在提交，请稍后");
            CoreRequest req = new CoreRequest(mContext, new OnRequestListener() {
                @Override
                public void onResponse(String response) {
                    // A null response is treated as a failure: error toast, then the dialog is
                    // closed.
                    if (response == null) {
                        XueToast.showToast(mContext, R.string.toast_feedback_error);
                        CoreDialog.closeLoadingDialog();
                        return;
                    }
                    // A body containing "error" shows its errormsg field. Execution then continues
                    // into the ID check below, so the same text is parsed again.
                    if (response.contains("error")) {
                        try {
                            JSONObject errorJsonObject = new JSONObject(response);
                            String errorStr = errorJsonObject.getString("errormsg");
                            XueToast.showToast(mContext, errorStr);
                            CoreDialog.closeLoadingDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int ID;
                        // A missing or null ID counts as 0, meaning failure. For example {"ID":15}
                        // gives 15 > 0, a success toast and finish(); {"ID":null} gives 0, an
                        // error toast, and the screen stays open.
                        if (jsonObject.isNull("ID")) {
                            ID = 0;
                        } else {
                            ID = jsonObject.getInt("ID");
                        }
                        if (ID > 0) {
                            CoreDialog.closeLoadingDialog();
                            XueToast.showToast(FeedBackActivity.this, getString(R.string.toast_feedback_success));
                            finish();
                        } else {
                            CoreDialog.closeLoadingDialog();
                            XueToast.showToast(FeedBackActivity.this, getString(R.string.toast_feedback_error));
                        }
                    } catch (JSONException e) {
                        // A body that is not a JSON object lands here and is reported as a failed
                        // submission.
                        e.printStackTrace();
                        CoreDialog.closeLoadingDialog();
                        XueToast.showToast(FeedBackActivity.this, getString(R.string.toast_feedback_error));
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    // A transport error only closes the dialog; no toast is shown.
                    CoreDialog.closeLoadingDialog();
                }
            });
            req.startForPost("https://open.service.example/msg/send", getFeedbackParam());
        }
    }

    /**
     * Builds the request body from fixed touser, ispublic and msgtype values, the stored
     * feedString and the token from the Account singleton. If a put throws, the partly filled
     * object is still returned.
     */
    private JSONObject getFeedbackParam() {
        JSONObject json = new JSONObject();
        try {
            json.put("touser", 1);
            json.put("content", feedString);
            json.put("ispublic", false);
            json.put("msgtype", 2);
            json.put("accessToken", Account.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
