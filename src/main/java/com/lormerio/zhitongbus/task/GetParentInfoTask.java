/*
 * Fetches the logged-in parent's profile with the current token. It copies selected fields onto
 * the Parent already held in Account and saves it through Account.updateParent.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.entity.Parent;
import com.google.gson.Gson;

/**
 * 获取家长基本信息，更新到Account和数据库
 */
public class GetParentInfoTask {
    private Context context;

    public GetParentInfoTask(Context context) {
        this.context = context;
    }

    public void start() {
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                // The existing object is updated rather than replaced, so fields not copied below,
                // such as the token and user ID, stay the same. With no parent, the reply is
                // dropped.
                Parent parent = Account.getInstance().getParent();
                if (parent == null) {
                    return;
                }
                try {
                    // Parsed into a Parent only to borrow its fields. A malformed reply, or a null
                    // result from an empty one, throws before any setter runs, so Account is left
                    // unchanged.
                    Parent info = new Gson().fromJson(response, Parent.class);
                    parent.setRealname(info.getRealname());
                    parent.setSex(info.getSex());
                    parent.setPicture(info.getPicture());
                    parent.setProvince(info.getProvince());
                    parent.setCity(info.getCity());
                    parent.setEmail(info.getEmail());
                    parent.setGradeID(info.getGradeID());
                    Account.getInstance().updateParent(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(String error) {
            }
        });
        String url = String.format("https://api.service.example/user/getuserinfo?accesstoken=%1$s", Account.getInstance().getToken());
        coreRequest.startForGet(url);
    }
}
