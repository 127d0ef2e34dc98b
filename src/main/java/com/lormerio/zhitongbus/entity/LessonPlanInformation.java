/*
 * Describes one lesson plan and maps it to the ORMLite table information. Only annotated fields
 * become columns: scalar values, the flattened classStatus_ values, and several String columns for
 * point, material, document and question IDs. The List fields and the nested LessonPlanClassStatus
 * are held only in memory and come back null when a row is read, so anything needed after a
 * database round trip must live in the annotated fields. The class is also Serializable, so a full
 * instance, lists included, can be passed as one Java object.
 */
package com.lormerio.zhitongbus.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 教案类主类
 */
@DatabaseTable(tableName = "information")
public class LessonPlanInformation implements Serializable {
    /**
     * Java serialization of an instance also writes every list and the nested status object below,
     * so each element put in them must itself be Serializable or writing fails with
     * NotSerializableException.
     */
    private static final long serialVersionUID = -3176056488083883768L;

    /**
     * Primary key of the table, supplied by the caller because id = true does not generate values;
     * it is a different field from the plain id column further down.
     */
    @DatabaseField(id = true)
    private int _id;

    /**
     * Times are kept as raw strings; nothing here parses or checks their format, and EndTime is
     * stored under the lowercase column endTime.
     */
    @DatabaseField(columnName = "StartTime")
    private String StartTime;

    @DatabaseField(columnName = "endTime")
    private String EndTime;

    /**
     * Starts as an empty string rather than null, unlike the other ID strings, so it can be used
     * without a null check on a freshly built instance.
     */
    @DatabaseField(columnName = "pointIDs")
    private String pointIDs = "";

    /**
     * These classStatus_ fields have no columnName, so ORMLite uses each field name as its column;
     * by name they mirror the nine fields of LessonPlanClassStatus in flat form.
     */
    @DatabaseField
    private int classStatus_StudentAfterExercise;
    @DatabaseField
    private int classStatus_StudentConfirmClass;
    @DatabaseField
    private int classStatus_StudentEndClassExercise;
    @DatabaseField
    private int classStatus_TeacherAfterExercise;
    @DatabaseField
    private int classStatus_TeacherConfirmClass;
    @DatabaseField
    private int classStatus_TeacherEndClassExercise;
    @DatabaseField
    private int classStatus_TeacherEvaluate;
    @DatabaseField
    private int classStatus_TeacherLiti;
    /**
     * Counterpart of the LessonPlanClassStatus id; not a key of this table.
     */
    @DatabaseField
    private int classStatus_id;

    public int getClassStatus_id() {
        return classStatus_id;
    }

    public void setClassStatus_id(int classStatus_id) {
        this.classStatus_id = classStatus_id;
    }

    public int getClassStatus_TeacherLiti() {
        return classStatus_TeacherLiti;
    }

    public void setClassStatus_TeacherLiti(int classStatus_TeacherLiti) {
        this.classStatus_TeacherLiti = classStatus_TeacherLiti;
    }

    public int getClassStatus_TeacherAfterExercise() {
        return classStatus_TeacherAfterExercise;
    }

    public void setClassStatus_TeacherAfterExercise(int classStatus_TeacherAfterExercise) {
        this.classStatus_TeacherAfterExercise = classStatus_TeacherAfterExercise;
    }

    public int getClassStatus_TeacherEndClassExercise() {
        return classStatus_TeacherEndClassExercise;
    }

    public void setClassStatus_TeacherEndClassExercise(int classStatus_TeacherEndClassExercise) {
        this.classStatus_TeacherEndClassExercise = classStatus_TeacherEndClassExercise;
    }

    public int getClassStatus_TeacherEvaluate() {
        return classStatus_TeacherEvaluate;
    }

    public void setClassStatus_TeacherEvaluate(int classStatus_TeacherEvaluate) {
        this.classStatus_TeacherEvaluate = classStatus_TeacherEvaluate;
    }

    public int getClassStatus_StudentAfterExercise() {
        return classStatus_StudentAfterExercise;
    }

    public void setClassStatus_StudentAfterExercise(int classStatus_StudentAfterExercise) {
        this.classStatus_StudentAfterExercise = classStatus_StudentAfterExercise;
    }

    public int getClassStatus_StudentEndClassExercise() {
        return classStatus_StudentEndClassExercise;
    }

