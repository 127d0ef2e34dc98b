/*
 * Maps one row of the msgcontent table through ORMLite. Each annotated field is a column whose
 * name comes from the msg_ constants in TableFieldName, and the table name comes from
 * TableName.msgcontent. The getters and setters only read and write those fields, with no checks,
 * so the object is a plain carrier between the database and its callers. It is also Serializable,
 * so a whole message can travel as one object wherever Java serialization is used.
 */
package com.lormerio.zhitongbus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = TableName.msgcontent)
public class MsgContent implements Serializable{

	/**
	 * Fixed version number. Java serialization compares it on read, so data written under a
	 * different value fails to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Marked id = true without generation, so the caller must set ID before saving. Two messages
	 * with the same ID map to the same row.
	 */
	@DatabaseField(columnName = TableFieldName.msg_ID, id = true)
	private int ID;// 消息体唯一标识

	@DatabaseField(columnName = TableFieldName.msg_AppID)
	private int AppID;// 应用ID

	@DatabaseField(columnName = TableFieldName.msg_FromUser)
	private String FromUser;// 消息发送方

	@DatabaseField(columnName = TableFieldName.msg_ToUser)
	private String ToUser;// 消息接收方

	@DatabaseField(columnName = TableFieldName.msg_RefferID)
	private int RefferID;// 消息目标ID

	@DatabaseField(columnName = TableFieldName.msg_MsgContent)
	private String MsgContent;// 消息内容

	@DatabaseField(columnName = TableFieldName.msg_RealName)
	private String RealName;// 发送者真实姓名

	@DatabaseField(columnName = TableFieldName.msg_UserFace)
	private String UserFace;// 发送者头像

	@DatabaseField(columnName = TableFieldName.msg_ObjectID)
	private int ObjectID;// 消息对象ID

	@DatabaseField(columnName = TableFieldName.msg_ObjectType)
	private int ObjectType;// 消息对象类型

	@DatabaseField(columnName = TableFieldName.msg_MsgType)
	private int MsgType;// 消息内容类型

	/**
	 * The time is kept as text, so sorting or comparing by this column follows string order, not
	 * parsed time.
	 */
	@DatabaseField(columnName = TableFieldName.msg_CreateTime)
	private String CreateTime;// 创建时间

	@DatabaseField(columnName = TableFieldName.msg_ExpandInfo)
	private String ExpandInfo;// 扩展信息

	/**
	 * The getters for these two flags are isIsPublic and isIsRead. Both flags read false until
	 * set.
	 */
	@DatabaseField(columnName = TableFieldName.msg_IsPublic)
	private boolean IsPublic;// 是否公开

	@DatabaseField(columnName = TableFieldName.msg_IsRead)
	private boolean IsRead;// 是否已读

	public int getAppID() {
		return AppID;
	}

	public void setAppID(int appID) {
		AppID = appID;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getFromUser() {
		return FromUser;
	}

	public void setFromUser(String fromUser) {
		FromUser = fromUser;
	}


	public String getExpandInfo() {
		return ExpandInfo;
	}

	public void setExpandInfo(String expandInfo) {
		ExpandInfo = expandInfo;
	}


	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	
	public boolean isIsPublic() {
		return IsPublic;
	}

	public void setIsPublic(boolean isPublic) {
		IsPublic = isPublic;
	}


	public boolean isIsRead() {
		return IsRead;
	}

	public void setIsRead(boolean isRead) {
		IsRead = isRead;
	}


	public String getMsgContent() {
		return MsgContent;
	}

	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}

	public int getMsgType() {
		return MsgType;
	}

	public void setMsgType(int msgType) {
		MsgType = msgType;
	}

	public int getObjectID() {
		return ObjectID;
	}

	public void setObjectID(int objectID) {
		ObjectID = objectID;
	}

	public int getObjectType() {
		return ObjectType;
	}

	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}


	public int getRefferID() {
		return RefferID;
	}

	public void setRefferID(int refferID) {
		RefferID = refferID;
	}

	public String getToUser() {
		return ToUser;
	}

	public void setToUser(String toUser) {
		ToUser = toUser;
	}

	public String getUserFace() {
		return UserFace;
	}

	public void setUserFace(String userFace) {
		UserFace = userFace;
	}
	
	
}
