/*
 * Builds the timetable in two steps. The attaching init stores the view and makes it vertical, and
 * the no-argument init, which must come after it, sizes cells from the view's width and density,
 * then adds a header row and a weighted scroll area. The scroll area holds the period column and
 * seven day columns, each a FrameLayout whose course blocks are placed by top margin. Sizes,
 * providers, courses and colours are read from the TimetableView, and init writes cellWidth,
 * cellHeight and slotHeight back onto it.
 */
package com.obrenix.edu.jiaowu.storage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.TimetableView;
import com.obrenix.edu.jiaowu.adapter.ScrollViewFactory;
import com.obrenix.edu.jiaowu.model.Course2;
import com.obrenix.edu.jiaowu.model.CourseConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lays the timetable out inside its TimetableView: the week header, a scrolling body with the
 * period column and one column per weekday, and one coloured block per course over its periods.
 * Where courses overlap, the one taught in the week shown is drawn.
 */
public final class SqliteScheduleStorage implements ScheduleStorage {
    private TimetableView view;

    @Override
    public void init(Context context, AttributeSet attrs, TimetableView view) {
        this.view = view;
        view.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void init() {
        Context context = view.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The density truncated to whole pixels; it is the gap between slots and before each
        // block.
        int divider = (int) density;
        int leftWidth = (int) (40 * density);
        // Before layout the view's width is 0, so the screen width is used instead.
        int width = view.getWidth() > 0 ? view.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
        // Integer division leaves up to six pixels unused. At density 2 on a 1080-pixel width,
        // leftWidth is 80 and each day gets (1080 - 80) / 7 = 142.
        view.cellWidth = (width - leftWidth) / 7;
        view.cellHeight = (int) (56 * density * view.cellScale);
        // A slot is one cell plus its divider; at density 2 and scale 1 a cell is 112 pixels and a
        // slot 114.
        view.slotHeight = view.cellHeight + divider;

        LinearLayout header = new LinearLayout(context);
        view.getStyleProvider().applyWeight(header, 1.0f);
        for (View cell : view.getStyleProvider().createRows(inflater, leftWidth, view.cellWidth, (int) (48 * density))) {
            header.addView(cell);
        }
        view.getStyleProvider().clear();
        // The header is built and the style provider cleared even when showHeader is false; only
        // adding the header is skipped.
        if (view.showHeader) {
            view.addView(header);
        }

        // A default provider is created on first use and kept on the view for later builds.
        if (view.scrollViewProvider == null) {
            view.scrollViewProvider = new ScrollViewFactory();
        }
        View scroll = view.scrollViewProvider.createView(inflater);
        // The provider's view must contain timetable_body, which receives the period column and
        // the day columns.
        LinearLayout body = (LinearLayout) scroll.findViewById(R.id.timetable_body);
        LinearLayout periods = new LinearLayout(context);
        periods.setOrientation(LinearLayout.VERTICAL);
        view.getItemProvider().applyWeight(periods, 1.0f);
        for (int i = 0; i < view.hourCount; i++) {
            periods.addView(view.getItemProvider().createView(i, inflater, view.cellHeight, divider));
        }
        body.addView(periods, new LinearLayout.LayoutParams(leftWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int day = 1; day <= 7; day++) {
            // Each column is as tall as all slots plus footerHeight, so blocks placed by margin
            // fit inside it; 12 slots of 114 pixels give 1368 plus the footer.
            body.addView(dayColumn(day, divider), new LinearLayout.LayoutParams(view.cellWidth, view.hourCount * view.slotHeight + view.footerHeight));
        }
        // A height of 0 with weight 1 lets the scroll area take whatever height the header leaves,
        // which relies on the vertical orientation set when attaching.
        view.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    private FrameLayout dayColumn(int day, int divider) {
        FrameLayout column = new FrameLayout(view.context);
        List<Course2> courses = new ArrayList<>();
        for (Course2 course : view.getCourses()) {
            if (course.day == day) {
                courses.add(course);
            }
        }
        // Sorting by start makes each uncovered course the earliest of what remains; it is the one
        // drawn when no member of its group is taught in the week.
        CourseConverter.sortByStart(courses);
        Set<Course2> covered = new HashSet<>();
        for (Course2 course : courses) {
            // Courses already placed in an earlier group are skipped, so each set of overlapping
            // courses yields one block.
            if (covered.contains(course)) {
                continue;
            }
            List<Course2> group = CourseConverter.getOverlapping(course, courses);
            covered.addAll(group);
            Course2 shown = course;
            for (Course2 candidate : group) {
                // The first group member taught in week view.columnCount wins, so group order
                // decides between several.
                if (CourseConverter.isInWeek(candidate, view.columnCount)) {
                    shown = candidate;
                    break;
                }
            }
            column.addView(block(shown), blockParams(shown, divider));
        }
        return column;
    }

    private TextView block(Course2 course) {
        boolean inWeek = CourseConverter.isInWeek(course, view.columnCount);
        TextView block = new TextView(view.context);
        block.setText(view.getHeaderProvider().format(course, inWeek));
        block.setTextColor(Color.WHITE);
        block.setTextSize(12 * view.textScale);
        block.setGravity(Gravity.CENTER);
        // Courses outside the week all share defaultColor; courses in the week get a colour picked
        // by colorRandom.
        block.setBackgroundColor(inWeek ? view.getDatabase().getColorCycled(course.colorRandom) : view.getDatabase().defaultColor);
        return block;
    }

    private FrameLayout.LayoutParams blockParams(Course2 course, int divider) {
        // A course starting at period 3 and spanning 2 periods, with 114-pixel slots and a 2-pixel
        // divider, is 2*114-2 = 226 tall and sits 2*114+2 = 230 from the top. It ends exactly at
        // its last slot's edge, so the gap falls above each block.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, course.step * view.slotHeight - divider);
        params.topMargin = (course.start - 1) * view.slotHeight + divider;
        params.leftMargin = divider;
        return params;
    }

    @Override
    public void clear() {
        // Removes the header and the scroll area alike, so init can build everything afresh.
        view.removeAllViews();
    }
}
