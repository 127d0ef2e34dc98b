/*
 * Asks the server for message statistics and reports the parsed list to a listener. start() reads
 * the highest stored object ID for the account's students and parent from the local database. It
 * sends that ID with the token as a GET and routes the response through parseHavemsg(). A null
 * parse result and a network error both end in onFailure().
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;
import android.text.TextUtils;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.HaveMsg;
import com.lormerio.zhitongbus.listener.HaveMsgListener;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HaveMsgTask {
    private Context context;
    private HaveMsgListener haveMsgListener;

    public HaveMsgTask(Context context, HaveMsgListener haveMsgListener){
        this.context = context;
        this.haveMsgListener = haveMsgListener;
    }

    public void start(){
        int id = new XueDB(context).queryStudentMaxObjectID(Account.getInstance().getStudentIDsArray(), Account.getInstance().getParentID());
        // %1$s formats the int ID as decimal text, so 42 gives id=42.
        String url = String.format("https://api.service.example/msg/getparentmsgstat?id=%1$s&accessToken=%2$s", id, Account.getInstance().getToken());
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                List<HaveMsg> parseHavemsg = parseHavemsg(response);
                if(parseHavemsg != null){
                    // The listener is called without a null check, so the constructor must receive
                    // a non-null HaveMsgListener.
                    haveMsgListener.onSuccess(parseHavemsg);
                } else {
                    haveMsgListener.onFailure();
                }
            }

            @Override
            public void onErrorResponse(String error) {
                haveMsgListener.onFailure();
            }
        });
        coreRequest.startForGet(url);
    }

    /**
     * Returns null for an empty response or for any exception while parsing. The TypeToken keeps
     * the List element type, so Gson builds HaveMsg objects rather than generic maps.
     */
    public List<HaveMsg> parseHavemsg(String response){
        try {
            if(!TextUtils.isEmpty(response)){
                List<HaveMsg> haveMsgList = new ArrayList<HaveMsg>();
                Gson gson = new Gson();
                haveMsgList = gson.fromJson(response, new TypeToken<List<HaveMsg>>(){}.getType());
                return haveMsgList;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
