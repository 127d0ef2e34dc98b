/*
 * Maps one message row of the ORMLite table message, including read, public and top flags and a
 * free-form ExpandInfo string. createIDType must be called explicitly to refresh idtype from
 * ExpandInfo, since setting ExpandInfo alone leaves idtype unchanged. resultExpandInfo and the
 * four nested Message links are in memory only: they are not columns, but Java serialization
 * writes them along with the row fields.
 */
package com.lormerio.zhitongbus.entity;

import com.lormerio.zhitongbus.utils.MessageDataUtil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "message")
public class Message implements Serializable{

	/**
	 * Fixed serialization ID; renaming or retyping a field still breaks reading older serialized
	 * messages.
	 */
	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "AppID")
	private int AppID;

	@DatabaseField(columnName = "CreateTime")
	private String CreateTime;

	@DatabaseField(columnName = "FromUser")
	private String FromUser;

	/**
	 * Primary key, given by the caller rather than generated, so it must be set before the row is
	 * created.
	 */
	@DatabaseField(columnName = "ID", id = true)
	private int ID;
	/**
	 * Booleans default to false, so an unset message reads as not public and not read.
	 */
	@DatabaseField(columnName = "IsPublic")
	private boolean IsPublic;
	@DatabaseField(columnName = "IsRead")
	private boolean IsRead;

	@DatabaseField(columnName = "MsgContent")
	private String MsgContent;
	@DatabaseField(columnName = "MsgType")
	private int MsgType;

	@DatabaseField(columnName = "ObjectID")
	private int ObjectID;

	@DatabaseField(columnName = "ObjectType")
	private int ObjectType;

	@DatabaseField(columnName = "RealName")
	private String RealName;

	@DatabaseField(columnName = "RefferID")
	private int RefferID;

	@DatabaseField(columnName = "ToUser")
	private String ToUser;
	@DatabaseField(columnName="UserFace")
	private String UserFace;
	
	/**
	 * 扩展字段
	 */
	@DatabaseField(columnName = "ExpandInfo")
	private String ExpandInfo;
	
	/**
	 * 信件类型
	 */
	@DatabaseField(columnName = "idtype")
	private int idtype = 2;
   //0,表示普通，1表示置顶
	@DatabaseField(columnName="IsTop")
	private int IsTop = 0;

	/**
	 * 置顶的时间
	 */
	@DatabaseField(columnName = "TopEndTime")
	private String TopEndTime;

	/**
	 * Returns the top flag as set; nothing here compares TopEndTime with the current time.
	 */
	public int getIsTop() {
		return IsTop;
	}

	public void setIsTop(int isTop) {
		IsTop = isTop;
	}

	public String getTopEndTime() {
		return TopEndTime;
	}

	public void setTopEndTime(String topEndTime) {
		TopEndTime = topEndTime;
	}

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
	/**
	 * Returns 2 until setIdtype or createIDType changes it, because of the field's initial value.
	 */
	public int getIdtype() {
		return idtype;
	}
	public void setIdtype(int idtype) {
		this.idtype = idtype;
	}
	public String getExpandInfo() {
		return ExpandInfo;
	}
	public void setExpandInfo(String expandInfo) {
		ExpandInfo = expandInfo;
	}
	
	/**
	 * Only acts when ExpandInfo is non-null and contains the exact, case-sensitive text IDType;
	 * otherwise idtype keeps its value, for example 2 on a new message whose ExpandInfo is null.
	 * When it acts, the result from MessageDataUtil replaces idtype outright.
	 */
	public void createIDType(){
		if(ExpandInfo!=null&&ExpandInfo.contains("IDType")){
			idtype = new MessageDataUtil(ExpandInfo).getIDTypeID(ExpandInfo);
		}
	}

	/**
	 * 过滤结果字段
	 */
	private String resultExpandInfo;

	/**
	 * resultExpandInfo has no annotation, so it is dropped when the message is stored and is null
	 * after a read.
	 */
	public String getResultExpandInfo() {
		return resultExpandInfo;
	}

	public void setResultExpandInfo(String resultExpandInfo) {
		this.resultExpandInfo = resultExpandInfo;
	}

	/**
	 * 上课通知
	 */
	private Message lessonShangke;
	/**
	 * 下课通知
	 */
	private Message lessonXiake;
	/**
	 * 老师点评
	 */
	private Message lessonPinjia;
	/**
	 * 老师作业
	 */
	private Message lessonZuoye;


	/**
	 * The four lesson messages are plain references, not columns, and may be null; a read from the
	 * table never fills them.
	 */
	public Message getLessonShangke() {
		return lessonShangke;
	}

	public void setLessonShangke(Message lessonShangke) {
		this.lessonShangke = lessonShangke;
	}

	public Message getLessonXiake() {
		return lessonXiake;
	}

	public void setLessonXiake(Message lessonXiake) {
		this.lessonXiake = lessonXiake;
	}

	public Message getLessonPinjia() {
		return lessonPinjia;
	}

	public void setLessonPinjia(Message lessonPinjia) {
		this.lessonPinjia = lessonPinjia;
	}

	public Message getLessonZuoye() {
		return lessonZuoye;
	}

	public void setLessonZuoye(Message lessonZuoye) {
		this.lessonZuoye = lessonZuoye;
	}

	/**
	 * lesson_time is stored as a raw string with no format check.
	 */
	@DatabaseField(columnName = "lesson_time")
	private String lesson_time;

	public String getLesson_time() {
		return lesson_time;
	}

	public void setLesson_time(String lesson_time) {
		this.lesson_time = lesson_time;
	}
}
