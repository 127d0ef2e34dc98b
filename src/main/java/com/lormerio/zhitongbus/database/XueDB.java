/*
 * Stores and reads the app's local records (messages, lesson plans, documents, parents, students
 * and chat-style message contents) through ORMLite DAOs that all come from the single helper built
 * in the constructor. Writes use createOrUpdate, so saving a row with an existing id replaces it
 * instead of adding a duplicate. Most methods catch every exception, print it and return null, 0
 * or false, so callers must treat those values as "nothing found or failed". The message feed is
 * assembled in layers: pinned messages are placed ahead of the newest regular ones, and lesson
 * messages are then given their related follow-up messages in memory.
 */
package com.lormerio.zhitongbus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.constant.MsgType;
import com.lormerio.zhitongbus.entity.Document;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.LessonPlanMaterial;
import com.lormerio.zhitongbus.entity.Message;
import com.lormerio.zhitongbus.entity.MsgContent;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.Student;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XueDB {
	/**
	 * Shared by every method; each call asks it for a DAO instead of caching one, so all reads and
	 * writes go through the same database it opens.
	 */
	private XueOrmliteHelper helper;

	public XueDB(Context context) {
		helper = new XueOrmliteHelper(context);
	}
	
	/**
	 * Gives callers the raw writable database, bypassing the DAO methods below and their exception
	 * handling.
	 */
	public SQLiteDatabase getWriteDB(){
		return helper.getWritableDatabase();
	}
	
	/**
	 * createOrUpdate inserts when the row's id is not yet stored and updates it otherwise; a
	 * failure is only printed, so the caller cannot tell whether the message was saved.
	 */
	public void createOrUpdateMessage(Message m) {
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			dao.createOrUpdate(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void createOrUpdateLessonPlanInformation(
			LessonPlanInformation m) {
		try {
			Dao<LessonPlanInformation, Integer> dao = helper
					.getDao(LessonPlanInformation.class);
			dao.createOrUpdate(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createOrUpdateLessonPlanMaterial(
			LessonPlanMaterial m) {
		try {
			Dao<LessonPlanMaterial, Integer> dao = helper
					.getDao(LessonPlanMaterial.class);
			dao.createOrUpdate(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createOrUpdateDocument(Document m) {
		try {
			Dao<Document, Integer> dao = helper.getDao(Document.class);
			dao.createOrUpdate(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void createOrUpdateParent(Parent p) {
		try {
			Dao<Parent, Integer> dao = helper.getDao(Parent.class);
			dao.createOrUpdate(p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//查询最后一名上次登录的家长
	public Parent queryLastLoginParent() {
		try {
			Dao<Parent, Integer> dao = helper.getDao(Parent.class);
			// Sorting by lastlogintime descending and taking the first row yields the most recent
			// login; with no parents stored, null is returned.
			QueryBuilder<Parent, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("lastlogintime", false);
			List<Parent> list = dao.query(queryBuilder.prepare());
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//查询家长下孩子
	public List<Student> queryChilds(List<Integer> studentArray) {
		try {
			Dao<Student, Integer> dao = helper.getDao(Student.class);
			QueryBuilder<Student, Integer> queryBuilder = dao.queryBuilder();
			// Matches students whose userID is in the given list; with no matches this method
			// returns null rather than an empty list, so callers must check for null.
			queryBuilder.where().in("userID", studentArray);
			List<Student> list = dao.query(queryBuilder.prepare());
			if (list != null && list.size() > 0) {
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//插入或更新孩子信息
	public void createOrUpdateStudent(Student s) {
		try {
			Dao<Student, Integer> dao = helper.getDao(Student.class);
			dao.createOrUpdate(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//删除孩子
	public void deleteStudent(Student s) {
		try {
			Dao<Student, Integer> dao = helper.getDao(Student.class);
			dao.delete(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes only the one student passed in, matched by its id, exactly as deleteStudent does.
	 */
	public void deleteAll(Student s) {
		try {
			Dao<Student, Integer> dao = helper.getDao(Student.class);
			dao.delete(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//查询最新的信息（包含有效的置顶信息）
	public List<Message> queryLastMessage(Object[] studentsID, long count) {
		try {
			List<Message> messageList = null;
			// Fetched first so that pinned messages can be put ahead of the regular ones; if this
			// query fails it yields null and the merge below is skipped.
			List<Message> messagetop = queryTopMessage(studentsID);
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			// Regular messages must have TopEndTime earlier than now, while queryTopMessage takes
			// TopEndTime later than now, so a message still pinned is never returned twice.
			Where<Message, Integer> where = queryBuilder.where();
			where.and(where.in("ToUser", studentsID), where.in("ObjectType",
					MsgType.getTypes()), where.lt("TopEndTime",
							CoreTimeUtil.getCurrentTime()));
			// The limit applies only to the regular messages; pinned ones are added on top, so
			// with count 20 and 3 pinned messages up to 23 rows come back.
			queryBuilder.orderBy("CreateTime", false).limit(count);
			messageList = dao.query(queryBuilder.prepare());
			 
			//合并数据
			if (messagetop != null && messagetop.size() > 0) {
				// In every branch the pinned messages end up ahead of the regular ones, newest
				// pinned first as queryTopMessage orders them.
				if (messageList == null) {
					messageList = new ArrayList<Message>();
					messageList.addAll(messagetop);
				} else {
					if (messageList.size() == 0) {
						// 只有置顶信息
						messageList.addAll(messagetop);
					} else {
						messageList.addAll(0, messagetop);
					}
				}
			}

			//填充课程数据
			fillLessonData(messageList);

			return messageList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	//如果存在教案课程 填充教案信息
	private void fillLessonData(List<Message> msgList) {
		// A null or empty list is left untouched.
		if (msgList == null || msgList.size() <= 0) {
			return;
		}
		for (Message s : msgList) {
			// Only type 1 messages are treated as lessons; their ObjectID is used as the lesson id
			// to find follow-up messages.
			if (s.getObjectType() == 1) {
				//查询课程相关的其他通知

				int courseID = s.getObjectID();
				List<Message> lessonotherList = queryMessageLessonOtherInfoByLessonID(courseID);
				if (lessonotherList != null && lessonotherList.size() > 0) {
					for (Message m : lessonotherList) {
						// Each follow-up type 2 to 5 is stored in its own slot on the lesson
						// message; types not listed are ignored, and when several rows share a
						// type the last one returned wins. These setters change the objects in
						// memory only and nothing is written back.
						switch (m.getObjectType()) {
						case 2:
							s.setLessonShangke(m);
							break;
						case 3:
							s.setLessonXiake(m);
							break;
						case 4:
							s.setLessonPinjia(m);
							break;
						case 5:
							s.setLessonZuoye(m);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 根据课程ID查询课堂另外的信息
	 * @param lessonid
	 * @return
	 */
	public List<Message> queryMessageLessonOtherInfoByLessonID(int lessonid) {
		List<Message> list = null;
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();
			where.and(where.eq("ObjectID", lessonid),where.in("ObjectType", MsgType.getLessonOthers()));
			list = dao.query(queryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询所有课程
	 * @return
	 */
	public List<Message> queryMessageLessonOtherInfo() {
		List<Message> list = null;
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();
			where.in("ObjectType", MsgType.getLessons());
			list = dao.query(queryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 根据课程ID获取课程信息
	 * @param lessonid
	 * @return
	 */
	public Message queryMessageLessonInfoByLessonID(int lessonid) {
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();
			where.and(where.eq("ObjectID", lessonid),
					where.eq("ObjectType", 1));
			List<Message> list = dao.query(queryBuilder.prepare());
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 查询课程计划
	 * @return
	 */
	public List<Message> queryMessageLessonInfoByTypePaike() {
		List<Message> subList = null;
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();
			where.eq("ObjectType", 1);
			subList = dao.query(queryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return subList;
	}

	/**
	 * 查询置顶消息
	 * @param studentsID
	 * @return
	 */
	public List<Message> queryTopMessage(Object[] studentsID) {
		List<Message> msgList = null;
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();
			where.and(where.in("ToUser", studentsID), where.in("ObjectType",
					MsgType.getTypes()), where.gt("IsTop", 0), where.gt(
					"TopEndTime", CoreTimeUtil.getCurrentTime()));
			queryBuilder.orderBy("CreateTime", false);
			msgList = dao.query(queryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msgList;
	}
	
	//查询比指定时间更早的数据
	public List<Message> queryMessagePlus(Object[] studentIDS,
			String createTime, long length) {
		List<Message> list = null;
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();
			where.and(where.lt("CreateTime", createTime), where.in("ToUser",
					studentIDS), where.in("ObjectType", MsgType.getTypes()),
					where.lt("TopEndTime", CoreTimeUtil.getCurrentTime()));
			// Up to length rows, newest first, then filled with lesson follow-ups just as in
			// queryLastMessage.
			queryBuilder.orderBy("CreateTime", false).limit(length);
			list = dao.query(queryBuilder.prepare());
			fillLessonData(list);
		} catch (Exception e) {
			e.printStackTrace();
			// Reset so that a failure in fillLessonData also yields null instead of a partly
			// filled list.
			list = null;
		}
		return list;
	}
	
	/**
	 * 根据类型过滤获取消息
	 * @param studentIDS
	 * @param types
	 * @return
	 */
	public List<Message> queryMessageFilterMsgType(Object[] studentIDS,
			List<Integer> types) {
		List<Message> list = null;
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();
			where.and(where.in("ToUser",
					studentIDS), where.in("ObjectType", types));
			queryBuilder.orderBy("CreateTime", false);
			list = dao.query(queryBuilder.prepare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 查询成绩单数据
	 * @param studentIDS
	 * @param limit
	 * @param offset
	 * @return
	 */
	public List<Message> queryResultMessage(Object[] studentIDS,int limit,int offset) {
		List<Message> list = null;
		try {
			list = new ArrayList<Message>();

			// Only ObjectType 6 messages are collected; a null or empty result leaves the list
			// empty rather than null.
			List<Message> monthReports = queryMessageFilterMsgType(studentIDS, Arrays.asList(6));
			if (monthReports != null && monthReports.size() > 0) {
				list.addAll(monthReports);
			}

			Collections.sort(list,new Comparator<Message>() {

				@Override
				public int compare(Message lhs, Message rhs) {
					String createTime1 = lhs.getCreateTime();
					String createTime2 = rhs.getCreateTime();
					// The arguments are passed in reverse order, giving the opposite of the
					// ascending order used in queryMsgContentsByTeacherId.
					return CoreTimeUtil.compareTime(createTime2, createTime1);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * 查询课程详情
	 * @param lessonID
	 * @param studentID
	 * @return
	 */
	public LessonPlanInformation queryLessonByID(int lessonID,
			int studentID) {
		try {
			Dao<LessonPlanInformation, Integer> dao = helper
					.getDao(LessonPlanInformation.class);
			QueryBuilder<LessonPlanInformation, Integer> queryBuilder = dao
					.queryBuilder();
			Where<LessonPlanInformation, Integer> where = queryBuilder.where();
			where.and(where.eq("studentID", studentID),
					where.eq("id", lessonID));
			List<LessonPlanInformation> list = dao.query(queryBuilder.prepare());
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
			// 通过COURSEID 查
			queryBuilder = dao.queryBuilder();

			Where<LessonPlanInformation, Integer> courseWhere = queryBuilder.where();

			// Second attempt treats the same number as a CourseID, so a caller holding either
			// value finds the lesson; null if neither matches.
			courseWhere.and(courseWhere.eq("studentID", studentID),
					courseWhere.eq("CourseID", lessonID));
			List<LessonPlanInformation> courseLessons = dao.query(queryBuilder.prepare());

			if (courseLessons != null && courseLessons.size() > 0) {
				return courseLessons.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void createOrUpdateMsgContent(MsgContent msgContent) {
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			// The incoming CreateTime is converted with CoreTimeUtil.parseJSDate before saving,
			// and the passed object itself is changed; if the conversion throws, nothing is saved.
			String time = CoreTimeUtil.parseJSDate(msgContent.getCreateTime());
			msgContent.setCreateTime(time);
			dao.createOrUpdate(msgContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each item is saved separately and its errors are caught inside createOrUpdateMsgContent, so
	 * one failing item does not stop the rest.
	 */
	public void insertMsgContentList(List<MsgContent> msgContents){
		if(msgContents == null || msgContents.isEmpty()){
			return;
		}
		for(MsgContent msgContent : msgContents){
			createOrUpdateMsgContent(msgContent);
		}
	}
	
	/**
	 * 查询全部消息内容
	 * @return
	 */
	public List<MsgContent> queryMsgContents(){
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			// An empty table gives null, not an empty list.
			List<MsgContent> msgContens = dao.queryForAll();
			if (null != msgContens && !msgContens.isEmpty()) {
				return msgContens;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取消息
	 */
	public List<MsgContent> queryMsgContentsByTeacherId(int TeacherId,int parentid){
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			QueryBuilder<MsgContent, Integer> queryBuilder = dao.queryBuilder();
			Where<MsgContent, Integer> where = queryBuilder.where();

			where.and(where.eq("msg_RefferID", 0),where.or(where.eq("msg_FromUser", TeacherId), where.eq("msg_ToUser", TeacherId)),
					where.or(where.eq("msg_FromUser", parentid), where.eq("msg_ToUser", parentid)));
			List<MsgContent> msgContens = dao.query(queryBuilder.prepare());

			if (null != msgContens && !msgContens.isEmpty()) {
				// len is fixed before the loop, so only the root messages are expanded; replies
				// appended during the loop are not searched for replies of their own.
				int len = msgContens.size();
				for (int i = 0; i < len; i++) {
					int id = msgContens.get(i).getID();
					dao = helper.getDao(MsgContent.class);
					queryBuilder = dao.queryBuilder();
					where = queryBuilder.where();

					where.eq("msg_RefferID", id);
					queryBuilder.orderBy("msg_CreateTime", true);
					List<MsgContent> msgCon = dao.query(queryBuilder.prepare());
					if (msgCon != null && !msgCon.isEmpty()) {
						msgContens.addAll(msgCon);
					}
				}
			}
			if (null != msgContens) {
				// The final sort puts roots and replies into one time-ordered thread, earliest
				// first.
				Collections.sort(msgContens,new Comparator<MsgContent>() {
					@Override
					public int compare(MsgContent lhs, MsgContent rhs) {
						String createTime1 = lhs.getCreateTime();
						String createTime2 = rhs.getCreateTime();
						return CoreTimeUtil.compareTime(createTime1, createTime2);
					}
				});

				return msgContens;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 查询最大ID的消息
	 */
	public int queryMaxMsgContentsByTeacherId(int parentid){
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			QueryBuilder<MsgContent, Integer> queryBuilder = dao.queryBuilder();
			Where<MsgContent, Integer> where = queryBuilder.where();
			where.and(where.eq("msg_RefferID", 0), where.or(where.eq("msg_FromUser", parentid),
					where.eq("msg_ToUser", parentid)));
			MsgContent msg =  queryBuilder.orderBy("msg_ID", false).queryForFirst();
			if(msg!=null){
				return msg.getID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public boolean queryUnReadByTeacherId(int TeacherId){
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			QueryBuilder<MsgContent, Integer> queryBuilder = dao.queryBuilder();
			Where<MsgContent, Integer> where = queryBuilder.where();
			
			where.and(where.or(where.eq("msg_ToUser", TeacherId), where.eq("msg_FromUser", TeacherId)), 
					where.eq("msg_IsRead", false));
			List<MsgContent> msgContensList = dao.query(queryBuilder.prepare());
			if (null != msgContensList && !msgContensList.isEmpty()) {
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	public int queryUnReadCountByTeacherId(int TeacherId){
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			QueryBuilder<MsgContent, Integer> queryBuilder = dao.queryBuilder();
			Where<MsgContent, Integer> where = queryBuilder.where();
			
			where.and(where.or(where.eq("msg_ToUser", TeacherId), where.eq("msg_FromUser", TeacherId)), 
					where.eq("msg_IsRead", false));
			List<MsgContent> msgContensList = dao.query(queryBuilder.prepare());
			if (null != msgContensList && !msgContensList.isEmpty()) {
				return msgContensList.size();
			}else{
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
	public boolean queryUnReadByParentId(int parentId,Object[] studentIds){
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			QueryBuilder<MsgContent, Integer> queryBuilder = dao.queryBuilder();
			Where<MsgContent, Integer> where = queryBuilder.where();

			where.and(where.eq("msg_IsRead", false),where.or(where.in("msg_FromUser", studentIds),
					where.in("msg_ToUser", studentIds)));

			List<MsgContent> msgContensList = dao.query(queryBuilder.prepare());
			if (null != msgContensList && !msgContensList.isEmpty()) {
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	//查询所有孩子关联的数据的最大的ObjectID
	public int queryStudentMaxObjectID(Object[] studentIDS, int parent) {
		try {
			Dao<Message, Integer> dao = helper.getDao(Message.class);
			QueryBuilder<Message, Integer> queryBuilder = dao.queryBuilder();
			Where<Message, Integer> where = queryBuilder.where();

			where.and(where.in("ToUser", studentIDS), where.in("ObjectType",
					MsgType.getTypes()));
			// Takes the row with the largest ObjectID and returns it. Returns 0 when nothing
			// matches or the query fails.
			Message maxMsg = queryBuilder.orderBy("ObjectID", false).queryForFirst();
			if (maxMsg != null) {
				return maxMsg.getObjectID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}
	
	public void updateTeacherMsgSetRead(int parentid){
		try {
			Dao<MsgContent, Integer> dao = helper.getDao(MsgContent.class);
			UpdateBuilder<MsgContent, Integer> builder = dao.updateBuilder(); 
			
			Where<MsgContent, Integer> where = builder.where();
			where.or(where.eq("msg_FromUser", parentid), 
					where.eq("msg_ToUser", parentid));
			
			builder.updateColumnValue("msg_IsRead", true); 

			// Runs one UPDATE for all matching rows; a failure is only printed and leaves them
			// unchanged.
			builder.update();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