    public void setClassStatus_StudentEndClassExercise(int classStatus_StudentEndClassExercise) {
        this.classStatus_StudentEndClassExercise = classStatus_StudentEndClassExercise;
    }

    public int getClassStatus_StudentConfirmClass() {
        return classStatus_StudentConfirmClass;
    }

    public void setClassStatus_StudentConfirmClass(int classStatus_StudentConfirmClass) {
        this.classStatus_StudentConfirmClass = classStatus_StudentConfirmClass;
    }

    public int getClassStatus_TeacherConfirmClass() {
        return classStatus_TeacherConfirmClass;
    }

    public void setClassStatus_TeacherConfirmClass(int classStatus_TeacherConfirmClass) {
        this.classStatus_TeacherConfirmClass = classStatus_TeacherConfirmClass;
    }

    /**
     * Not annotated, so never stored; after a read from the database it is null while pointIDs and
     * pointsNames hold whatever was saved.
     */
    private List<PointKeyValue> Points;

    @DatabaseField(columnName = "firstXA")
    private String firstXA;

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<PointKeyValue> getPoints() {
        return Points;
    }

    public void setPoints(List<PointKeyValue> points) {
        Points = points;
    }

    public String getFirstXA() {
        return firstXA;
    }

    public void setFirstXA(String firstXA) {
        this.firstXA = firstXA;
    }

    /**
     * Both paper IDs are ints that read as 0 when no value was set.
     */
    @DatabaseField(columnName = "suitangPaperID")
    private int suitangPaperID;

    @DatabaseField(columnName = "homeworkPaperID")
    private int homeworkPaperID;

    public int getSuitangPaperID() {
        return suitangPaperID;
    }

    public void setSuitangPaperID(int suitangPaperID) {
        this.suitangPaperID = suitangPaperID;
    }

    public int getHomeworkPaperID() {
        return homeworkPaperID;
    }

    public void setHomeworkPaperID(int homeworkPaperID) {
        this.homeworkPaperID = homeworkPaperID;
    }

    /**
     * Stored as a long, unlike the other int IDs, under column CourseID.
     */
    @DatabaseField(columnName = "CourseID")
    private long CourseID;
    /**
     * Field CreateID is stored under column teacherID, so raw queries use that name.
     */
    @DatabaseField(columnName = "teacherID")
    private int CreateID;

    /**
     * In memory only; the documentIDs column is the stored counterpart by name, but nothing in
     * this class keeps the two in step.
     */
    private List<Document> DocumentUrlList;

    public long getCourseID() {
        return CourseID;
    }

    public void setCourseID(long courseID) {
        CourseID = courseID;
    }


    public int getCreateID() {
        return CreateID;
    }

    public void setCreateID(int createID) {
        CreateID = createID;
    }

    public List<Document> getDocumentUrlList() {
        return DocumentUrlList;
    }

    public void setDocumentUrlList(List<Document> documentUrlList) {
        DocumentUrlList = documentUrlList;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }


    @DatabaseField(columnName = "gradeID")
    private int GradeID;
    /**
     * HWorkList, the nested status, LessonPlanMaterial, LessonPlanReferContent and QuestionPicUrl
     * are unannotated and so are not stored with the row.
     */
    private List<KeyValue> HWorkList;
    @DatabaseField(columnName = "lessonName")
    private String LessonName;
    /**
     * The field shares its type's simple name; in this class the name means the type in
     * declarations and the field in expressions, which is why the getter and setter compile.
     */
    private  LessonPlanClassStatus  LessonPlanClassStatus;//教案状态
    /**
     * Same name clash as above: LessonPlanMaterial here names the list in expressions and the
     * material type in generic arguments.
     */
    private List<LessonPlanMaterial> LessonPlanMaterial;
    private List<String> LessonPlanReferContent;
    /**
     * A separate stored string; nothing here derives it from pointIDs or Points.
     */
    @DatabaseField(columnName = "pointsNames")
    private String pointsNames;
    private List<KeyValue> QuestionPicUrl;
    @DatabaseField(columnName = "remark")
    private String Remark;
    /**
     * Status is a bare int code; this class gives it no meaning and no range check.
     */
    @DatabaseField(columnName = "status")
    private int Status;
    @DatabaseField(columnName = "subjectID")
    private int SubjectID;
    @DatabaseField(columnName = "teacherName")
    private String TeacherName;
    /**
     * Plain column named id, separate from the primary key _id; setting one does not change the
     * other.
     */
    @DatabaseField(columnName = "id")
    private int id;

