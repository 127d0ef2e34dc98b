/*
 * Requests the children bound to a parent token and passes the raw response to the caller's
 * listener without parsing it.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;

/**
 * 获取家长绑定的孩子，结果（[{AccessToken, UserInfo}]）原样交给监听
 */
public class GetMyChildTask {
    private Context context;
    private OnRequestListener listener;

    public GetMyChildTask(Context context, OnRequestListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param accessToken 家长的token
     */
    public void start(String accessToken) {
        String url = String.format("https://api.service.example/user/getmychild?accesstoken=%1$s", accessToken);
        // The caller's listener receives both the reply and any error, so all parsing happens on
        // the caller's side.
        new CoreRequest(context, listener).startForGet(url);
    }
}
