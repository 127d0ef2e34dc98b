/*
 * Fetches the parent's push-notification preferences from the server and caches them locally.
 * start() posts a JSON body built by spell(), with the account token in the URL. The success
 * callback hands the raw body to parseAndSave(), which turns each flag into a boolean stored under
 * a key formatted with the parent ID. Network errors are ignored, so the stored values stay as
 * they were.
 */
package com.lormerio.zhitongbus.task;

import android.content.Context;
import android.text.TextUtils;

import com.lormerio.core.library.http.CoreRequest;
import com.lormerio.core.library.interfaces.OnRequestListener;
import com.lormerio.core.library.util.CoreSPUtil;
import com.lormerio.zhitongbus.Account;
import com.lormerio.zhitongbus.constant.SPKey;
import com.lormerio.zhitongbus.entity.PushSettingEntity;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPushSettingTask {
	private Context context;

	public GetPushSettingTask(Context context) {
		this.context = context;
	}

	public void start(){
		CoreRequest req = new CoreRequest(context, new OnRequestListener() {
			
			@Override
			public void onResponse(String response) {
				parseAndSave(response);
			}
			
			@Override
			public void onErrorResponse(String error) {
				
			}
		});
		req.startForPost("https://api.service.example/msg/GetPushSet?accessToken="+Account.getInstance().getToken(), spell());
	}
	
	/**
	 * Builds the request body. A JSONException only prints its trace, so the body may lack later
	 * fields but is still sent.
	 */
	private JSONObject spell(){
		JSONObject js = new JSONObject();
		try {
			js.put("UserID", Account.getInstance().getParentID());
			js.put("DeviceType", 3);
			js.put("ProductID", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}
	
	private void parseAndSave(String result){
		// An empty or null response leaves storage untouched, and a body Gson cannot map is caught
		// below, so it also writes nothing.
		if (TextUtils.isEmpty(result)){
			return;
		}
		
		try {
			PushSettingEntity fromJson = new Gson().fromJson(result, PushSettingEntity.class);
			if(fromJson != null){
			    // Each flag is stored as true only when the server value is exactly 1; 0, 2 or any
			    // other number stores false. Each key is formatted with the parent ID.
			    if(fromJson.getIsReceive() == 1){
			        CoreSPUtil.getInstance(context).putBoolean(String.format(SPKey.setting_acceptnews, Account.getInstance().getParentID()), true);
			    } else {
                    CoreSPUtil.getInstance(context).putBoolean(String.format(SPKey.setting_acceptnews, Account.getInstance().getParentID()), false);
                }
			    
			    if(fromJson.getIsShake() == 1){
			        CoreSPUtil.getInstance(context).putBoolean(String.format(SPKey.setting_shock, Account.getInstance().getParentID()), true);
			    } else {
                    CoreSPUtil.getInstance(context).putBoolean(String.format(SPKey.setting_shock, Account.getInstance().getParentID()), false);
                }
			    
			    if(fromJson.getIsSound() == 1){
			        CoreSPUtil.getInstance(context).putBoolean(String.format(SPKey.setting_sound, Account.getInstance().getParentID()), true);
			    } else {
                    CoreSPUtil.getInstance(context).putBoolean(String.format(SPKey.setting_sound, Account.getInstance().getParentID()), false);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
