/*
 * Opens ShareSDK's OnekeyShare flow with a title, link and text; the constructor initialises the
 * SDK for each instance and keeps the Context that is later used to show each share. The
 * six-argument share sends a local image, defaulting to logo_white.png in an xd folder on external
 * storage, while the five-argument one attaches a fixed remote image URL and appends the link to
 * the text. Exceptions are caught and printed, so callers get no failure signal.
 */
package com.lormerio.core.library.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.lormerio.core.library.operation.OnekeyShare;

import java.io.File;

public class SharePlatformUtil {
	private Context context;
	public SharePlatformUtil(Context context) {
		this.context=context;
		ShareSDK.initSDK(context);
	}
	String logoPath;
	
	public void share(String title,String url,String text,boolean isSilent,String platform,String imagePath){
		try {
				OnekeyShare oks = new OnekeyShare();
				// A null or empty imagePath falls back to the logo path; whether that file exists
				// is not checked here.
				if(TextUtils.isEmpty(imagePath)){
					String sdPath=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"xd"+File.separator;
					String name="logo_white.png";
					String logoPath=sdPath+name;
					imagePath = logoPath;
				}
	            oks.setTitle(title);
	            oks.setTitleUrl(url);
	            oks.setText(text);
	            oks.setUrl(url);
	            oks.setSiteUrl(url);
	            oks.setImagePath(imagePath);//确保SDcard下面存在此张图片
	            oks.setSilent(isSilent);
	            if(platform!=null){
	                oks.setPlatform(platform); 
	            }
	            oks.show(context);
	        }catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void share(String title,String url,String text,boolean isSilent,String platform){
		try {
			
			OnekeyShare oks = new OnekeyShare();
            oks.setTitle(title);
            oks.setImageUrl("https://mmbiz.qlogo.cn/mmbiz/KnmyE2yPO8kjgY5gQy34E1NqSUgslBtGOJ14eVbTfMbfNlYqcz9F92JxKicYO24s53aAHA7LGeicBLILSoohsvgw/0");
            oks.setTitleUrl(url);
            
            oks.setText(text+url);
            oks.setComment("太棒了");
            
            oks.setSilent(isSilent);
            if(platform!=null){
                oks.setPlatform(platform); 
            }
            oks.show(context);
        }catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	
}
