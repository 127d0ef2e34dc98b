/*
 * Wraps a list of Message objects; the list is null until setDataList is called.
 */
package com.lormerio.zhitongbus.entity;

import java.util.List;

public class MessageResult {
	private List<Message> DataList;
	
	public List<Message> getDataList() {
		return DataList;
	}
	public void setDataList(List<Message> dataList) {
		DataList = dataList;
	}
	
}
