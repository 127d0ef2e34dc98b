/*
 * Read-only pair of a point id and a name. It has no constructor or setters, so reflection-based
 * parsing is the only way to fill it.
 */
package com.lormerio.zhitongbus.entity;

public class PointKeyValue {
	private int id;
	private String pointname;

	public int getId() {
		return id;
	}

	public String getPointname() {
		return pointname;
	}
}
