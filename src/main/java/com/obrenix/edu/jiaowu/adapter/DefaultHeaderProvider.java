/*
 * Turns a course into its display label, with a fixed placeholder when there is no course or no
 * name.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.text.TextUtils;

import com.obrenix.edu.jiaowu.callback.UiCallbacks;
import com.obrenix.edu.jiaowu.model.Course2;

public final class DefaultHeaderProvider implements UiCallbacks.CourseFormatter {
    @Override
    public final String format(Course2 course, boolean inSameWeek) {
        if (course == null || TextUtils.isEmpty(course.name)) {
            return "未命名";
        }
        if (course.room == null) {
            return !inSameWeek ? "[非本周]" + course.name : course.name;
        }
        // With name "Math", room "A1" and inSameWeek false the result is "[非本周]Math@A1"; a null
        // room drops the "@" part and gives "[非本周]Math".
        String text = course.name + "@" + course.room;
        return !inSameWeek ? "[非本周]" + text : text;
    }
}
