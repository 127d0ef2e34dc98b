/*
 * Builds a list of provinces, each holding its cities, from a JSON array string using org.json.
 * The result is kept in static fields, so every call replaces the public mlist_province, which is
 * the same list the method returns and is shared by all callers. A missing name becomes an empty
 * string and a missing id becomes 0. For example,
 * [{"ProvinceName":"A","ID":1,"city":[{"CityName":"B","ID":2}]}] gives one province "A" with id 1
 * and one city "B" with id 2.
 */
package com.lormerio.zhitongbus.component;

import android.annotation.SuppressLint;

import com.lormerio.zhitongbus.entity.CityItem;
import com.lormerio.zhitongbus.entity.ProvinceItem;
import com.lormerio.zhitongbus.utils.UserMesUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetMapData {
	private static ProvinceItem mProvinceItem;
	public static ArrayList<ProvinceItem> mlist_province;
	private static String currentProvinceName;
	private static String currentCityName;
	
	
	@SuppressLint("NewApi")
	public static ArrayList<ProvinceItem> setConferencesMapData(String json) {
		// A new list is made before any check. So a json that UserMesUtils.isNull reports as null,
		// or that checkError flags, gives an empty list.
		mlist_province = new ArrayList<ProvinceItem>();
		if (!UserMesUtils.isNull(json)) {
			if (UserMesUtils.checkError(json)) {
			} else {
				try {
					JSONArray jsonArray_province = new JSONArray(json);
					for (int i = 0; i < jsonArray_province.length(); i++) {
						JSONObject jsonObject = jsonArray_province.getJSONObject(i);
						String ProvinceName;
						ArrayList<CityItem> list_city = null;
						if (!jsonObject.isNull("ProvinceName")) {
							ProvinceName = jsonObject.getString("ProvinceName");
							if (currentProvinceName!=null&&!"".equals(currentProvinceName)&& currentProvinceName.equals(ProvinceName)) {
								currentProvinceName = ProvinceName;
							} 
						} else {
							ProvinceName = "";
						}

						int ID;
						if (!jsonObject.isNull("ID")) {
							ID = jsonObject.getInt("ID");
						} else {
							ID = 0;
						}
						if (!jsonObject.isNull("city")) {
							// The city value is read as text and then parsed again, so it can be
							// either a JSON array or a string that holds one. A missing city gives
							// the province a null city list rather than an empty one.
							JSONArray _cityjsonArray = new JSONArray(jsonObject.getString("city"));
							list_city = new ArrayList<CityItem>();
							for (int j = 0; j < _cityjsonArray.length(); j++) {
								JSONObject _cityjsonObject = (JSONObject) _cityjsonArray.opt(j);
								String CityName;
								int CityId;
								if (!_cityjsonObject.isNull("CityName")) {
									CityName = _cityjsonObject.getString("CityName");
									if (!UserMesUtils.isNull(currentCityName)) {
										if (currentCityName.equals(CityName)) {
										}
									}

								} else {
									CityName = "";
								}
								if (!_cityjsonObject.isNull("ID")) {
									CityId = _cityjsonObject.getInt("ID");
								} else {
									CityId = 0;
								}
								CityItem cityItem = new CityItem(CityId, CityName);
								list_city.add(cityItem);

							}

						}
						mProvinceItem = new ProvinceItem(ProvinceName, ID, list_city);
						mlist_province.add(mProvinceItem);
					}

				} catch (JSONException e) {
					// A JSONException stops the loop, but the provinces added so far are still
					// returned. A bad third entry, for example, leaves two provinces.
					e.printStackTrace();
				}
			}
		} else {

			return mlist_province;
		}

		return mlist_province;
	}
}
