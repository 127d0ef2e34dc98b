/*
 * Shares a paper with one of the parent's children by posting the student, paper and subject IDs
 * with the current Account token. The reply is checked with ParserNormalResult: success calls
 * sucess(), and anything else calls faile() with the parser's message. A request error calls
 * faile() with the error text.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserNormalResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把名校试卷分享给自己的孩子
 */
public class SubjectShareTask {
    private Context context;
    private BindListener bindListener;

    public SubjectShareTask(Context context, BindListener bindListener) {
        this.context = context;
        this.bindListener = bindListener;
    }

    /**
     * @param studentID 孩子的用户ID
     */
    public void start(String studentID, String paperID, String subjectID) {
        // bindListener is called on every path without a null check, so the caller must pass a
        // non-null one.
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                ParserNormalResult parser = new ParserNormalResult(response);
                if (parser.isSuccess()) {
                    bindListener.sucess();
                } else {
                    bindListener.faile(parser.getMsg());
                }
            }

            @Override
            public void onErrorResponse(String error) {
                bindListener.faile(error);
            }
        });
        JSONObject json = new JSONObject();
        try {
            json.put("StudentID", studentID);
            json.put("PaperID", paperID);
            json.put("SubjectID", subjectID);
            json.put("accessToken", Account.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        coreRequest.startForPost("https://api.service.example/msg/sharepaper", json);
    }

    /**
     * 分享回调
     */
    public interface BindListener {
        /**
         * Called once the server reply parses as success.
         */
        void sucess();

        /**
         * Receives either the parser's message or the request error text.
         */
        void faile(String msg);
    }
}
