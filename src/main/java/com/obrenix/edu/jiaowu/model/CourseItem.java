package com.obrenix.edu.jiaowu.model;

import java.util.ArrayList;

/**
 * One parsed timetable cell. Each instance starts with its own period in periods, and equals may
 * add more periods to it.
 */
public final class CourseItem {
    private ArrayList<Integer> periods = new ArrayList<>();
    public ArrayList<String> periodRanges = new ArrayList<>();
    public ArrayList<Integer> weekNumbers = new ArrayList<>();
    private int  period;
    public String name, room;
    public int day;

    {
        period = 0;
    }

    private int firstWeek,
            lastWeek;


    public CourseItem() {
    }

    public CourseItem(String name, String room, int firstWeek, int lastWeek, int day, int period) {
        this.name = name;
        this.room = room;
        this.firstWeek = firstWeek;
        this.lastWeek = lastWeek;
        this.day = day;
        this.period = period;
        periods.add(period);
    }

    /**
     * Run-length encodes consecutive periods as "first,count". For example, [1,2,3,5] gives "1,3"
     * and "5,1". Runs are found only in ascending neighbours, and results append to periodRanges
     * without clearing it.
     */
    public final void buildPeriodRanges() {
        ArrayList<Integer> list = periods;
        // 周次解析
        int n = 0;
        while (n < list.size()) {
            int count = 1;
            int m = n + 1;
            while ((m < list.size()) && (list.get(m) - list.get(m - 1) == 1)) {
                count++;
                m++;
            }
            periodRanges.add("" + list.get(n) + "," + count);
            n = m - 1 + 1;
        }
    }

    /**
     * A room marked 单 keeps only odd weeks from firstWeek to lastWeek inclusive, and 双 keeps only
     * even ones. The marker is then removed from room. For example, 1–6 with 单 gives 1, 3, 5.
     * Results append to weekNumbers.
     */
    public final void applyParity() {
        String q = room;
        boolean flagOdd = q.indexOf("单") != -1;
        if (flagOdd) {
            room = q.replace("单", "");
            int m = firstWeek;
            while (m <= lastWeek) {
                if (m % 2 == 1) {
                    weekNumbers.add(m);
                }
                m++;
            }
        } else {
            boolean flagEven = q.indexOf("双") != -1;
            if (flagEven) {
                room = q.replace("双", "");
                int n = firstWeek;
                while (n <= lastWeek) {
                    if (n % 2 == 0) {
                        weekNumbers.add(n);
                    }
                    n++;
                }
            } else {
                int w = firstWeek;
                while (w <= lastWeek) {
                    weekNumbers.add(w);
                    w++;
                }
            }
        }
    }

    /**
     * When name, room, firstWeek, lastWeek and day all match, this item's period is appended to
     * the other item's periods before returning true.
     */
    public final boolean equals(Object o) {
        CourseItem val = (CourseItem) o;
        if (!this.name.equals(val.name) ||
                !this.room.equals(val.room) ||
                this.firstWeek != val.firstWeek ||
                this.lastWeek != val.lastWeek ||
                this.day != val.day)
            return false;
        val.periods.add(this.period);
        return true;
    }

    /**
     * The constant hash makes hash-based collections call equals on every candidate, which is
     * where periods get merged.
     */
    public final int hashCode() {
        return 10;
    }


    public final String toString() {
        return "name:" + name + " room:" + room + " start:" + firstWeek + " end:" + lastWeek + " day:" + day;
    }
}
