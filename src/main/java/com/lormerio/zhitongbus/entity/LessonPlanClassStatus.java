/*
 * Holds nine int status values for a lesson plan, three student values, five teacher values and an
 * id, each with a getter and setter. It carries no ORMLite annotations; LessonPlanInformation
 * keeps a matching classStatus_ column for each of these nine fields, while its own nested
 * LessonPlanClassStatus field is not a database field.
 */
package com.lormerio.zhitongbus.entity;

import java.io.Serializable;

public class LessonPlanClassStatus implements Serializable {
    /**
     * Java serialization matches fields by name, so renaming any field below drops its value when
     * reading older serialized copies, even with this fixed ID.
     */
    private static final long serialVersionUID = 1042105752949567876L;
    /**
     * All values read as 0 when never set.
     */
    private int StudentAfterExercise;
    private int StudentConfirmClass;
    private int StudentEndClassExercise;
    private int TeacherAfterExercise;
    private int TeacherConfirmClass;
    private int TeacherEndClassExercise;
    private int TeacherEvaluate;
    private int TeacherLiti;

    /**
     * A plain int, not a database key, since this class is not mapped to a table.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTeacherLiti() {
        return TeacherLiti;
    }

    public void setTeacherLiti(int teacherLiti) {
        TeacherLiti = teacherLiti;
    }

    public int getTeacherAfterExercise() {
        return TeacherAfterExercise;
    }

    public void setTeacherAfterExercise(int teacherAfterExercise) {
        TeacherAfterExercise = teacherAfterExercise;
    }

    public int getTeacherEndClassExercise() {
        return TeacherEndClassExercise;
    }

    public void setTeacherEndClassExercise(int teacherEndClassExercise) {
        TeacherEndClassExercise = teacherEndClassExercise;
    }

    public int getTeacherEvaluate() {
        return TeacherEvaluate;
    }

    public void setTeacherEvaluate(int teacherEvaluate) {
        TeacherEvaluate = teacherEvaluate;
    }

    public int getStudentAfterExercise() {
        return StudentAfterExercise;
    }

    public void setStudentAfterExercise(int studentAfterExercise) {
        StudentAfterExercise = studentAfterExercise;
    }

    public int getStudentEndClassExercise() {
        return StudentEndClassExercise;
    }

    public void setStudentEndClassExercise(int studentEndClassExercise) {
        StudentEndClassExercise = studentEndClassExercise;
    }

    public int getStudentConfirmClass() {
        return StudentConfirmClass;
    }

    public void setStudentConfirmClass(int studentConfirmClass) {
        StudentConfirmClass = studentConfirmClass;
    }

    public int getTeacherConfirmClass() {
        return TeacherConfirmClass;
    }

    public void setTeacherConfirmClass(int teacherConfirmClass) {
        TeacherConfirmClass = teacherConfirmClass;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
