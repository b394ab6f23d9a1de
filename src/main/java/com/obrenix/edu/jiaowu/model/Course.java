/*
 * Schedule entry that hands a display block to the timetable through CourseProvider: getCourse
 * builds a fresh Course2 from this object's day, name, room, start, step and week list.
 */
package com.obrenix.edu.jiaowu.model;

import com.obrenix.edu.jiaowu.callback.CourseProvider;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public final class Course implements CourseProvider, Serializable {
    private int id = 0, day, start, step, colorRandom = 0;
    private String name, room, time;
    private List<Integer> weekList;

    public Course() {
    }

    public Course(String name, String room, List<Integer> weekList, int start, int step, int day) {
        this.name = name;
        this.room = room;
        this.weekList = weekList;
        this.start = start;
        this.step = step;
        this.day = day;
        this.colorRandom = -1;
        this.time = null;
    }

    /**
     * The returned block shares this object's weekList rather than a copy, and its colorRandom is
     * always 2, whatever this object holds.
     */
    @Override
    public final Course2 getCourse() {
        Course2 course = new Course2();
        course.day = day;
        course.name = name;
        course.room = room;
        course.start = start;
        course.step = step;
        course.weekList = weekList;
        course.colorRandom = 2;
        return course;
    }

    @Override
    public final String toString() {
        return "name:" + name + " room:" + room + " day:" + day;
    }
}
