/*
 * Deserializes a JSON reply into a DocToImageEntity and keeps its image list. isSuccess must run
 * first, because getImages and getFirstImage only read what it stored.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.zhitongbus.entity.DocToImageEntity;
import com.lormerio.zhitongbus.interfaces.ParserAble;
import com.google.gson.Gson;

import java.util.List;

public class ParserDocToImage implements ParserAble{
	private String result;
	private List<String> images;
	
	public ParserDocToImage(String result) {
		super();
		this.result = result;
	}

	@Override
	public boolean isSuccess() {
		if (!TextUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				DocToImageEntity docToImageEntity = gson.fromJson(result, DocToImageEntity.class);
				images = docToImageEntity.getImageList();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * Returns null when isSuccess has not run, has failed, or left an empty list.
	 */
	public String getFirstImage(){
		String imgUrl = null;
		if (images!=null&&images.size()>0) {
			imgUrl = images.get(0);
		}
		return imgUrl;
	}

	public List<String> getImages(){
		return images;
	}
}
