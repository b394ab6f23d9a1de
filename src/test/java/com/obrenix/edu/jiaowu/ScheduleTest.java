/*
 * Drives the timetable screen through Robolectric. Each test signs in through a Phone and clicks
 * an entry of the home grid to open ScheduleActivity, then inspects the views it drew. Blocks are
 * found by their exact text in the day columns of the timetable body. Their day and period range
 * are read back from the column index and from layout margins divided by the TimetableView's slot
 * height. The expected date headers are rebuilt from the calendar, so the checks hold on whatever
 * day the tests run. The locale test puts the default locale back in a finally block.
 */
package com.obrenix.edu.jiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.Activity.ScheduleActivity;
import com.obrenix.edu.jiaowu.Views.TimetableView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * JUnit 4 makes a new test instance for each test method, so each test gets its own Phone,
     * which tearDown closes.
     */
    private final Phone phone;

    public ScheduleTest() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Signs in, then clicks grid item `entry` on the home screen; these tests use entry 1 for the
     * student and entry 0 for the teacher. The cast throws ClassCastException if the click opened
     * some other screen.
     */
    private ScheduleActivity open(String id, String password, int entry) throws Exception {
        GridView grid = (GridView) phone.home(id, password).findViewById(R.id.home_choose);
        grid.performItemClick(null, entry, entry);
        return (ScheduleActivity) phone.follow();
    }

    private static List<String> shown(Activity schedule) {
        return Phone.texts(schedule.findViewById(R.id.timetableview));
    }

    /** The block showing this text, or null. */
    private static TextView block(Activity schedule, String text) {
        // Child 0 of the body is skipped, so children 1 to 7 are treated as the days, the same
        // numbering assertPlaced reads with indexOfChild. Every child of a column is cast to
        // TextView, so a column must hold nothing else.
        ViewGroup body = (ViewGroup) schedule.findViewById(R.id.timetable_body);
        for (int day = 1; day < body.getChildCount(); day++) {
            ViewGroup column = (ViewGroup) body.getChildAt(day);
            for (int i = 0; i < column.getChildCount(); i++) {
                if (((TextView) column.getChildAt(i)).getText().toString().equals(text)) {
                    return (TextView) column.getChildAt(i);
                }
            }
        }
        // Null means no column holds exactly this text, which the tests use to show a course was
        // not drawn.
        return null;
    }

    /** The dates of the week weeksAhead from this one, Monday first, in the given pattern and "日". */
    private static List<String> weekDates(int weeksAhead, String pattern) {
        // Moves weeksAhead weeks from today and then steps back a day at a time to that week's
        // Monday. For example, on a Wednesday with weeksAhead -11 it goes 11 weeks back, then 2
        // days back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.WEEK_OF_YEAR, weeksAhead);
        while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            day.add(Calendar.DATE, -1);
        }
        List<String> dates = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // The formatter uses the default locale. Pattern "dd" pads the day to two digits
            // ("05日"), and "d" does not ("5日").
            dates.add(new SimpleDateFormat(pattern).format(day.getTime()) + "日");
            day.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /** Which day's column a block stands in, and over which periods. */
    private static void assertPlaced(Activity schedule, TextView block, int day, int start, int step) {
        // Periods are 1-based, and a block's top and bottom edges are measured in whole slots from
        // the top of its column.
        int slot = ((TimetableView) schedule.findViewById(R.id.timetableview)).slotHeight;
        FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) block.getLayoutParams();
        // The day is the index of the block's parent column within the body: 1 for the first day
        // column, as in block().
        assertEquals(day, ((ViewGroup) schedule.findViewById(R.id.timetable_body)).indexOfChild((ViewGroup) block.getParent()));
        // Integer division lets topMargin fall anywhere within the start slot, but the bottom edge
        // must land exactly on a slot line. Example: slot 100, start 5, step 3 needs topMargin 400
        // to 499 (400/100 = 4 = start-1) and topMargin + height = 700.
        assertEquals(start - 1, place.topMargin / slot);
        assertEquals((start - 1 + step) * slot, place.topMargin + place.height);
    }

    @Test
    public void studentSeesThisWeeksTimetable() throws Exception {
        ScheduleActivity schedule = open("2021010101", "pass1234", 1);
        assertEquals("第15周", ((TextView) schedule.findViewById(R.id.weektextview)).getText().toString());
        List<String> shown = shown(schedule);
        assertTrue(shown.containsAll(Arrays.asList("周一", "周日", "1", "12", "8:00", "21:45")));
        assertTrue(shown.containsAll(weekDates(0, "dd")));

        TimetableView table = (TimetableView) schedule.findViewById(R.id.timetableview);
        TextView maths = block(schedule, "高等数学@ 教A101");
        assertPlaced(schedule, maths, 1, 1, 2);
        // A course taught this week is coloured; the block marked [非本周] keeps the database's
        // defaultColor.
        assertFalse(table.getDatabase().defaultColor == ((ColorDrawable) maths.getBackground()).getColor());
        TextView algorithms = block(schedule, "[非本周]数据结构/算法@ 机房401");
        assertPlaced(schedule, algorithms, 5, 5, 3);
        assertEquals(table.getDatabase().defaultColor, ((ColorDrawable) algorithms.getBackground()).getColor());
        // of two courses in one cell, the one taught this (odd) week is drawn
        assertPlaced(schedule, block(schedule, "大学物理@ 实验楼302"), 3, 3, 2);
        // 线性代数 shares that cell on even weeks, so it is not drawn in week 15.
        assertNull(block(schedule, "线性代数@ 教B205"));
    }

    @Test
    public void teacherSeesTheirTimetable() throws Exception {
        ScheduleActivity schedule = open("1000001", "teach123", 0);
        // A teacher's block text carries the class in brackets and the teacher's name after the
        // room.
        assertPlaced(schedule, block(schedule, "高等数学@[计科2101] 教A101 张伟"), 1, 1, 2);
        assertNotNull(block(schedule, "工程数学/复变@[软工2102] 教A106 张伟"));
    }

    @Test
    public void anotherTermAndAnotherWeek() throws Exception {
        ScheduleActivity schedule = open("2021010101", "pass1234", 1);
        Spinner terms = (Spinner) schedule.findViewById(R.id.term_spinner);
        terms.setSelection(1);
        // Phone.idle is called after each setSelection so that the term change has been acted on
        // before blocks are searched.
        Phone.idle();
        assertPlaced(schedule, block(schedule, "程序设计基础@ 教A203"), 2, 1, 2);
        assertNull(block(schedule, "高等数学@ 教A101"));

        terms.setSelection(0);
        Phone.idle();
        schedule.findViewById(R.id.choose_week).performClick();
        RadioGroup weeks = (RadioGroup) Phone.dialog().findViewById(R.id.radio_choose);
        // Twenty-five week choices; child 3 is the fourth, so week 4 is picked.
        assertEquals(25, weeks.getChildCount());
        weeks.check(weeks.getChildAt(3).getId());
        Phone.confirm();
        assertEquals("第4周", ((TextView) schedule.findViewById(R.id.weektextview)).getText().toString());
        assertNotNull(block(schedule, "线性代数@ 教B205"));
        // Week 4 is even, so 线性代数 is drawn in the shared cell and 大学物理 is not.
        assertNull(block(schedule, "大学物理@ 实验楼302"));
        // 4 - 15 is eleven weeks back from the current week 15. Here the dates are expected
        // unpadded ("d").
        assertTrue(shown(schedule).containsAll(weekDates(4 - 15, "d")));
    }

    /** The views with this id in a tree, in order. */
    private static List<View> withId(View view, int id) {
        // Walks the tree depth-first, testing a view before its children, so the list follows view
        // order.
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(withId(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    @Test
    public void noSyncDateYetAndAMondayFirstLocale() throws Exception {
        Activity home = phone.home("2021010101", "pass1234");
        // Removing the stored date makes the screen start with no sync date, yet it must still
        // show week 15.
        home.getSharedPreferences("UserCurWeek", Context.MODE_PRIVATE).edit().remove("date").commit();
        Locale locale = Locale.getDefault();
        // Calendar.getInstance follows the default locale, and for Germany the week starts on
        // Monday.
        Locale.setDefault(Locale.GERMANY);
        try {
            ((GridView) home.findViewById(R.id.home_choose)).performItemClick(null, 1, 1);
            ScheduleActivity schedule = (ScheduleActivity) phone.follow();
            assertEquals("第15周", ((TextView) schedule.findViewById(R.id.weektextview)).getText().toString());
            // today's column is marked, Monday being the first
            int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            List<View> days = withId(schedule.findViewById(R.id.timetableview), R.id.id_week_layout);
            assertEquals(7, days.size());
            for (int day = 1; day <= 7; day++) {
                // Only today's column may have a non-transparent background. Every column's
                // background must be a ColorDrawable, or the cast throws.
                assertEquals(day == today, ((ColorDrawable) days.get(day - 1).getBackground()).getColor() != Color.TRANSPARENT);
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void currentWeekCountsWeeksSinceTheSync() throws Exception {
        ScheduleActivity schedule = open("2021010101", "pass1234", 1);
        Calendar synced = Calendar.getInstance();
        // Fourteen days back is exactly two weeks, so getCurWeek should add 2 to the stored week
        // 15, giving 17.
        synced.add(Calendar.DATE, -14);
        // Calendar.MONTH is 0-based, hence the +1. Fields are written without zero padding, for
        // example month index 2 as 3.
        schedule.getSharedPreferences("UserCurWeek", Context.MODE_PRIVATE).edit().putInt("week", 15)
                .putString("date", synced.get(Calendar.YEAR) + "-" + (synced.get(Calendar.MONTH) + 1) + "-" + synced.get(Calendar.DATE)).commit();
        assertEquals(17, schedule.getCurWeek());
    }
}
