/*
 * Pairs a numeric city ID with its display name. Both are set once in the constructor and are
 * read-only afterwards.
 */
package com.lormerio.zhitongbus.entity;

public class CityItem {
	private int ID;
	private String CityName;

	public CityItem(int iD, String cityName) {
		super();
		ID = iD;
		CityName = cityName;
	}

	public int getID() {
		return ID;
	}

	public String getCityName() {
		return CityName;
	}
}
