/*
 * Logs into the portal and, depending on taskType, stores the current week and date and syncs the
 * timetable, the exam invigilations and resits, or both, into TeacherDao for the given user. Each
 * step scrapes ASP.NET pages with Jsoup. The login needs a fresh __VIEWSTATE, and a timetable
 * query must post back the view state from the course-list page, so loadCourseList must run before
 * fetchCourses. Parsed entries gather in the shared courses and exams sets, are converted per term
 * and then cleared. Results are posted as EventBus events, and run catches and prints any
 * exception.
 */
package com.obrenix.edu.jiaowu.Service.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrenix.edu.jiaowu.Service.event.EmptyResult;
import com.obrenix.edu.jiaowu.Service.event.ErrorResult;
import com.obrenix.edu.jiaowu.Service.event.StringResult;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;
import com.obrenix.edu.jiaowu.database.TeacherDao;
import com.obrenix.edu.jiaowu.model.Course;
import com.obrenix.edu.jiaowu.model.CourseItem;
import com.obrenix.edu.jiaowu.model.Invigilation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class ScheduleTask implements Runnable {

    private Context context;
    private TeacherDao scheduleStore;

    /**
     * Scratch sets filled by addCourse and by the two exam fetchers for one term at a time; every
     * sync loop empties them after storing a term, so entries never carry over between terms.
     */
    private HashSet<CourseItem> courses;
    private HashSet<Invigilation> exams;

    private String username;
    private String password;
    /**
     * Matched in run against LoginConfig.LOGIN, SYNC_EXAMS and SYNC_COURSES; any other value makes
     * run do nothing.
     */
    private int taskType;

    private ExamOptions examOptions;
    private CourseListing courseListing;

    public ScheduleTask(Context context, String username, String password, int taskType) {
        // Only the application context is kept, while TeacherDao below is built from the context
        // as passed.
        this.context = context.getApplicationContext();

        this.username = username;
        this.password = password;
        this.taskType = taskType;

        this.scheduleStore = new TeacherDao(context);
        this.courses = new HashSet<>(); // 将中间状态缓存为 HashSet 来去除多余的 item
        this.exams = new HashSet<>();
    }

    private void syncCourses() {
        Document document = Jsoup.parse(HttpClient.getText("http://school.example/index3.aspx"));

        Elements info = document.select(".left");
        // The second .left element holds the week after a '|'; removing the markers around the
        // number leaves digits, so a tail of 第5周 gives 5, and any non-numeric remainder makes
        // Integer.valueOf throw.
        String s = info.get(1).text().trim();
        String week = s.substring(s.indexOf("|") + 1).replace("第", "").replace("周", "").trim(); // 存储周数信息

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1; parts are not zero-padded, so month index 2
        // and day 7 are written as 3-7.
        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH); // 存储系统时间（日期）

        SharedPreferences preferences = context.getSharedPreferences("UserCurWeek", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("week", Integer.valueOf(week));
        editor.putString("date", date);
        // commit writes synchronously, so the week and date are stored before the course fetching
        // starts.
        editor.commit();

        // Fills courseListing with the term names and with the view state that fetchCourses posts
        // back.
        loadCourseList();

        // At most the first 8 listed terms are fetched, each saved under its own semester key.
        for (int i = 0; i < 8 && i < courseListing.terms.size(); i++) {
            //begin to get courses info
            String semester = courseListing.terms.get(i);
            List<Course> courseTable = fetchCourses(semester);
            scheduleStore.saveCourses(username, courseTable, semester);

            // removeAll with the set itself empties it, so the next term starts from an empty set.
            courses.removeAll(courses);
        }
    }

    private static void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits one timetable cell into entries and hands each to addCourse; entries end with '/'.
     * With at most one '/', the whole cell is one entry. A '/' directly after ',' closes an entry,
     * which is cut off before looping again. Any other first '/' is read as part of a course name:
     * it is masked as "#!", which addCourse turns back into '/', and the text up to the next '/'
     * becomes the entry.
     */
    private void parseCourseCell(String courseCell, int dayOfWeek, int session) {
        // 对于一个单元格中课程的情况，有以下四种处理：
        // 无课程则直接跳过（第一个字符为 '\u00A0'，即一个 HTML 实体）
        // 单元格中只有一门课程（至多一个 '/' 字符）
        // 只有一门课程，有两个时间段（跨越单元格的情况）
        // 有多门课，各含有不同的时间段
        String teacherInfo;

        while (courseCell.charAt(0) != '\u00A0') {

            if (courseCell.indexOf('/') == courseCell.lastIndexOf('/')) {
                addCourse(courseCell, dayOfWeek, session);
                break;
            } else {
                if (courseCell.charAt(courseCell.indexOf('/') - 1) == ',') {
                    teacherInfo = courseCell.substring(0, courseCell.indexOf('/') + 1);
                    // replace removes every occurrence of the entry, not only the leading one, so
                    // an identical repeated entry in the same cell is consumed at once.
                    courseCell = courseCell.replace(teacherInfo, "");
                    addCourse(teacherInfo, dayOfWeek, session);

                    continue;
                }

                // replaceFirst takes a regex, but neither "/" nor "#!" is special in one, so this
                // swaps exactly the first slash.
                courseCell = courseCell.replaceFirst("/", "#!");

                teacherInfo = courseCell.substring(0, courseCell.indexOf('/') + 1);
                courseCell = courseCell.replace(teacherInfo, "");
                addCourse(teacherInfo, dayOfWeek, session);

                if (courseCell.isEmpty()) {
                    break;
                }
            }
        }
    }

    /**
     * Returns false without any request when no view state was fetched; otherwise the same rule as
     * PasswordChangeTask applies: only a blank #Message counts as success, and a missing response
     * or element is a failure.
     */
    private boolean login(String viewState) {
        if (viewState == null) {
            return false;
        }

        Map<String, String> loginInfo = new HashMap<>();
        loginInfo.put("__VIEWSTATE", viewState);
        loginInfo.put("UserName", username);
        loginInfo.put("Password", password);
        loginInfo.put("getpassword", "登陆");

        String content = HttpClient.postForm("http://school.example/login_new.aspx", loginInfo);
        if (content == null) {
            return false;
        }

        Element message = Jsoup.parse(content).select("#Message").first();
        if (message == null) {
            return false;
        }
        return "".equals(message.text().trim());
    }

    /**
     * Posts the term query with the course-list view state and parses #GVkbk. Each row is one
     * session numbered from 1, cells 1 to 7 are weekdays 1 to 7, and cell 0 is skipped. Returns
     * null when the table is absent, and an empty list when every non-first cell is blank once
     * non-breaking spaces are removed.
     */
    private List<Course> fetchCourses(String semester) {
        Map<String, String> queryInfo = new HashMap<>();

        queryInfo.put("__VIEWSTATE", courseListing.viewState);
        queryInfo.put("DDxq", semester);
        queryInfo.put("TextBox1", "");
        queryInfo.put("Btcx", "查询");

        String content = HttpClient.postForm("http://school.example/web_jxrw/cx_kb_jsgrkb.aspx", queryInfo);

        Elements coursesTable = Jsoup.parse(content).select("#GVkbk");
        Element coursesDocument = coursesTable.first();
        if (coursesDocument == null) {
            return null;
        }

        ArrayList<Course> courses = new ArrayList<>();
        Elements rows = coursesDocument.select("tr.dg1-item");
        if ("".equals(rows.select("td+td").text().replace("\u00A0", "").trim())) {
            //curriculum is empty
            return courses;
        }

        int session = 1;
        for (Element row : rows) {
            Elements cells = row.select("td");
            parseCourseCell(cells.eq(1).text().trim(), 1, session);
            parseCourseCell(cells.eq(2).text().trim(), 2, session);
            parseCourseCell(cells.eq(3).text().trim(), 3, session);
            parseCourseCell(cells.eq(4).text().trim(), 4, session);
            parseCourseCell(cells.eq(5).text().trim(), 5, session);
            parseCourseCell(cells.eq(6).text().trim(), 6, session);
            parseCourseCell(cells.eq(7).text().trim(), 7, session);

            session++;
        }

        //convert CourseItem to Course
        courses = collectSlots();

        return courses;
    }

    /**
     * Reads the term options from the exam arrangement page, then makes two passes over at most
     * the first 8 terms: final exams first, then resits.
     */
    private void syncExams() {
        Document document = Jsoup.parse(HttpClient.getText("http://school.example/web_ksgl/ksgl_ksapcx_jsfs.aspx"));

        Elements semesters = document.select("#DDxq>option");
        Log.d("Jsoup", "catchExamArrangementInfo: terms text: " + semesters.text());

        Elements examTypes = document.select("#DDlb>option");
        Log.d("Jsoup", "catchExamArrangementInfo: types text: " + examTypes.text());

        examOptions = new ExamOptions();
        examOptions.terms = new ArrayList<>();
        examOptions.types = new ArrayList<>();

        for (Element term : semesters) {
            examOptions.terms.add(term.text().trim());
        }
        for (Element type : examTypes) {
            examOptions.types.add(type.text().trim());
        }

        for (int i = 0; i < 8 && i < examOptions.terms.size(); i++) {
            //begin to get exams info
            String term = examOptions.terms.get(i);
            // A missing result table returns true, and that term is then saved with a null list
            // instead of an empty one.
            boolean notExist = fetchFinalExams(term);
            List<Invigilation> examTable = null;
            if (!notExist) {
                examTable = new ArrayList<>();
                for (Invigilation exam : exams) {
                    examTable.add(exam);
                }
            }
            // Clearing here keeps each term's rows separate, including after a term whose table
            // was missing.
            exams.removeAll(exams);
            scheduleStore.saveInvigilations(username, examTable, term);
        }

        for (int i = 0; i < 8 && i < examOptions.terms.size(); i++) {
            //begin to get resits info
            String term = examOptions.terms.get(i);
            boolean notExist = fetchMakeupExams(term);
            List<Invigilation> resitTable = null;
            if (!notExist) {
                resitTable = new ArrayList<>();
                for (Invigilation exam : exams) {
                    resitTable.add(exam);
                }
            }
            exams.removeAll(exams);
            scheduleStore.saveResits(username, resitTable, term);
        }
    }

    /**
     * Expects an entry shaped like name[venue begin-end teacher,/. For "Calc[A101 1-16 X,/" the
     * name is the text before '[', "Calc"; the teacher runs from the last space to the character
     * before '/', " X"; the time and venue part is "[A101 1-16", whose tail gives weeks 1 and 16;
     * and the venue becomes "[A101 X". Missing markers or non-numeric weeks throw, which run
     * catches.
     */
    private void addCourse(String courseCell, int dayOfWeek, int session) {
        String courseName = courseCell.substring(0, courseCell.indexOf('['));
        String teacherName = courseCell.substring(courseCell.lastIndexOf(' '), courseCell.indexOf('/') - 1);
        String timeAndVenue = courseCell.substring(courseCell.indexOf('['), courseCell.lastIndexOf(' '));

        String weekBeg = timeAndVenue.substring(timeAndVenue.lastIndexOf(' ') + 1, timeAndVenue.lastIndexOf('-'));
        String weekEnd = timeAndVenue.substring(timeAndVenue.lastIndexOf('-') + 1);
        String venue = timeAndVenue.substring(0, timeAndVenue.lastIndexOf(' ')) + teacherName;

        courseName = courseName.replace("#!", "/");
        CourseItem courseItem = new CourseItem(courseName, venue, Integer.valueOf(weekBeg), Integer.valueOf(weekEnd), dayOfWeek, session);
        courses.add(courseItem);
    }

    /**
     * Returns the login page's __VIEWSTATE, or null when the page or the field is missing; each
     * login in run fetches a new one.
     */
    private static String fetchViewState() {
        String content = HttpClient.getText("http://school.example/login_new.aspx");
        if (content == null) {
            return null;
        }
        Element stateField = Jsoup.parse(content).select("#__VIEWSTATE").first();
        return stateField == null ? null : stateField.val();
    }

    /**
     * Same query as fetchFinalExams except for the resit category; returns true when #GVkssj has
     * no tbody, otherwise adds one Invigilation per row to the exams set and returns false.
     */
    private boolean fetchMakeupExams(String term) {
        Map<String, String> queryInfo = new HashMap<>();
        queryInfo.put("lb", "不及格课程补考");
        queryInfo.put("xq", term);

        String receive = HttpClient.postForm("http://school.example/web_ksgl/ksgl_ksapcx_jsjkap.aspx", queryInfo);
        Document document = Jsoup.parse(receive);
        Element table = document.select("#GVkssj>tbody").first();
        if (table == null) {
            return true;
        }

        // tr+tr matches every row that follows another row, so the table's first row is skipped.
        Elements rows = table.select("tr+tr");

        for (Element cells : rows) {
            String subject_name = cells.select("td:eq(0)").text();
            String exam_time = cells.select("td:eq(1)").text();
            String exam_group = cells.select("td:eq(2)").text();
            String exam_form = cells.select("td:eq(3)").text();
            String exam_place = cells.select("td:eq(4)").text();
            String class_name = cells.select("td:eq(5)").text();
            exams.add(new Invigilation(subject_name, exam_time,
                    exam_group, exam_form, exam_place, class_name, term));
        }
        return false;
    }

    /**
     * Returns early when #GVkbk is absent, leaving courseListing as it was, which is null if it
     * was never set.
     */
    private void loadCourseList() {
        Document document = Jsoup.parse(HttpClient.getText("http://school.example/web_jxrw/cx_kb_jsgrkb.aspx"));

        Element table = document.select("#GVkbk").first();
        if (table == null) {
            return;
        }
        Log.d("Jsoup", "catchCourseListInfo: text: " + table.text());

        courseListing = new CourseListing();
        // Kept because fetchCourses must post this view state back with each term query.
        courseListing.viewState = document.select("#__VIEWSTATE").first().val();
        Log.d("Jsoup", "cousre list viewState: " + courseListing.viewState);

        courseListing.terms = new ArrayList<>();
        Elements terms = document.select("#DDxq>option"); //list of different semesters
        for (Element term : terms) {
            courseListing.terms.add(term.text().trim());

            Log.d("Jsoup", "cousre list info: " + term.text().trim());
        }
    }

    /**
     * Queries one term's final exams; the six columns map in order to subject, time, group, form,
     * place and class, and each Invigilation is tagged with the term.
     */
    private boolean fetchFinalExams(String term) {
        Map<String, String> queryInfo = new HashMap<>();
        queryInfo.put("lb", "学分制期末考试");
        queryInfo.put("xq", term);

        String receive = HttpClient.postForm("http://school.example/web_ksgl/ksgl_ksapcx_jsjkap.aspx", queryInfo);
        Document document = Jsoup.parse(receive);
        Element table = document.select("#GVkssj>tbody").first();
        if (table == null) {
            return true;
        }

        Elements rows = table.select("tr+tr");

        for (Element cells : rows) {
            String subject_name = cells.select("td:eq(0)").text();
            String exam_time = cells.select("td:eq(1)").text();
            String exam_group = cells.select("td:eq(2)").text();
            String exam_form = cells.select("td:eq(3)").text();
            String exam_place = cells.select("td:eq(4)").text();
            String class_name = cells.select("td:eq(5)").text();
            exams.add(new Invigilation(subject_name, exam_time,
                    exam_group, exam_form, exam_place, class_name, term));
        }
        return false;
    }

    /**
     * applyParity and buildPeriodRanges must run before periodRanges is read. Each range string
     * "start,count" yields one Course, so "3,2" gives a Course starting at session 3 and spanning
     * 2, with the item's name, room, week numbers and day.
     */
    private ArrayList<Course> collectSlots() {
        ArrayList<Course> courseList = new ArrayList<>();

        for (CourseItem course : courses) {
            course.applyParity();
            course.buildPeriodRanges();

            // 每个时间段的格式为 "开始节次,节数"
            for (String time : course.periodRanges) {
                int start = Integer.valueOf(time.substring(0, time.indexOf(",")));
                int step = Integer.valueOf(time.substring(time.indexOf(",") + 1));
                courseList.add(new Course(course.name, course.room, course.weekNumbers, start, step, course.day));
            }
            Log.d("Jsoup", "Print: " + course.toString());
        }
        return courseList;
    }

    @Override
    public final void run() {
        // Every branch first logs in with a fresh view state. When a call throws, the catch below
        // prints it and the rest of that branch is skipped, so no event after that point is posted
        // and the store is not closed.
        try {
            boolean success;
            switch (taskType) {
                case LoginConfig.LOGIN:
                    success = login(fetchViewState());
                    Log.d("Login", "catch job: " + (success ? "logon" : "login failed"));
                    if (!success) {
                        // The failure ErrorResult is sticky, so a subscriber that registers later
                        // still receives it, and a StringResult with an empty name follows it.
                        EventBus.getDefault().postSticky(new ErrorResult(false));
                        EventBus.getDefault().post(new StringResult(success, ""));
                    } else {
                        Document frontDocument = Jsoup.parse(HttpClient.getText("http://school.example/index3.aspx"));
                        String userName = loadUserName(frontDocument);

                        // Repeats the week parsing of syncCourses, so the week is stored and the
                        // user name posted before the syncs, and syncCourses writes the same keys
                        // again.
                        String s = frontDocument.select(".left").get(1).text().trim();
                        int week = Integer.valueOf(s.substring(s.indexOf("|") + 1).replace("第", "").replace("周", "").trim());

                        Calendar calendar = Calendar.getInstance();
                        String date = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

                        SharedPreferences.Editor editor = context.getSharedPreferences("UserCurWeek", Context.MODE_PRIVATE).edit();
                        editor.putInt("week", week);
                        editor.putString("date", date);
                        editor.commit();

                        EventBus.getDefault().post(new StringResult(success, userName));
                        Log.d("Login", "catch job: " + (success ? "logon" : "login failed"));

                        sleep(100);

                        // Courses are synced before exams; the completion ErrorResult after them
                        // is not sticky, unlike the failure one.
                        syncCourses();
                        syncExams();

                        EventBus.getDefault().post(new ErrorResult(true));

                        // The store is closed only in branches whose sync has finished.
                        scheduleStore.close();
                    }
                    sleep(1000);
                    break;
                case LoginConfig.SYNC_EXAMS:
                    String viewState = fetchViewState();
                    success = login(viewState);
                    if (viewState == null || !success) {
                        EventBus.getDefault().post(new EmptyResult(false));
                    } else {
                        syncExams();
                        EventBus.getDefault().post(new EmptyResult(true));
                        scheduleStore.close();
                    }
                    sleep(1000);
                    break;
                case LoginConfig.SYNC_COURSES:
                    viewState = fetchViewState();
                    success = login(viewState);
                    if (viewState == null || !success) {
                        // Course-sync results are posted sticky, while the exam-sync results above
                        // are not.
                        EventBus.getDefault().postSticky(new EmptyResult(false));
                    } else {

                        syncCourses();
                        EventBus.getDefault().postSticky(new EmptyResult(true));
                        scheduleStore.close();
                    }
                    sleep(1000);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Term names from the #DDxq options on the course page, plus that page's view state; set by
     * loadCourseList.
     */
    private static final class CourseListing {
        List<String> terms;
        String viewState;
    }

    private static final class ExamOptions {
        List<String> terms;
        List<String> types;
    }

    /**
     * Takes the first .left element's text and strips the label strings and the '|' separators to
     * leave the user name.
     */
    private String loadUserName(Document nameDocument) {
        return nameDocument.select(".left").first().text()
                .replace("当前用户：", "")
                .replace("个人信息维护", "")
                .replace("|", "").trim();
    }
}
