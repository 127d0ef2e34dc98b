/*
 * Flattens the nested parts of one LessonPlanInformation into plain fields on that same object, so
 * the plan is changed in place and nothing is returned. Every convert method works on the one
 * wrapped plan: it reads a nested list or object through a getter and writes ids, names or strings
 * back through setters. The methods do not depend on one another, and the caller invokes each one
 * it needs; convert runs only convertID. A list that is null or empty leaves the matching flat
 * fields as they were.
 */
package com.lormerio.zhitongbus.component;

import android.text.TextUtils;

import com.lormerio.core.library.util.CoreTextUtil;
import com.lormerio.core.library.util.CoreTimeUtil;
import com.lormerio.zhitongbus.entity.Document;
import com.lormerio.zhitongbus.entity.KeyValue;
import com.lormerio.zhitongbus.entity.LessonPlanClassStatus;
import com.lormerio.zhitongbus.entity.LessonPlanInformation;
import com.lormerio.zhitongbus.entity.LessonPlanMaterial;
import com.lormerio.zhitongbus.entity.PointKeyValue;

import java.util.ArrayList;
import java.util.List;

public class LessonplanData {
	/**
	 * The plan being rewritten. It is set once in the constructor and never replaced, and every
	 * method dereferences it, so it must not be null.
	 */
	private LessonPlanInformation lessonPlan;
	public LessonplanData(LessonPlanInformation lessonPlan) {
		super();
		this.lessonPlan = lessonPlan;
	}
	/**
	 * Runs only the id step; the list, status, document and time steps each need their own call.
	 */
	public void convert(int studentID){
		convertID(studentID);
	}
	public void convertID(int studentID) {
		lessonPlan.setStudentID(studentID);
		// This joins the two numbers as text and does not add them: plan id 12 with student 345
		// gives "12_345".
		String idStr = "" + lessonPlan.getId() + "_" + studentID;
		// String hashCode always gives the same _id for the same plan and student pair. The value
		// can be negative, and two different pairs can share a hash.
		int _id = idStr.hashCode();
		lessonPlan.set_id(_id);
	}
	public void convertPaperID() {
		List<KeyValue> HWorkList = lessonPlan.getHWorkList();
		if (HWorkList != null && HWorkList.size() > 0) {
			// Each key is parsed as the paper id and each value as its type. A key or value that
			// is not a number throws NumberFormatException out of this method.
			for (KeyValue keyValue : HWorkList) {
				int paperID = Integer.parseInt(keyValue.getKey());
				int paperType = Integer.parseInt(keyValue.getValue());
				// Type 7 sets the homework paper id and any other type sets the Suitang one. When
				// several entries go to the same field, the last one in the list wins: entries
				// (5,7) then (9,7) leave the homework paper id at 9.
				if (paperType == 7) {
					lessonPlan.setHomeworkPaperID(paperID);
				} else {
					lessonPlan.setSuitangPaperID(paperID);
				}
			}
		}
	}
	public void convertLitiQuestionIDs() {
		List<KeyValue> questionPicUrl = lessonPlan.getQuestionPicUrl();
		if (questionPicUrl != null&&questionPicUrl.size()>0) {
			// The keys of the question picture list are the question ids. Only these ids are kept;
			// the picture values are ignored.
			List<Integer> questionIDs = new ArrayList<Integer>();
			for (KeyValue picUrl : questionPicUrl) {
				String key = picUrl.getKey();
				int questionID = Integer.parseInt(key);
				questionIDs.add(questionID);
			}
			lessonPlan.setLitiQuestionIDs(new CoreTextUtil().listIntToString(questionIDs));
		}
	}
	public void convertPoint() {
		List<PointKeyValue> points = lessonPlan.getPoints();
		if (points != null&&points.size()>0) {
			// ids and pointNames are filled in the same loop, so position n in both strings
			// belongs to the same point.
			List<Integer> ids = new ArrayList<Integer>();
			List<String> pointNames = new ArrayList<String>();
			for (PointKeyValue pointKeyValue : points) {
				int id = pointKeyValue.getId();
				String PointName = pointKeyValue.getPointname();
				ids.add(id);
				pointNames.add(PointName);
			}
			lessonPlan.setPointIDs(new CoreTextUtil().listIntToString(ids));
			lessonPlan.setPointsNames(new CoreTextUtil().listStringToString(pointNames));
		}
	}
	public void convertMaterial() {
		List<LessonPlanMaterial> lessonPlanMaterial = lessonPlan.getLessonPlanMaterial();
		if (lessonPlanMaterial != null&&lessonPlanMaterial.size()>0) {
			List<Integer> materialIDs = new ArrayList<Integer>();
			for (LessonPlanMaterial material : lessonPlanMaterial) {
				int materialID = material.getID();
				materialIDs.add(materialID);
			}
			lessonPlan.setLessonplanMaterialIDs(new CoreTextUtil().listIntToString(materialIDs));
		}
	}
	public void convertLessonStatus() {
		// Copies every field of the nested class status onto the plan's classStatus_ fields. A
		// null status leaves those fields as they were.
		LessonPlanClassStatus lessonPlanClassStatus = lessonPlan.getLessonPlanClassStatus();
		if (lessonPlanClassStatus != null) {
			int classStatus_TeacherEvaluate = lessonPlanClassStatus.getTeacherEvaluate();
			int classStatus_TeacherConfirmClass = lessonPlanClassStatus.getTeacherConfirmClass();
			int classStatus_TeacherEndClassExercise = lessonPlanClassStatus.getTeacherEndClassExercise();
			int classStatus_TeacherAfterExercise = lessonPlanClassStatus.getTeacherAfterExercise();
			int classStatus_TeacherLiti = lessonPlanClassStatus.getTeacherLiti();
			int classStatus_StudentConfirmClass = lessonPlanClassStatus.getStudentConfirmClass();
			int classStatus_StudentEndClassExercise = lessonPlanClassStatus.getStudentEndClassExercise();
			int classStatus_StudentAfterExercise = lessonPlanClassStatus.getStudentAfterExercise();
			int classStatus_id = lessonPlanClassStatus.getId();
			lessonPlan.setClassStatus_id(classStatus_id);
			lessonPlan.setClassStatus_StudentAfterExercise(classStatus_StudentAfterExercise);
			lessonPlan.setClassStatus_StudentConfirmClass(classStatus_StudentConfirmClass);
			lessonPlan.setClassStatus_StudentEndClassExercise(classStatus_StudentEndClassExercise);
			lessonPlan.setClassStatus_TeacherAfterExercise(classStatus_TeacherAfterExercise);
			lessonPlan.setClassStatus_TeacherConfirmClass(classStatus_TeacherConfirmClass);
			lessonPlan.setClassStatus_TeacherEndClassExercise(classStatus_TeacherEndClassExercise);
			lessonPlan.setClassStatus_TeacherEvaluate(classStatus_TeacherEvaluate);
			lessonPlan.setClassStatus_TeacherLiti(classStatus_TeacherLiti);
		}
	}
	public void convertDocument() {
		List<Document> documentUrlList = lessonPlan.getDocumentUrlList();
		if (documentUrlList != null&&documentUrlList.size()>0) {
			List<Integer> documentIDs = new ArrayList<Integer>();
			// Built only while the plan has no firstXA. Non-empty JA values are joined with
			// commas: JA values "a", "" and "b" give "a,b".
			String firstDocUrl = "";
			for (Document document : documentUrlList) {
				int documentID = document.getID();
				documentIDs.add(documentID);
				if (TextUtils.isEmpty(lessonPlan.getFirstXA())&&!TextUtils.isEmpty(document.getJA())) {
					if (firstDocUrl.equals("")) {
						firstDocUrl +=document.getJA();
					}else {
						firstDocUrl +=","+document.getJA();
					}
				}
			}
			// An existing firstXA is kept. When none of the documents has a JA, the plan gets the
			// empty string, so its firstXA stays empty.
			if (TextUtils.isEmpty(lessonPlan.getFirstXA())) {
				lessonPlan.setFirstXA(firstDocUrl);
			}
			// The ids of all documents are collected, whether or not a document has a JA.
			lessonPlan.setDocumentIDs(new CoreTextUtil().listIntToString(documentIDs));
		}
	}
	public void convertTime() {
		String startTime = lessonPlan.getStartTime();
		String endTime = lessonPlan.getEndTime();
		// Both times are replaced by what CoreTimeUtil.parseJSDate returns for them. A second call
		// feeds the already converted values back into it.
		startTime = CoreTimeUtil.parseJSDate(startTime);
		endTime = CoreTimeUtil.parseJSDate(endTime);
		lessonPlan.setStartTime(startTime);
		lessonPlan.setEndTime(endTime);
	}
}
