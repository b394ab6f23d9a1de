package com.obrenix.edu.jiaowu.model;

import java.util.ArrayList;

/**
 * One parsed timetable cell. Each instance starts with its own week in weekList, and equals may
 * add more weeks to it.
 */
public final class CourseItem {
    private ArrayList<Integer> weekList = new ArrayList<>();
    public ArrayList<String> weekRanges = new ArrayList<>();
    public ArrayList<Integer> weekNumbers = new ArrayList<>();
    private int  week;
    public String name, room;
    public int day;

    {
        week = 0;
    }

    private int start,
            end;


    public CourseItem() {
    }

    public CourseItem(String name, String room, int start, int end, int day, int week) {
        this.name = name;
        this.room = room;
        this.start = start;
        this.end = end;
        this.day = day;
        this.week = week;
        weekList.add(week);
    }

    /**
     * Run-length encodes consecutive weeks as "first,count". For example, [1,2,3,5] gives "1,3"
     * and "5,1". Runs are found only in ascending neighbours, and results append to weekRanges
     * without clearing it.
     */
    public final void buildWeekRanges() {
        ArrayList<Integer> list = weekList;
        // 周次解析
        int n = 0;
        while (n < list.size()) {
            int count = 1;
            int m = n + 1;
            while ((m < list.size()) && (list.get(m) - list.get(m - 1) == 1)) {
                count++;
                m++;
            }
            weekRanges.add("" + list.get(n) + "," + count);
            n = m - 1 + 1;
        }
    }

    /**
     * A room marked 单 keeps only odd weeks from start to end inclusive, and 双 keeps only even
     * ones. The marker is then removed from room. For example, 1–6 with 单 gives 1, 3, 5. Results
     * append to weekNumbers.
     */
    public final void applyParity() {
        String q = room;
        boolean flagOdd = q.indexOf("单") != -1;
        if (flagOdd) {
            room = q.replace("单", "");
            int m = start;
            while (m <= end) {
                if (m % 2 == 1) {
                    weekNumbers.add(m);
                }
                m++;
            }
        } else {
            boolean flagEven = q.indexOf("双") != -1;
            if (flagEven) {
                room = q.replace("双", "");
                int n = start;
                while (n <= end) {
                    if (n % 2 == 0) {
                        weekNumbers.add(n);
                    }
                    n++;
                }
            } else {
                int w = start;
                while (w <= end) {
                    weekNumbers.add(w);
                    w++;
                }
            }
        }
    }

    /**
     * When name, room, start, end and day all match, this item's week is appended to the other
     * item's weekList before returning true.
     */
    public final boolean equals(Object o) {
        CourseItem val = (CourseItem) o;
        if (!this.name.equals(val.name) ||
                !this.room.equals(val.room) ||
                this.start != val.start ||
                this.end != val.end ||
                this.day != val.day)
            return false;
        val.weekList.add(this.week);
        return true;
    }

    /**
     * The constant hash makes hash-based collections call equals on every candidate, which is
     * where weeks get merged.
     */
    public final int hashCode() {
        return 10;
    }


    public final String toString() {
        return "name:" + name + " room:" + room + " start:" + start + " end:" + end + " day:" + day;
    }
}
