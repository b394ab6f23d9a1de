/*
 * Mutable timetable block whose fields start from defaults, so a new instance never has a null
 * weekList, name or room; instances are ordered by start period alone.
 */
package com.obrenix.edu.jiaowu.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Course2 implements Serializable, Comparable {
    public int day, start, step, colorRandom;
    public String name, room;
    List<Integer> weekList;

    {
        weekList = new ArrayList<>();
        name = "";
        room = "";
        start = 0;
        step = 0;
        day = 0;
        colorRandom = 0;
    }

    // 多个对象之间横向比较大小的依据
    @Override
    public final int compareTo(Object obj) {

        // Two blocks with the same start compare as 0 even if their day or name differ.
        Course2 compareObject = (Course2) obj;
        if (this.start < compareObject.start) {
            return -1;
        } else if (this.start == compareObject.start) {
            return 0;
        } else {
            return 1;
        }
    }

}
