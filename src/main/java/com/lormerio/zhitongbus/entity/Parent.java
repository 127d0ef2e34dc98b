/*
 * ORMLite entity for the parent table. It adds one String column, studentIDs, to the columns
 * inherited from User.
 */
package com.lormerio.zhitongbus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = TableName.parent)
public class Parent extends User 
{	
	@DatabaseField(columnName = TableFieldName.studentIDs)
	private String studentIDs;
	
	public String getStudentIDs() {
		return studentIDs;
	}

	public void setStudentIDs(String studentIDs) {
		this.studentIDs = studentIDs;
	}
}
