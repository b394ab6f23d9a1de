package com.obrenix.edu.jiaowu.storage;

import android.content.Context;
import android.util.AttributeSet;

import com.obrenix.edu.jiaowu.Views.TimetableView;

/**
 * Builds a TimetableView's content from the view's own providers and course list.
 */
public interface ScheduleStorage {
    /** Attaches to the view when it is created. */
    void init(Context context, AttributeSet attrs, TimetableView view);

    /** Builds the header, the period column and the course blocks of the week shown. */
    void init();

    /** Removes what init() built. */
    void clear();
}
