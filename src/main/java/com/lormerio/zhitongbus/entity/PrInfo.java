/*
 * Mutable record of one rate value for a year and month. All three fields are ints and read as 0
 * until they are set or parsed.
 */
package com.lormerio.zhitongbus.entity;

public class PrInfo {
	private int Year;
	private int Month;
	private int Pr;

	public int getYear() {
		return Year;
	}

	public void setYear(int year) {
		this.Year = year;
	}

	public int getMonth() {
		return Month;
	}

	public void setMonth(int month) {
		this.Month = month;
	}

	public int getPr() {
		return Pr;
	}

	public void setPr(int pr) {
		this.Pr = pr;
	}

}
