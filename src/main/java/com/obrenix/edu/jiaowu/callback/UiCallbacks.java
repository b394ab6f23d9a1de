/*
 * Groups callback interfaces through which view code hands off work it does not do itself:
 * switching weeks, weighting a LinearLayout, building header cells or views by position, and
 * turning a Course2 into text.
 */
package com.obrenix.edu.jiaowu.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obrenix.edu.jiaowu.model.Course2;

public interface UiCallbacks {

    interface ViewCallback {
        /**
         * Receives both the current week and the requested one, so an implementer can compare them
         * before acting.
         */
        void changeWeek(int currentWeek, int week);
        void applyWeight(LinearLayout layout, float weight);
        /**
         * Returns the header's cells: the first one firstWidth wide, the others cellWidth wide.
         */
        View[] createRows(LayoutInflater inflater, float firstWidth, float cellWidth, int height);
        void clear();
    }

    interface InflaterCallback {
        View createView(LayoutInflater inflater);
    }

    interface RowCallback {
        View createView(int position, LayoutInflater inflater, int width, int height);
        void applyWeight(LinearLayout layout, float weight);
    }

    interface CourseFormatter {
        String format(Course2 course, boolean detailed);
    }
}
