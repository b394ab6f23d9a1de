/*
 * Serializable record of one exam sitting: where and when, who sits it, who invigilates, and
 * notes. Equality covers every field except courseCode, and every object shares one hash.
 */
package com.obrenix.edu.jiaowu.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public final class ExamArrangement implements Serializable {
    private String zone,
            courseCode,
            comment,
            week,
            weekday,
            lesson1,
            lesson2;
    public String examTime, examLocation, examineeName, examineeClass, invigilator1, invigilator2;

    public ExamArrangement() {
    }

    public ExamArrangement(String zone, String courseCode, String examineeName, String examineeClass, String examTime,
                           String examLocation, String invigilator1, String invigilator2, String comment, String week,
                           String weekday, String lesson1, String lesson2) {
        this.zone = zone;
        this.courseCode = courseCode;
        this.examineeName = examineeName;
        this.examineeClass = examineeClass;
        this.examTime = examTime;
        this.examLocation = examLocation;
        this.invigilator1 = invigilator1;
        this.invigilator2 = invigilator2;
        this.comment = comment;
        this.week = week;
        this.weekday = weekday;
        this.lesson1 = lesson1;
        this.lesson2 = lesson2;
    }

    /**
     * Every compared field is dereferenced on both this object and the argument, so all must hold
     * non-null strings; records that differ only in courseCode count as equal.
     */
    public final boolean equals(Object o) {
        ExamArrangement t = (ExamArrangement) o;
        return this.zone.equals(t.zone) &&
                this.examineeName.equals(t.examineeName) &&
                this.examineeClass.equals(t.examineeClass) &&
                this.examTime.equals(t.examTime) &&
                this.examLocation.equals(t.examLocation) &&
                this.invigilator1.equals(t.invigilator1) &&
                this.invigilator2.equals(t.invigilator2) &&
                this.comment.equals(t.comment) &&
                this.week.equals(t.week) &&
                this.weekday.equals(t.weekday) &&
                this.lesson1.equals(t.lesson1) &&
                this.lesson2.equals(t.lesson2);
    }

    /**
     * The constant hash puts every record in one bucket, so hash-based sets and maps tell records
     * apart only through equals.
     */
    public final int hashCode() {
        return 10;
    }
}
