/*
 * Drives the header row of a week grid: slot 0 is a month cell and slots 1–7 are day cells for
 * Monday to Sunday. applyWeight has to run first, because it fills weekDays and the dates list
 * that createRows reads. createRows inflates the eight cells and keeps their text and layout views
 * in dateViews and dateLayouts. changeWeek rewrites those texts for another week taken from
 * CourseConverter.getWeekDates, and clear resets the day backgrounds and highlights today's cell.
 * dates holds the month at index 0 followed by seven day-of-month strings.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.callback.UiCallbacks;
import com.obrenix.edu.jiaowu.model.CourseConverter;
import com.obrenix.edu.jiaowu.model.CourseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class DefaultStyleProvider implements UiCallbacks.ViewCallback {
    protected String[] weekDays;

    /**
     * Index 0 is the month label; indices 1–7 are the date labels for Monday to Sunday, all filled
     * by createRows.
     */
    protected TextView[] dateViews = new TextView[8];

    /**
     * Index 0 stays null because the month cell has no day layout; indices 1–7 are the cells whose
     * backgrounds clear repaints.
     */
    protected LinearLayout[] dateLayouts = new LinearLayout[8];

    protected List<String> dates;

    protected int color = Color.parseColor("#F4F8F8");

    protected float scale = 1.0f;

    protected LinearLayout container;

    @Override
    public final void clear() {
        for (int i = 1; i < 8; i++) {
            if (this.dateLayouts[i] != null) {
                this.dateLayouts[i].setBackgroundColor(Color.TRANSPARENT);
            }
        }

        Calendar calendar = Calendar.getInstance();
        // Calendar.SUNDAY is 1 whichever day the locale's week starts on, so DAY_OF_WEEK is
        // shifted to Monday=1…Sunday=7: Sunday 1→0→7, Monday 2→1.
        int today = calendar.get(Calendar.DAY_OF_WEEK);
        today--;
        if (today == 0) {
            today = 7;
        }
        // Skips the highlight when createRows has not run yet and the slot is still null.
        if (this.dateLayouts.length > today && this.dateLayouts[today] != null) {
            this.dateLayouts[today].setBackgroundColor(CourseDatabase.withAlpha(
                    Color.parseColor("#BFF6F4"), scale));
        }
    }

    @Override
    public final void changeWeek(int currentWeek, int maxWeek) {
        if (dateViews != null) {
            if (dateViews.length < 8) {
                return;
            }
            Calendar mCalendar = Calendar.getInstance();
            // The calendar moves by maxWeek - currentWeek weeks from now; for example, currentWeek
            // 3 and maxWeek 5 moves it two weeks ahead, and equal values keep the current week.
            if (maxWeek != currentWeek) {
                int moveWeek = maxWeek - currentWeek;
                mCalendar.add(Calendar.WEEK_OF_YEAR, moveWeek);
            }
            dates = CourseConverter.getWeekDates(mCalendar);
            // parseInt drops a leading zero, so a first entry of "09" shows as "9\n月".
            int month = Integer.parseInt(dates.get(0));
            dateViews[0].setText(month + "\n月");
            for (int i = 1; i < 8; i++) {
                if (dateViews[i] != null) {
                    dateViews[i].setText(dates.get(i) + "日");
                }
            }
        }
    }

    @Override
    public final void applyWeight(LinearLayout container, float scale) {
        this.scale = scale;
        this.container = container;
        // Index 0 is null because slot 0 is the month cell; createRows reads only indices 1–7.
        this.weekDays = new String[]{null, "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // Sunday belongs to the week that started on the previous Monday
        if (Calendar.SUNDAY == mCalendar.get(Calendar.DAY_OF_WEEK)) {
            mCalendar.add(Calendar.DATE, -1);
        }
        // With MONDAY as 2, adding firstDayOfWeek - nowIndex lands on Monday: a Thursday (5) moves
        // back 3 days, and a Sunday, already moved to Saturday (7), moves back 5.
        int nowIndex = mCalendar.get(Calendar.DAY_OF_WEEK);
        mCalendar.add(Calendar.DATE, 0);
        // step back to the Monday of this week
        mCalendar.add(Calendar.DATE, mCalendar.getFirstDayOfWeek() - nowIndex);
        Date dateBegin = mCalendar.getTime();
        mCalendar.add(Calendar.DATE, 6);
        Date dateLast = mCalendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        SimpleDateFormat monthsdf = new SimpleDateFormat("MM");

        List<String> lastdates = new ArrayList<>();
        // The month label comes from today's date, not from dateBegin, so in a week that spans two
        // months it shows the current month.
        String currmonth = monthsdf.format(new Date());
        lastdates.add(currmonth);
        String st = formatter.format(dateBegin);

        lastdates.add(st);

        Calendar dateNow = Calendar.getInstance();
        dateNow.setTime(dateBegin);
        dateNow.add(Calendar.DAY_OF_YEAR, 1);

        Calendar dateEnd = Calendar.getInstance();
        dateEnd.setTime(dateLast);
        // Adds the five days strictly between Monday and Sunday, so with Monday before them and
        // Sunday after them the list holds eight entries: the month plus seven days.
        while (dateNow.before(dateEnd)) {
            String date = formatter.format(dateNow.getTime());
            lastdates.add(date);
            dateNow.add(Calendar.DAY_OF_YEAR, 1);
        }

        lastdates.add(formatter.format(dateLast));
        this.dates = lastdates;
        int bg = CourseDatabase.withAlpha(color, scale);
        if (container != null) {
            container.setBackgroundColor(bg);
        }

    }

    @Override
    public final View[] createRows(LayoutInflater inflater, float firstWidth, float cellWidth,
                                   int height) {
        View[] views = new View[8];
        View view;
        LinearLayout.LayoutParams layoutParams;

        view = inflater.inflate(R.layout.item_dateview_first, null, false);
        dateViews[0] = (TextView) view.findViewById(R.id.id_week_month);
        // The month cell has no day layout; clear loops from 1, and today's index is at least 1,
        // so this slot is never repainted.
        dateLayouts[0] = null;
        layoutParams = new LinearLayout.LayoutParams((int) firstWidth, height);
        // Depends on applyWeight or changeWeek having filled dates before rows are created.
        int currmonth = Integer.parseInt(dates.get(0));
        view.setLayoutParams(layoutParams);
        dateViews[0].setText(currmonth + "\n月");
        views[0] = view;

        for (int i = 1; i < 8; i++) {
            view = inflater.inflate(R.layout.item_dateview, null, false);
            TextView gridWeek = (TextView) view.findViewById(R.id.id_week_day);
            gridWeek.setText(weekDays[i]);
            dateViews[i] = (TextView) view.findViewById(R.id.id_week_date);
            dateLayouts[i] = (LinearLayout) view.findViewById(R.id.id_week_layout);
            layoutParams = new LinearLayout.LayoutParams((int) cellWidth, height);
            dateLayouts[i].setLayoutParams(layoutParams);
            dateViews[i].setText(this.dates.get(i) + "日");
            views[i] = view;
        }
        return views;
    }

}
