/*
 * Supplies a wheel with its number of rows and the text of each row by index.
 */
package com.lormerio.zhitongbus.wheel.widget.adapters;

/**
 * 滚轮的数据：项数和每项的文字
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
