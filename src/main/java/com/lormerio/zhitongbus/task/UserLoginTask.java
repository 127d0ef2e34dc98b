/*
 * Logs a user in and, on success, stores the account locally and starts the follow-up requests.
 * start keeps the username and password in fields, then passes them with the client id, secret and
 * server id to a LoginTask whose callback is the inner listener. On success that listener saves
 * the parent (which reads those fields), starts the child lookup with the new token, forwards the
 * raw JSON to the caller, then starts the parent-info and push-setting requests. On a failed login
 * the server message is shown as a toast and reported; on a request error the caller gets null.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;

import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.task.LoginTask;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.component.ParserLogin;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.listener.MyBindListener;
import com.lormerio.zhitongbus.listener.OnUserLoginListener;
import com.lormerio.zhitongbus.view.XueToast;

public class UserLoginTask {
		
	private Context context;
	private OnUserLoginListener listener;
	private String username;
	private String password;
	
	public UserLoginTask(Context context, OnUserLoginListener listener) {
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * The credentials are kept in fields because saveParent reads them only when the response
	 * arrives; calling start again before that response replaces them.
	 */
	public void start(String username, String password, int clientid, String clientSecret, int popServerID) {
		this.username = username;
		this.password = password;
		LoginTask task = new LoginTask(context, new MyLoginListener());
		task.start(username, password, clientid, clientSecret, popServerID);
	}
	
	class MyLoginListener implements OnRequestListener {

		@Override
		public void onResponse(String json) {
			ParserLogin parserLogin = new ParserLogin(json);
			boolean isSuccess = parserLogin.isSuccess();
			// The id and token are read before the success check but used only on the success
			// path.
			int openID =parserLogin.getOpenID();
			String accessToken = parserLogin.getAccessToken();
			
			if (isSuccess) {
				saveParent(openID, accessToken);
				// The parent is saved and set on Account before this request starts, so later
				// tasks can read the token from there.
				new GetMyChildTask(context, new MyBindListener(listener, context)).start(accessToken);
				listener.onResponse(json);
				
				new GetParentInfoTask(context).start();//获取家长基本信息
				new GetPushSettingTask(context).start();//获取推送设置
			}else {
				String message = parserLogin.getMsg();				
				XueToast.showToast(context, message);
				listener.onErrorResponse(message);
			}
		}

		@Override
		public void onErrorResponse(String message) {
			// The request-level error text is not passed on; the caller receives null here, unlike
			// the failed-login path, which passes the server message.
			listener.onErrorResponse(null);
		}
		
	}
	
	/**
	 * Builds the parent record with the current time as its last login, then writes it with
	 * createOrUpdateParent and makes it the current parent in Account.
	 */
	private void saveParent(int openID, String accessToken) {
		Parent parent = new Parent();
		parent.setUsername(username);
		parent.setPassword(password);
		parent.setUserId(openID);
		parent.setToken(accessToken);
		parent.setLastLoginTime(CoreTimeUtil.getCurrentTime());
		XueDB xueDB = new XueDB(context);
		xueDB.createOrUpdateParent(parent);
		Account.getInstance().setParent(parent);
	}
	
}
