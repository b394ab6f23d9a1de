/*
 * Shows the signed-in user's timetable for a chosen semester and week. onCreate reads the user
 * from UserDao, opens a TeacherDao or a StudentDao according to the role, sets the avatar, fills
 * the semester spinner and loads the current semester. loadCourses stores the fetched list in the
 * courses field and hands it to showTimetable, together with the week from getCurWeek. The week
 * dialog redraws from that stored list, so loadCourses must have run first. onDestroy closes
 * whichever DAO was opened.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.Views.TimetableView;
import com.obrenix.edu.jiaowu.adapter.DefaultItemProvider;
import com.obrenix.edu.jiaowu.database.StudentDao;
import com.obrenix.edu.jiaowu.database.TeacherDao;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.obrenix.edu.jiaowu.image.SemesterUtils;
import com.obrenix.edu.jiaowu.model.Course;
import com.obrenix.edu.jiaowu.model.CourseConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ScheduleActivity extends SwipeBackActivity {
    private static String TAG = "ScheduleActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userIcon)
    CircleImageView userIcon;
    @BindView(R.id.weektextview)
    TextView weektext;
    @BindView(R.id.timetableview)
    TimetableView timetableview;
    @BindView(R.id.choose_week)
    LinearLayout chooseWeek;
    @BindView(R.id.term_spinner)
    Spinner termSpinner;
    private UserDao loginPrefs;
    private String userId;
    private StudentDao studentDao;
    private TeacherDao teacherDao;
    private Bitmap avatar;
    /**
     * This is the last list that loadCourses loaded; the week dialog redraws from it without
     * querying again.
     */
    List<Course> courses;
    //for choosing semester
    private List<String> terms;
    ArrayAdapter<String> termAdapter;
    /**
     * date holds the stored start date string, empty when none is stored, and today holds the
     * current date as year-month-day; every getCurWeek call rewrites both.
     */
    private String date, today;
    private int currentWeek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        ButterKnife.bind(this);
        loginPrefs = new UserDao(getApplicationContext());
        userId = loginPrefs.getUsername();
        // Exactly one of teacherDao and studentDao is non-null afterwards. loadCourses and
        // onDestroy pick the source by testing teacherDao alone.
        if (loginPrefs.isTeacher()) {
            teacherDao = new TeacherDao(getApplicationContext());
        } else {
            studentDao = new StudentDao(getApplicationContext());
        }
        // A null bitmap means no avatar is stored for this user, so the bundled image fills both
        // the view and the avatar field.
        avatar = ImageUtils.loadBitmap(userId);
        if (avatar == null) {
            avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.image);
            userIcon.setImageResource(R.mipmap.image);
        } else {
            userIcon.setImageBitmap(avatar);
        }
        terms = SemesterUtils.getSemesterList();
        termAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, terms);
        termAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        termSpinner.setAdapter(termAdapter);
        // The selection is set before the listener is attached, and the current semester is loaded
        // explicitly at the end of onCreate.
        termSpinner.setSelection(0, true);
        termSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // Picking a semester reloads its courses and redraws at the computed current week,
                // not at a week picked in the dialog.
                String term = termAdapter.getItem(position);
                loadCourses(term);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadCourses(SemesterUtils.getCurrentSemester());
    }

    /**
     * The DAO is chosen by testing teacherDao alone; the result replaces the courses field before
     * the redraw.
     */
    final void loadCourses(String term) {
        if (teacherDao != null) {//if the user is teacher
            courses = teacherDao.getCourses(userId, term);
        } else {
            courses = studentDao.getCourses(userId, term);
        }
        showTimetable(courses, getCurWeek());
    }

    /**
     * Counts whole weeks from the Monday of the stored start date up to today, then adds the week
     * offset stored in the UserCurWeek preferences.
     */
    public final int getCurWeek() {
        SharedPreferences sp = getSharedPreferences("UserCurWeek", MODE_PRIVATE);
        int weekOffset = sp.getInt("week", 0);
        // With no "date" stored yet, the count starts from today's week.
        date = sp.getString("date", "");
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. Months and days are not zero-padded, and
        // the yyyy-MM-dd parser below still reads such numbers.
        today = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
        Date todayDate = null;
        Date startDate = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            todayDate = df.parse(today);
            startDate = df.parse(date.isEmpty() ? today : date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            // A Sunday start is moved back to Saturday. Otherwise the Monday-first arithmetic
            // below would give 2-1 = +1 and jump to the following Monday instead of the Monday of
            // its own week.
            if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
                cal.add(Calendar.DAY_OF_MONTH, -1);
            }
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Adding MONDAY minus the day number moves back to that week's Monday: a Thursday (5)
            // moves by 2-5 = -3 days, and a Monday moves by 0.
            cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - dayWeek);
            startDate = df.parse(df.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Long division truncates to whole days before the value becomes a double. For example, 17
        // days gives 17/7 = 2.43, cast to 2 weeks, and an offset of 1 then yields week 3. A start
        // in the current week gives 0 plus the offset.
        double subDay = (todayDate.getTime() - startDate.getTime()) / (24 * 60 * 60 * 1000);
        double subWeek = subDay / 7;
        currentWeek = (int) subWeek + weekOffset;
        return currentWeek;
    }

    /**
     * Redraws the grid in a fixed order: set the twelve period start times, clear storage, update
     * the week label, convert the courses to colored blocks, set the sizes, and build last with
     * storage init so that it sees every setting.
     */
    public final void showTimetable(List<Course> courses, int curWeek) {
        String[] periodTimes = {"8:00", "8:55", "9:55", "10:50", "14:00", "14:55", "15:50", "16:45", "19:00", "19:55", "20:50", "21:45"};
        ((DefaultItemProvider) timetableview.getItemProvider()).setTimes(periodTimes).useBlackTimeColor();
        timetableview.getStorage().clear();
        // The label reads "week N" in Chinese, using the number passed in, which may be the
        // dialog's choice rather than the computed week.
        weektext.setText("第" + curWeek + "周");
        //initialize the TimetableView
        timetableview.courses = CourseConverter.assignColors(CourseConverter.toCourseBlocks(courses));
        TimetableView view = timetableview.setColumnCount(curWeek);
        // The twelve hours match the twelve entries of periodTimes.
        view.hourCount = 12;
        // This converts 40 dp to pixels, and the +0.5F rounds to the nearest pixel: at density
        // 3.0, 40*3+0.5 = 120.5 truncates to 120 px.
        view.footerHeight = (int) (40.0F * view.context.getResources().getDisplayMetrics().density + 0.5F);
        view.getStorage().init();
    }

    /**
     * Opens a dialog with a radio group of weeks; confirming redraws the stored courses at the
     * chosen week.
     */
    @OnClick(R.id.choose_week)
    public void onViewClicked() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_week, null);
        final RadioGroup radioGroup = view.findViewById(R.id.radio_choose);
        //show the choose dialog
        final SweetAlertDialog dialog = new SweetAlertDialog(this);
        dialog.setContentText("请选择需要查看的某一周: ");
        dialog.setCustomView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelButton("否", null);
        dialog.setConfirmButton("是",
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        int selectId = radioGroup.getCheckedRadioButtonId();
                        // The checked button's index among the group's children gives the week, so
                        // the first button means week 1. With nothing checked, the id is -1, the
                        // lookup finds no view, indexOfChild gives -1, and the week becomes 0.
                        int position = radioGroup.indexOfChild(radioGroup.findViewById(selectId));
                        int week = position + 1;
                        // The computed current week is passed to the style provider next to the
                        // chosen week, after the redraw.
                        int cur = getCurWeek();
                        showTimetable(courses, week);
                        timetableview.getStyleProvider().changeWeek(cur, week);
                        timetableview.getStorage();
                        sweetAlertDialog.cancel();
                    }
                });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the DAO created in onCreate is non-null, so testing teacherDao picks the one to
        // close.
        if(teacherDao != null) {
            teacherDao.close();
        } else {
            studentDao.close();
        }
    }
}
