/*
 * Loads a child's teachers with the child's token and parses them with ParserTeacherLoad. The raw
 * response is cached in shared preferences, and an optional listener is notified.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.zhitongbus.component.ParserTeacherLoad;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.listener.OnTeacherLoadListener;

/**
 * 获取孩子的任课老师，结果缓存在SPKey.myteacher（孩子的用户ID）下
 */
public class GetMyTeacherTask {
    private Context context;
    private OnTeacherLoadListener listener;

    /**
     * @param listener 可以为null（只缓存）
     */
    public GetMyTeacherTask(Context context, OnTeacherLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @param token  孩子的token
     * @param userID 孩子的用户ID
     */
    public void start(String token, final int userID) {
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                ParserTeacherLoad parser = new ParserTeacherLoad(response);
                // The cache is written only when parsing succeeded and produced a list, so a bad
                // reply never replaces an earlier good entry.
                if (parser.isSuccess() && parser.getTs() != null) {
                    // Stores the raw text, not the parsed list, so readers must parse it again.
                    // For example, userID 37 fills the SPKey.myteacher pattern with 37.
                    CoreSPUtil.getInstance(context).putString(String.format(SPKey.myteacher, userID), response);
                    if (listener != null) {
                        listener.onSuccess(parser.getTs());
                    }
                } else if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });
        String url = String.format("https://api.service.example/user/getmyteacher?accesstoken=%1$s", token);
        coreRequest.startForGet(url);
    }
}
