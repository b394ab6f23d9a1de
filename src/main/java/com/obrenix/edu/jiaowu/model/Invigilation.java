/*
 * Serializable invigilation duty: time, course, room address and two invigilators, plus a private
 * type and term.
 */
package com.obrenix.edu.jiaowu.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public final class Invigilation implements Serializable {
    public String time, course, addr, invigilator1, invigilator2;
    private String type, term;


    public Invigilation() {
    }

    public Invigilation(String type, String time, String course, String addr, String invigilator1,
                        String invigilator2, String term) {
        this.type = type;
        this.time = time;
        this.course = course;
        this.addr = addr;
        this.invigilator1 = invigilator1;
        this.invigilator2 = invigilator2;
        this.term = term;
    }

    /**
     * Equality compares address, course, type, time and both invigilators but not term, so the
     * same duty in two terms counts as one; the constant hash below leaves such duplicate checks
     * to this method.
     */
    public final boolean equals(Object o) {
        Invigilation temp = (Invigilation) o;
        return addr.equals(temp.addr) &&
               course.equals(temp.course) &&
               type.equals(temp.type) &&
               time.equals(temp.time) &&
               invigilator1.equals(temp.invigilator1) &&
               invigilator2.equals(temp.invigilator2);
    }

    public final int hashCode() {
        return 10;
    }
}