    public int getGradeID() {
        return GradeID;
    }

    public void setGradeID(int gradeID) {
        GradeID = gradeID;
    }

    public List<KeyValue> getHWorkList() {
        return HWorkList;
    }

    public void setHWorkList(List<KeyValue> hWorkList) {
        HWorkList = hWorkList;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public  LessonPlanClassStatus getLessonPlanClassStatus() {
        return LessonPlanClassStatus;
    }

    public void setLessonPlanClassStatus( LessonPlanClassStatus lessonPlanClassStatus) {
        LessonPlanClassStatus = lessonPlanClassStatus;
    }

    public List<LessonPlanMaterial> getLessonPlanMaterial() {
        return LessonPlanMaterial;
    }

    public void setLessonPlanMaterial(List<LessonPlanMaterial> lessonPlanMaterial) {
        LessonPlanMaterial = lessonPlanMaterial;
    }

    public List<String> getLessonPlanReferContent() {
        return LessonPlanReferContent;
    }

    public void setLessonPlanReferContent(List<String> lessonPlanReferContent) {
        LessonPlanReferContent = lessonPlanReferContent;
    }

    public String getPointsNames() {
        return pointsNames;
    }

    public void setPointsNames(String pointsNames) {
        this.pointsNames = pointsNames;
    }


    public List<KeyValue> getQuestionPicUrl() {
        return QuestionPicUrl;
    }

    public void setQuestionPicUrl(List<KeyValue> questionPicUrl) {
        QuestionPicUrl = questionPicUrl;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(int subjectID) {
        SubjectID = subjectID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public void setTeacherName(String teacherName) {
        TeacherName = teacherName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 学员id
     */
    @DatabaseField(columnName = "studentID")
    private int studentID;

    public int getStudentID() {
        return studentID;
    }

    public void setStudentID(int studentID) {
        this.studentID = studentID;
    }

    /**
     * 知识点id
     */
    public String getPointIDs() {
        return pointIDs;
    }

    /**
     * Accepts null, which replaces the empty-string default set above.
     */
    public void setPointIDs(String pointIDs) {
        this.pointIDs = pointIDs;
    }
    /**
     * 资料id
     */
    @DatabaseField(columnName = "lessonplanMaterialIDs")
    private String lessonplanMaterialIDs;

    public String getLessonplanMaterialIDs() {
        return lessonplanMaterialIDs;
    }

    public void setLessonplanMaterialIDs(String lessonplanMaterialIDs) {
        this.lessonplanMaterialIDs = lessonplanMaterialIDs;
    }

    /**
     * 课件id
     */
    @DatabaseField(columnName = "documentIDs")
    private String documentIDs;

    public String getDocumentIDs() {
        return documentIDs;
    }

    public void setDocumentIDs(String documentIDs) {
        this.documentIDs = documentIDs;
    }

    /**
     * 例题
     */
    @DatabaseField(columnName = "litiQuestionIDs")
    private String litiQuestionIDs;

    public String getLitiQuestionIDs() {
        return litiQuestionIDs;
    }

    public void setLitiQuestionIDs(String litiQuestionIDs) {
        this.litiQuestionIDs = litiQuestionIDs;
    }

    /**
     * 作业题
     */
    @DatabaseField(columnName = "homeworkQuestionIDs")
    private String homeworkQuestionIDs;

    public String getHomeworkQuestionIDs() {
        return homeworkQuestionIDs;
    }

    public void setHomeworkQuestionIDs(String homeworkQuestionIDs) {
        this.homeworkQuestionIDs = homeworkQuestionIDs;
    }

    /**
     * 课堂题
     */
    @DatabaseField(columnName = "classQuestionIDs")
    private String classQuestionIDs;

    public String getClassQuestionIDs() {
        return classQuestionIDs;
    }

    public void setClassQuestionIDs(String classQuestionIDs) {
        this.classQuestionIDs = classQuestionIDs;
    }

    /**
     * Accessor for the primary key; set it before creating a row, since ORMLite will not generate
     * it.
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
