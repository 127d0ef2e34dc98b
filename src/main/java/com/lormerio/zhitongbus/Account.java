/*
 * Process-wide singleton that holds the logged-in parent and that parent's children, offers
 * lookups over them and bridges to XueDB for loading and saving. queryLastLoginParent has to run
 * before queryChildByParentID, because the children are chosen by the parent's student ID string.
 * Most reads copy a volatile field into a local first, so each lookup sees one consistent parent
 * or list even if another thread replaces it.
 */
package com.lormerio.zhitongbus;

import android.content.Context;

import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.zhitongbus.database.XueDB;
import com.lormerio.zhitongbus.entity.Parent;
import com.lormerio.zhitongbus.entity.Student;

import java.util.List;

/**
 * 当前登录的家长及其孩子，保存在内存中，由XueDB持久化
 */
public class Account {
	private static Account instance;
	private volatile Parent parent;
	private volatile List<Student> students;

	private Account() {
	}

	public static synchronized Account getInstance() {
		if (instance == null) {
			instance = new Account();
		}
		return instance;
	}

	public Parent getParent() {
		return parent;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

	public List<Student> getStudents() {
		return students;
	}

	public void setStudents(List<Student> students) {
		this.students = students;
	}

	/**
	 * 0 when nobody is logged in.
	 */
	public int getParentID() {
		Parent p = parent;
		return p == null ? 0 : p.getUserId();
	}

	public String getToken() {
		Parent p = parent;
		return p == null ? null : p.getToken();
	}

	/**
	 * null when the student is not one of the loaded children.
	 */
	public String getTokenByStudentID(int studentID) {
		Student s = findStudent(studentID);
		return s == null ? null : s.getToken();
	}

	/**
	 * 孩子的用户ID（Integer），没有孩子时返回null
	 */
	public Object[] getStudentIDsArray() {
		List<Student> list = students;
		if (list == null) {
			return null;
		}
		Object[] ids = new Object[list.size()];
		for (int i = 0; i < ids.length; i++) {
			// Elements are boxed Integers in the list's order; an empty list gives an empty array,
			// not null.
			ids[i] = Integer.valueOf(list.get(i).getUserId());
		}
		return ids;
	}

	/**
	 * Key fragment for the per-account load times: parent ID and student IDs, e.g. "1001_2001,2002".
	 */
	public String getLoadTimeData() {
		Parent p = parent;
		if (p == null) {
			return "";
		}
		String studentIDs = p.getStudentIDs();
		// A parent with no student IDs gives a key such as "1001_".
		return p.getUserId() + "_" + (studentIDs == null ? "" : studentIDs);
	}

	public void updateParent(Context context) {
		if (parent != null) {
			// Only the current parent is persisted here; the children are not written.
			new XueDB(context).createOrUpdateParent(parent);
		}
	}

	//从数据库读取最后登录的家长
	public void queryLastLoginParent(Context context) {
		parent = new XueDB(context).queryLastLoginParent();
	}

	//从数据库读取家长的孩子
	public void queryChildByParentID(Context context) {
		Parent p = parent;
		List<Integer> ids = null;
		if (p != null) {
			// Splits the parent's stored student ID string into integers for the database query.
			ids = new CoreTextUtil().spitToIntList(p.getStudentIDs());
		}
		// With no parent or no parsable IDs, the children are cleared instead of queried.
		if (ids == null || ids.isEmpty()) {
			students = null;
			return;
		}
		students = new XueDB(context).queryChilds(ids);
	}

	/**
	 * "" when the student is not one of the loaded children.
	 */
	public String queryStudentNameByStudentID(int studentID) {
		Student s = findStudent(studentID);
		if (s == null || s.getRealname() == null) {
			return "";
		}
		return s.getRealname();
	}

	/**
	 * Linear search by user ID; if IDs repeat, the first match wins.
	 */
	private Student findStudent(int studentID) {
		List<Student> list = students;
		if (list != null) {
			for (Student s : list) {
				if (s.getUserId() == studentID) {
					return s;
				}
			}
		}
		return null;
	}
}
