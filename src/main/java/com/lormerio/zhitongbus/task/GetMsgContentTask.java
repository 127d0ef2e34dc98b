/*
 * Fetches parent–teacher messages for a token and parses the reply as a JSON array of MsgContent.
 * The list is stored through XueDB and then given to the listener.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.MsgContent;
import com.lormerio.zhitongbus.listener.GetMsgContentListener;

import java.util.List;

/**
 * 获取家长与老师的留言，存入数据库（msgcontent）
 */
public class GetMsgContentTask {
    private GetMsgContentListener listener;
    private Context context;

    public GetMsgContentTask(GetMsgContentListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * @param token 家长的token
     */
    public void start(String token) {
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                List<MsgContent> contents;
                // Any parse exception, e.g. a reply that is an object instead of an array, becomes
                // null and so follows the failure path.
                try {
                    contents = new Gson().fromJson(response, new TypeToken<List<MsgContent>>() {
                    }.getType());
                } catch (Exception e) {
                    contents = null;
                }
                // Gson returns null for an empty response, so an empty body also counts as
                // failure.
                if (contents == null) {
                    listener.Failure();
                    return;
                }
                // The list is stored before Success is called, so the listener can read the new
                // rows. An empty array is still stored and reported as success.
                new XueDB(context).insertMsgContentList(contents);
                listener.Success(contents);
            }

            @Override
            public void onErrorResponse(String error) {
                listener.Failure();
            }
        });
        String url = String.format("https://api.service.example/msg/getmsgcontent?accessToken=%1$s", token);
        coreRequest.startForGet(url);
    }
}
