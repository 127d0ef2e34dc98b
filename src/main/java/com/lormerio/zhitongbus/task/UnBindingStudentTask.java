/*
 * Unbinds a child from the parent's account by posting the student ID with the current Account
 * token. The reply handling lives in BindResult, a static listener that maps a ParserNormalResult
 * success to sucess() and anything else to faile() with the parser's message. Because BindResult
 * is package-visible and needs only a BindListener, other tasks in the package can reuse it.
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
 * 解除绑定孩子
 */
public class UnBindingStudentTask {
    private Context context;
    private BindListener bindListener;

    public UnBindingStudentTask(Context context, BindListener bindListener) {
        this.context = context;
        this.bindListener = bindListener;
    }

    /**
     * @param studentID 孩子的用户ID
     */
    public void start(int studentID) {
        CoreRequest coreRequest = new CoreRequest(context, new BindResult(bindListener));
        JSONObject json = new JSONObject();
        try {
            // Unlike SubjectShareTask, the student ID here is sent as a JSON number, not a string.
            json.put("StudentID", studentID);
            json.put("accessToken", Account.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        coreRequest.startForPost("https://api.service.example/user/unbindstudent", json);
    }

    /**
     * 绑定/解绑回调
     */
    public interface BindListener {
        void sucess();

        void faile(String msg);
    }

    /**
     * 把{result, msg}形式的应答交给BindListener（绑定、解绑共用）
     */
    static class BindResult implements OnRequestListener {
        private BindListener bindListener;

        BindResult(BindListener bindListener) {
            this.bindListener = bindListener;
        }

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
            // A request error skips parsing and passes its text straight to faile().
            bindListener.faile(error);
        }
    }
}
