/*
 * Read-only string pair with no constructor or setters, so its values arrive only through
 * reflection, such as JSON parsing.
 */
package com.lormerio.zhitongbus.entity;

public class KeyValue {
	private String Key;
	private String Value;

	public String getKey() {
		return Key;
	}

	public String getValue() {
		return Value;
	}
}
