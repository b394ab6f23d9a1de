/*
 * Static helpers that turn CourseProvider objects into Course2 blocks and prepare them for a
 * weekly grid: filtering by week or period range, sorting by start, numbering colors by name and
 * listing a week's dates. sortByStart and assignColors change the caller's blocks in place.
 */
package com.obrenix.edu.jiaowu.model;

import com.obrenix.edu.jiaowu.callback.CourseProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CourseConverter {

    public static boolean isInWeek(Course2 course, int week) {
        // The int is boxed, so indexOf finds it by Integer equality; an empty week list gives
        // false.
        return course.weekList.indexOf(week) != -1;
    }

    // 获得某时间段要显示的课程块
    public static List<Course2> getOverlapping(Course2 now, List<Course2> days) {
        List<Course2> currentWeekCourseList = new ArrayList<>();
        if (now == null) {
            return currentWeekCourseList;
        } else if (days == null) {
            return currentWeekCourseList;
        } else {
            // A block is kept when its start falls in the half-open range [start, start + step);
            // for start 3 and step 2 that is starts 3 and 4, and now itself is kept too when it is
            // in days.
            int startNode = now.start;
            int endNode = now.start + now.step;
            int n = 0;
            while (n < days.size()) {
                Course2 temp = days.get(n);
                int start = temp.start;
                if (start >= startNode && start < endNode) {
                    currentWeekCourseList.add(days.get(n));
                }
                n++;
            }
            return currentWeekCourseList;
        }

    }

    public static void sortByStart(List<Course2> items) {///choose sort 每一天的课程按照时间排序
        // Selection sort by compareTo, so blocks with equal start may change their relative order.
        for (int i = 0; i < items.size() - 1; i++) {
            int k = i;
            for (int j = k + 1; j < items.size(); ++j) {
                if (items.get(k).compareTo(items.get(j)) > 0) {
                    k = j;
                }
            }
            Course2 temp = items.get(i);
            items.set(i, items.get(k));
            items.set(k, temp);
        }
    }

    public static List<Course2> toCourseBlocks(List<? extends CourseProvider> courses) {
        List<Course2> courseBlocks = new ArrayList<>();
        for (int m = 0; m < courses.size(); m++) {
            if (courses.get(m) != null) {
                courseBlocks.add(courses.get(m).getCourse());
            }
        }
        return courseBlocks;
    }

    public static List<String> getWeekDates(Calendar calendar) {
        List<String> weekTopDateList = new ArrayList<>();
        // Steps back until Monday, then advances seven days, so the caller's calendar ends on the
        // next Monday. The list holds the Monday's month (1 to 12) first, then seven day-of-month
        // numbers, such as 30, 31, 1, 2 across a month end.
        while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        weekTopDateList.add("" + (calendar.get(Calendar.MONTH) + 1));
        for (int i = 0; i < 7; i++) {
            weekTopDateList.add(calendar.get(Calendar.DAY_OF_MONTH) + "");
            calendar.add(Calendar.DATE, 1);
        }
        return weekTopDateList;
    }

    public static List<Course2> assignColors(List<Course2> courses) {
        // Null or empty input gives null. Names are numbered from 1 in order of first appearance,
        // so A, B, A gets 1, 2, 1.
        if (courses == null) {
            return null;
        } else if (courses.size() == 0) {
            return null;
        } else {
            Map<String, Integer> labelColors = new HashMap<>();
            int colorIndex = 1; // 用于控制每个课程名字对应颜色存取
            for (int i = 0; i < courses.size(); i++) {
                Course2 course = courses.get(i);
                if (labelColors.containsKey(course.name)) {
                    course.colorRandom = labelColors.get(course.name);
                } else {
                    labelColors.put(course.name, colorIndex);
                    course.colorRandom = colorIndex;
                    colorIndex = colorIndex + 1;
                }
            }
            return courses;
        }

    }
}
