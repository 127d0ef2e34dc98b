/*
 * ORMLite entity for the student table. Every column comes from User.
 */
package com.lormerio.zhitongbus.entity;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = TableName.student)
public class Student extends User {
}
