/*
 * Serves a list of provinces to a wheel: the count is the list's size and each row shows
 * getProvinceName of the item at that index; the context goes unused.
 */
package com.lormerio.zhitongbus.wheel.widget.adapters;

import android.content.Context;

import com.lormerio.zhitongbus.entity.ProvinceItem;

import java.util.ArrayList;

/**
 * 省份的滚轮适配器
 */
public class ArrayWheelProvinceAdapter implements WheelViewAdapter {
	private ArrayList<ProvinceItem> items;

	public ArrayWheelProvinceAdapter(Context context, ArrayList<ProvinceItem> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		return items.get(index).getProvinceName();
	}
}
