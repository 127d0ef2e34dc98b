/*
 * Posts a registration code with the current token. It reports through BindResListener: the
 * server's msg on success or refusal, or one fixed retry message when the reply is malformed or
 * the request fails.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交注册码
 */
public class ResCodeSumTask {
    private Context context;
    private BindResListener bindListener;

    public ResCodeSumTask(Context context, BindResListener bindListener) {
        this.context = context;
        this.bindListener = bindListener;
    }

    /**
     * @param code 注册码
     */
    public void start(String code) {
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON object with a boolean result and a string msg. A
                    // missing key throws into the catch.
                    JSONObject json = new JSONObject(response);
                    if (json.getBoolean("result")) {
                        bindListener.sucess(json.getString("msg"));
                    } else {
                        bindListener.faile(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply and a network error give the same fixed message, so the
                    // user sees one retry prompt for both.
                    bindListener.faile("提交失败，请稍后重试");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                bindListener.faile("提交失败，请稍后重试");
            }
        });
        JSONObject json = new JSONObject();
        try {
            json.put("Code", code);
            // If Account has no token, org.json's put drops the key, and the code is sent without
            // it.
            json.put("accessToken", Account.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        coreRequest.startForPost("https://api.service.example/user/bindregcode", json);
    }

    /**
     * 注册码回调
     */
    public interface BindResListener {
        void sucess(String msg);

        void faile(String msg);
    }
}
