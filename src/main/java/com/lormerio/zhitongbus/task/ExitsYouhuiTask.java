/*
 * Asks the server, with the current token in the query string, whether the parent has a coupon. It
 * reports through ExistsListener: sucess with the code from msg, or faile with msg, an empty
 * string or the transport error text.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看家长是否有优惠券，有则返回优惠码
 */
public class ExitsYouhuiTask {
    private Context context;
    private ExistsListener listener;

    public ExitsYouhuiTask(Context context, ExistsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // {result, msg}: msg是优惠码，或者失败的原因
                    JSONObject jobj = new JSONObject(response);
                    // getBoolean throws if result is missing or not a boolean, which lands in the
                    // catch below.
                    if (jobj.getBoolean("result")) {
                        listener.sucess(jobj.getString("msg"));
                    } else {
                        listener.faile(jobj.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply that is not the expected JSON reports an empty reason, so the caller
                    // has no text to show.
                    listener.faile("");
                }
            }

            @Override
            public void onErrorResponse(String error) {
                listener.faile(error);
            }
        });
        String url = String.format("https://api.service.example/user/existyouhui?accesstoken=%1$s", Account.getInstance().getToken());
        coreRequest.startForGet(url);
    }

    /**
     * Every response path in start ends in exactly one of these two calls. Implementers must use
     * the spellings as declared.
     */
    public interface ExistsListener {
        void sucess(String code);

        void faile(String error);
    }
}
