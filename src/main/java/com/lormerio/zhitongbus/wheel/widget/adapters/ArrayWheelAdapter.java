/*
 * Serves an array to a wheel: the count is the array's length and each row's text is its element's
 * toString; the context is not kept.
 */
package com.lormerio.zhitongbus.wheel.widget.adapters;

import android.content.Context;

/**
 * 数组的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
