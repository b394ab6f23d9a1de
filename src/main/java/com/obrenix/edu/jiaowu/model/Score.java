/*
 * Serializable grade record for one course; course name, category, semester, score and grade point
 * are public fields, while student, credit, exam property, course code and class hours are
 * private.
 */
package com.obrenix.edu.jiaowu.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public final class Score implements Serializable {
    public String category, semester, score, gradePoint, courseName;
    private String studentId, studentName, credit, examProp, courseCode, classHours;

    public Score() {
    }

    /**
     * Arguments come in a different order from the field declarations, so callers must follow this
     * signature.
     */
    public Score(String studentId, String studentName, String semester, String courseName, String category,
                 String credit, String score, String examProp, String gradePoint, String courseCode, String classHours) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.semester = semester;
        this.courseName = courseName;
        this.category = category;
        this.credit = credit;
        this.score = score;
        this.examProp = examProp;
        this.gradePoint = gradePoint;
        this.courseCode = courseCode;
        this.classHours = classHours;
    }
}
