/*
 * Looks up students by username on the server and reports the result through the nested
 * BindSearchStudentListener. start() builds a request whose callback feeds the body to
 * ParserSearchStudent, then issues a GET with the URL-encoded username and the account token. A
 * parser failure reports an empty error string, while a network error passes its error text
 * through, so callers can tell them apart.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserSearchStudent;
import com.lormerio.zhitongbus.entity.SearchStudent;

import java.net.URLEncoder;
import java.util.List;

/**
 * 通过用户名查找学生
 */
public class HuntStudentTask {
    private Context context;
    private BindSearchStudentListener bindListener;

    /**
     * 构造方法
     */
    public HuntStudentTask(Context context, BindSearchStudentListener bindListener){
        this.context = context;
        this.bindListener = bindListener;
    }

    /**
     * 开始请求数据
     * @param username 用户名
     */
    public void start(String username){
        try {
            CoreRequest coreRequest = new CoreRequest(context, new OnRequestListener() {
                @Override
                public void onResponse(String response) {
                    ParserSearchStudent parserSearchStudent = new ParserSearchStudent(response);
                    boolean success = parserSearchStudent.isSuccess();
                    if (success) {
                        // The listener may be null, so every callback is guarded.
                        if (bindListener != null) {
                            bindListener.sucess(parserSearchStudent.getSpr());
                        }
                    } else {
                        if (bindListener != null) {
                            bindListener.faile("");
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error) {
                    if (bindListener != null) {
                        bindListener.faile(error);
                    }
                }
            });

            // The username is encoded as UTF-8 form data, so "li ming" becomes li+ming and
            // non-ASCII characters become percent escapes. encode needs a non-null username.
            String format = String.format("https://api.service.example/user/searchuserbyusername?username=%1$s&accesstoken=%2$s", URLEncoder.encode(username, "UTF-8"), Account.getInstance().getToken());
            coreRequest.startForGet(format);
        } catch (Exception e){
        }
    }

    /**
     * 回调接口
     */
    public interface BindSearchStudentListener{
        /**
         * 请求成功
         * @param students 学生列表
         */
        public void sucess(List<SearchStudent> students);

        /**
         * 请求失败
         * @param err 错误信息
         */
        public void faile(String err);
    }
}
