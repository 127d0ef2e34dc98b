/*
 * Sends a request to bind a child to the logged-in parent, by user name or by user ID, along with
 * the parent's token. The reply is handled by the BindResult class nested in UnBindingStudentTask,
 * so binding and unbinding report through the same BindListener.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.zhitongbus.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定孩子
 */
public class BindingStudentTask {
    private Context context;
    private UnBindingStudentTask.BindListener bindListener;

    public BindingStudentTask(Context context, UnBindingStudentTask.BindListener bindListener) {
        this.context = context;
        this.bindListener = bindListener;
    }

    /**
     * @param student 孩子的用户名（type 0）或用户ID（type 1）
     * @param type    0 按用户名，1 按用户ID
     */
    public void start(String student, int type) {
        // BindResult wraps the listener, so parsing the reply and choosing the callback happen in
        // UnBindingStudentTask's class.
        CoreRequest coreRequest = new CoreRequest(context, new UnBindingStudentTask.BindResult(bindListener));
        JSONObject json = new JSONObject();
        try {
            json.put("Student", student);
            // Type tells the server how to read Student. For example, type 1 with "1024" is looked
            // up as a user ID.
            json.put("Type", type);
            json.put("accessToken", Account.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        coreRequest.startForPost("https://api.service.example/user/bindstudent", json);
    }
}
