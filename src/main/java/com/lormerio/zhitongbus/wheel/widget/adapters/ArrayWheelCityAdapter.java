/*
 * Serves a list of cities to a wheel: the count is the list's size and each row shows getCityName
 * of the item at that index; the context goes unused.
 */
package com.lormerio.zhitongbus.wheel.widget.adapters;

import android.content.Context;

import com.lormerio.zhitongbus.entity.CityItem;

import java.util.ArrayList;

/**
 * 城市的滚轮适配器
 */
public class ArrayWheelCityAdapter implements WheelViewAdapter {
	private ArrayList<CityItem> items;

	public ArrayWheelCityAdapter(Context context, ArrayList<CityItem> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return items.get(index).getCityName();
	}
}
