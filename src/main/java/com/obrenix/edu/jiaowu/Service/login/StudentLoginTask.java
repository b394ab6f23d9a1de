/*
 * Signs a student into a campus ASP.NET academic web system and copies their records into local
 * storage, running as a Runnable off the main thread. run() chooses a path by taskType; each path
 * fetches the login page's __VIEWSTATE, posts the credentials with it, then on success scrapes
 * scores, exam arrangements and/or the timetable with jsoup and hands them to StudentDao keyed by
 * username, posting the outcome on the EventBus. The scrapers share instance state:
 * examArrangements and courseItems collect one term's rows and are emptied after each term is
 * saved, courseNames holds the current term's course names, and schedule keeps the form values
 * that every timetable query posts back.
 */
package com.obrenix.edu.jiaowu.Service.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.obrenix.edu.jiaowu.Service.event.EmptyResult;
import com.obrenix.edu.jiaowu.Service.event.ErrorResult;
import com.obrenix.edu.jiaowu.Service.event.StringResult;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;
import com.obrenix.edu.jiaowu.database.StudentDao;
import com.obrenix.edu.jiaowu.model.Course;
import com.obrenix.edu.jiaowu.model.CourseItem;
import com.obrenix.edu.jiaowu.model.ExamArrangement;
import com.obrenix.edu.jiaowu.model.Score;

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

public final class StudentLoginTask implements Runnable
{

    /**
     * Form state read from the timetable page: the view state, student name and class inputs plus
     * the term options; fetchCourses posts these back once per term.
     */
    private static final class ScheduleSession
    {
        String viewState;
        String studentName;
        String className;
        List<String> terms;
    }

    /**
     * Term options from the exam page's dropdown; stays null when that page cannot be fetched, so
     * no exams are saved.
     */
    private static final class ExamTerms
    {
        List<String> terms;
    }

    private Context context;
    private String username;
    private String password;
    private int taskType;
    private StudentDao studentDao;
    /**
     * Course names of the current term from the #GVxkall table; parseCourseCell and addCourse use
     * them to recognise names in timetable cells, including names that contain '/' or spaces.
     */
    private List<String> courseNames;
    private ScheduleSession schedule = null;
    private ExamTerms examTerms = null;
    /**
     * Entries parsed from the current term's timetable cells by addCourse; collectSlots turns them
     * into Course objects and syncSchedule empties the set after each term is saved.
     */
    private HashSet<CourseItem> courseItems;
    /**
     * Rows of one exam query for one term, filled by loadFinalExams or loadMakeupExams and emptied
     * by syncExams after each save.
     */
    private HashSet<ExamArrangement> examArrangements;

    public StudentLoginTask(Context context, String username, String password, int taskType)
    {
        // Only the application context is kept, used here for SharedPreferences; the DAO is built
        // from the context as passed in.
        this.context = context.getApplicationContext();
        this.username = username;
        this.password = password;
        this.taskType = taskType;
        studentDao = new StudentDao(context);
        courseItems = new HashSet<>();
        examArrangements = new HashSet<>();
    }

    @Override
    public final void run()
    {
        boolean success;
        String viewState;

        try
        {
            // Every case logs in first; a taskType matching no case does nothing and posts no
            // event.
            switch (taskType)
            {
                case LoginConfig.LOGIN:
                    viewState = fetchViewState();
                    success = login(viewState);

                    if (!success)
                    {
                        // The sticky ErrorResult stays available to subscribers that register
                        // later; the StringResult reaches only current subscribers and carries an
                        // empty name.
                        EventBus.getDefault().postSticky(new ErrorResult(false));
                        EventBus.getDefault().post(new StringResult(success, ""));
                    }
                    else
                    {
                        // The name is posted before the three syncs, so subscribers receive it
                        // while the slower scraping is still running.
                        EventBus.getDefault().post(new StringResult(success, getRealName()));

                        sleep(100);

                        // Scores, exams, then timetable; an exception in any of them jumps to the
                        // catch, skipping the later syncs, the sticky success event and close().
                        syncScores();
                        syncExams();
                        syncSchedule();

                        EventBus.getDefault().postSticky(new ErrorResult(true));
                        studentDao.close();
                    }

                    // The one-second pause happens after either outcome, before run returns.
                    sleep(1000);
                    break;

                case LoginConfig.SYNC_SCHEDULE:
                    viewState = fetchViewState();
                    success = login(viewState);

                    if (viewState == null || !success)
                    {
                        // SYNC_SCHEDULE and SYNC_SCORES post sticky results, while SYNC_EXAMS
                        // below posts plain ones that only current subscribers receive.
                        EventBus.getDefault().postSticky(new EmptyResult(false));
                    }
                    else
                    {
                        // The current week is read once signed in: an ended session shows no name.
                        getRealName();
                        syncSchedule();

                        EventBus.getDefault().postSticky(new EmptyResult(true));
                        studentDao.close();
                    }

                    sleep(1000);
                    break;

                case LoginConfig.SYNC_SCORES:
                    viewState = fetchViewState();
                    success = login(viewState);

                    if (viewState == null || !success)
                    {
                        EventBus.getDefault().postSticky(new EmptyResult(false));
                    }
                    else
                    {
                        syncScores();

                        EventBus.getDefault().postSticky(new EmptyResult(true));
                        studentDao.close();
                    }

                    sleep(1000);
                    break;

                case LoginConfig.SYNC_EXAMS:
                    viewState = fetchViewState();
                    success = login(viewState);

                    if (viewState == null || !success)
                    {
                        EventBus.getDefault().post(new EmptyResult(false));
                    }
                    else
                    {
                        syncExams();

                        EventBus.getDefault().post(new EmptyResult(true));
                        studentDao.close();
                    }

                    sleep(1000);
                    break;
            }
        } catch (Exception e)
            {
                // Any exception, such as a null element from a changed page or a week number that
                // fails to parse, ends the task here with no result event posted.
                e.printStackTrace();
            }
    }

    /**
     * An interrupt only cuts the pause short; the exception is printed and the caller carries on.
     */
    private static void sleep(long time)
    {
        try
        {
            Thread.sleep(time);
        } catch (InterruptedException e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Returns the hidden __VIEWSTATE value that the login form must post back, or null when the
     * page cannot be fetched or has no such field.
     */
    private static String fetchViewState()
    {
        String html = HttpClient.getText("http://jwgl.campus.example/login_new.aspx");

        if (html == null)
        {
            return null;
        }

        Element stateField = Jsoup.parse(html).select("#__VIEWSTATE").first();
        return stateField == null ? null : stateField.val();
    }

    /**
     * Success means the response has a #Message element with blank text; any text in it, a missing
     * element, a null response or a null view state all count as failure.
     */
    private boolean login(String viewState)
    {
        if (viewState == null)
        {
            return false;
        }

        Map<String, String> data = new HashMap<>();
        data.put("__VIEWSTATE", viewState);
        data.put("UserName", username);
        data.put("Password", password);
        data.put("getpassword", "登陆");

        String html = HttpClient.postForm("http://jwgl.campus.example/login_new.aspx", data);

        if (html == null)
        {
            return false;
        }

        Element messageElement = Jsoup.parse(html).select("#Message").first();

        if (messageElement == null)
        {
            return false;
        }

        if ("".equals(messageElement.text().trim()))
        {
            return true;
        }

        return false;
    }

    /**
     * Reads the start page: the first .left element holds the current-user label, stripped down to
     * the bare name; the second holds the week after its first '|', so "… | 第5周" leaves " 第5周",
     * then "5" once 第 and 周 are removed, and curWeek becomes 5.
     */
    private String getRealName()
    {
        String html = HttpClient.getText("http://jwgl.campus.example/index3.aspx");

        Document document = Jsoup.parse(html);
        Element realNameText = document.select(".left").first();//右侧顶层 “当前用户：XXX 个人信息维护 | 设置”中 的XXX

        String realName = realNameText.text().replace("当前用户：", "").replace("个人信息维护", "").replace("|", "").trim();

        String weekString = document.select(".left").get(1).text().trim();
        int curWeek = Integer.valueOf(weekString.substring(weekString.indexOf("|") + 1).replace("第", "").replace("周", "").trim());

        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; parts are not zero-padded, so the fifth day of
        // the third month ends in "-3-5".
        String currentDate = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);

        // The week and the day it was read are stored together under UserCurWeek; commit() writes
        // synchronously on this background thread.
        SharedPreferences userCurWeek = context.getSharedPreferences("UserCurWeek", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = userCurWeek.edit();
        edit.putInt("week", curWeek);
        edit.putString("date", currentDate);
        edit.commit();

        return realName;
    }


    /**
     * Each tr.dg1-item row of #gvcj1 passes its first eleven cells, trimmed and in order, to
     * Score; eq() past the last cell yields empty text, so short rows give empty fields.
     */
    private void syncScores()
    {
        //从教务系统抓取成绩
        List<Score> scoreList = new ArrayList<>();

        String html = HttpClient.getText("http://jwgl.campus.example/web_cjgl/cx_cj_xh.aspx");
        Document document = Jsoup.parse(html);

        Element table = document.select("#gvcj1").first();
        if (table != null)
        {
            Elements rows = table.select("tr.dg1-item");
            for (Element row : rows)
            {
                Elements td = row.select("td");

                Score score = new Score(
                        td.eq(0).text().trim(), td.eq(1).text().trim(), td.eq(2).text().trim(),
                        td.eq(3).text().trim(), td.eq(4).text().trim(), td.eq(5).text().trim(),
                        td.eq(6).text().trim(), td.eq(7).text().trim(), td.eq(8).text().trim(),
                        td.eq(9).text().trim(), td.eq(10).text().trim());
                scoreList.add(score);
            }

            //添加总绩点
            Score score = new Score("", "", "★", "总绩点", "必修课平均学分积点", "", document.select("input.TextCss").val(), "", "", "", "");
            scoreList.add(score);
        }

        // Runs even when the table is missing, in which case the list is empty.
        studentDao.saveScore(username, scoreList);
    }

    /**
     * Reads the term list from the exam page, then for at most the first eight terms queries final
     * exams and, in a second pass, make-up exams, saving each term separately.
     */
    private void syncExams()
    {
        String url = "http://jwgl.campus.example/web_ksgl/ksgl_ksapcx_xhfs.aspx";
        String html = HttpClient.getText(url);

        if (html != null)
        {
            examTerms = new ExamTerms();
            Document document = Jsoup.parse(html);
            examTerms.terms = new ArrayList<>();
            Elements options = document.select("#DDxq>option");

            for (Element option : options)
            {
                examTerms.terms.add(option.text());
            }
        }

        if (examTerms != null)
        {
            // loadFinalExams returns true when nothing could be loaded, leaving the list null,
            // which is how a failed query is passed on apart from a term with no exams (an empty
            // list).
            for (int i = 0; i < 8 && i < examTerms.terms.size(); i++)
            {
                String term = examTerms.terms.get(i);
                List<ExamArrangement> examArrangementList = null;
                if (!loadFinalExams(term))
                {
                    examArrangementList = new ArrayList<>();

                    for (ExamArrangement examArrangement : examArrangements)
                    {
                        examArrangementList.add(examArrangement);
                    }
                }

                // Removing the set from itself empties it, so the next term does not save this
                // term's rows again.
                examArrangements.removeAll(examArrangements);
                studentDao.saveExamArrangements(username, examArrangementList, term);
            }

            // Same pattern for make-up exams, saved through saveResits into their own store.
            for (int i = 0; i < 8 && i < examTerms.terms.size(); i++)
            {
                String term = examTerms.terms.get(i);
                List<ExamArrangement> examArrangementList = null;

                if (!loadMakeupExams(term))
                {
                    examArrangementList = new ArrayList<>();

                    for (ExamArrangement examArrangement : examArrangements)
                    {
                        examArrangementList.add(examArrangement);
                    }
                }

                examArrangements.removeAll(examArrangements);
                studentDao.saveResits(username, examArrangementList, term);
            }
        }

    }

    /**
     * Fills the query URL's placeholders with the exam type, term and username; returns true when
     * there is no page or no #GVkssj table, false once its rows have been added, each row's
     * thirteen cells going to ExamArrangement in order.
     */
    private boolean loadFinalExams(String term)
    {
        String url = "http://jwgl.campus.example/web_ksgl/ksgl_ksapcx_sj.aspx"
                + "?lb={#type}&xq={#term}&whfs=查询学生选课课程考试安排&kssj=&bh={#no}&ksz=0";

        url = url.replace("{#type}", "学分制期末考试");
        url = url.replace("{#term}", term);
        url = url.replace("{#no}", username);

        String html = HttpClient.getText(url);

        if (html == null)
        {
            return true;
        }

        Document document = Jsoup.parse(html);
        Element table = document.select("#GVkssj").first();
        if (table == null)
        {
            return true;
        }

        Elements rows = table.select("tr.dg1-item");

        for (Element row : rows)
        {
            Elements td = row.select("td");

            examArrangements.add(new ExamArrangement(
                    td.eq(0).text(), td.eq(1).text(), td.eq(2).text(),
                    td.eq(3).text(), td.eq(4).text(), td.eq(5).text(),
                    td.eq(6).text(), td.eq(7).text(), td.eq(8).text(),
                    td.eq(9).text(), td.eq(10).text(), td.eq(11).text(),
                    td.eq(12).text()));
        }

        return false;
    }

    /**
     * Same query as loadFinalExams with another exam type, filling the same shared
     * examArrangements set.
     */
    private boolean loadMakeupExams(String term)
    {
        String url = "http://jwgl.campus.example/web_ksgl/ksgl_ksapcx_sj.aspx"
                + "?lb={#type}&xq={#term}&whfs=查询学生选课课程考试安排&kssj=&bh={#no}&ksz=0";

        url = url.replace("{#type}", "不及格课程补考");
        url = url.replace("{#term}", term);
        url = url.replace("{#no}", username);

        String html = HttpClient.getText(url);

        if (html == null)
        {
            return true;
        }

        Document document = Jsoup.parse(html);
        Element table = document.select("#GVkssj").first();
        if (table == null)
        {
            return true;
        }

        Elements rows = table.select("tr.dg1-item");

        for (Element row : rows)
        {
            Elements td = row.select("td");

            examArrangements.add(new ExamArrangement(
                    td.eq(0).text(), td.eq(1).text(), td.eq(2).text(),
                    td.eq(3).text(), td.eq(4).text(), td.eq(5).text(),
                    td.eq(6).text(), td.eq(7).text(), td.eq(8).text(),
                    td.eq(9).text(), td.eq(10).text(), td.eq(11).text(),
                    td.eq(12).text()));
        }

        return false;
    }

    /**
     * GETs the timetable page and keeps its view state, name and class inputs, which must all be
     * present, together with the term options for the per-term queries.
     */
    private void syncSchedule()
    {
        schedule = new ScheduleSession();//该类存着 课程表信息
        String html = HttpClient.getText("http://jwgl.campus.example/web_jxrw/cx_kb_xsgrkb.aspx");

        Document document = Jsoup.parse(html);

        schedule.viewState = document.select("#__VIEWSTATE").first().val();
        schedule.studentName = document.select("#Txtxm").first().val().trim();
        schedule.className = document.select("#Txtbj").first().val().trim();

        schedule.terms = new ArrayList<>();//学期列表
        Elements options = document.select("#DDxq>option");//课程表页面下拉列表

        if (options != null)
        {
            for (Element option : options)
            {
                schedule.terms.add(option.text().trim());
            }
        }

        if (schedule != null)
        {
            // At most the first eight terms; fetchCourses rebuilds courseNames for each, and
            // courseItems is emptied after saving so entries do not carry into the next term.
            for (int i = 0; i < 8 && i < schedule.terms.size(); i++)
            {
                String term = schedule.terms.get(i);
                courseNames = null;
                List<Course> courses = fetchCourses(term);

                studentDao.saveCourses(username, courses, term);
                courseItems.removeAll(courseItems);
            }
        }

    }

    /**
     * Posts the timetable form for one term; the reply has a course list (#GVxkall, name in the
     * second column) and a weekly grid (#GVxkkb, one row per session, columns 1 to 7 for days). An
     * empty list comes back when either table is missing or blank.
     */
    private List<Course> fetchCourses(String term)
    {
        List<Course> courses = new ArrayList<>();
        courseNames = new ArrayList<>();

        Map<String, String> data = new HashMap<>();
        data.put("__VIEWSTATE", schedule.viewState);
        data.put("DDxq", term);
        data.put("Txtbj", schedule.className);
        data.put("Txtxm", schedule.studentName);
        data.put("TextBox1", "");
        data.put("Btcx", "查询");

        String html = HttpClient.postForm("http://jwgl.campus.example/web_jxrw/cx_kb_xsgrkb.aspx", data);

        Document document = Jsoup.parse(html);
        Element CourseByAdminClass = document.select("#GVxkall").first();

        if (CourseByAdminClass == null)
        {
            return courses;
        }

        {
            Elements rows = CourseByAdminClass.select("tr.dg1-item");
            // td+td picks every cell after the first in each row; if their joined text is only
            // non-breaking spaces, the term has no courses.
            if ("".equals(rows.select("td+td").text().replace("\u00A0", "").trim()))
            {
                return courses;
            }
            //获取课程名信息
            for (Element row : rows)
            {
                Elements td = row.select("td");//用于检测相关信息
                courseNames.add(td.eq(1).text().trim());
            }
        }

        Element SpecifyCourse = document.select("#GVxkkb").first();

        if (SpecifyCourse == null)
        {
            return courses;
        }

        Elements rows = SpecifyCourse.select("tr.dg1-item");

        if ("".equals(rows.select("td+td").text().replace("\u00A0", "").trim()))
        {
            return courses;
        }

        // Grid rows give session numbers from 1 in page order, and the post-increment passes day 1
        // for column 1 up to day 7 for column 7.
        int courseSession = 1;
        for (Element row : rows)
        {
            Elements td = row.select("td");
            int courseDay = 1;

            parseCourseCell(td.eq(1).text().trim(), courseDay++, courseSession);
            parseCourseCell(td.eq(2).text().trim(), courseDay++, courseSession);
            parseCourseCell(td.eq(3).text().trim(), courseDay++, courseSession);
            parseCourseCell(td.eq(4).text().trim(), courseDay++, courseSession);
            parseCourseCell(td.eq(5).text().trim(), courseDay++, courseSession);
            parseCourseCell(td.eq(6).text().trim(), courseDay++, courseSession);
            parseCourseCell(td.eq(7).text().trim(), courseDay++, courseSession);
            courseSession++;
        }

        // courseItems holds only this term's entries, since syncSchedule empties it after each
        // save.
        courses = collectSlots();

        return courses;
    }

    /**
     * A cell can hold several entries, each ending in '/'. Known names containing '/' are first
     * rewritten with "#!" so their slashes cannot split entries. While more than one '/' remains,
     * the text up to and including the first '/' is cut off, so "A R1 1-8/B R2 9-16/" yields "A R1
     * 1-8/" and then "B R2 9-16/". replace removes every copy of the cut entry, so identical
     * entries in one cell are added once.
     */
    private void parseCourseCell(String text, int courseDay, int courseSession)
    {
        do
        {
            // A cell starting with a non-breaking space is an empty slot.
            if (text.charAt(0) == '\u00A0')
                return;
            for (String courseName : courseNames)
            {
                if (courseName.indexOf('/') != -1)
                {
                    if (text.indexOf(courseName) != -1)
                    {
                        text = text.replace(courseName, courseName.replace("/", "#!"));
                    }
                }
            }

            if (text.indexOf('/') == text.lastIndexOf('/'))//如果只有一个课程
            {
                addCourse(text, courseDay, courseSession);
                break;
            }
            else
            {
                String singleDuplicateText = text.substring(0, text.indexOf('/') + 1);
                text = text.replace(singleDuplicateText, "");
                addCourse(singleDuplicateText, courseDay, courseSession);
            }
        } while (!"".equals(text));
    }

    /**
     * Splits one entry shaped "name location weeks/" into a CourseItem. A known name is removed
     * first: "Math A101 1-16/" leaves " A101 1-16/", giving weekStart "1", weekEnd "16" and
     * location " A101" with its leading space. The last known name found in the text wins.
     */
    private void addCourse(String text, int courseDay, int courseSession)
    {
        String courseName = "";
        String weekStart = "";
        String weekEnd = "";
        String originalCourseName = "";
        String location = "";
        boolean isMatched = false;

        for (String definedCourseName : courseNames)
        {
            if (definedCourseName.indexOf('/') != -1)
                definedCourseName = definedCourseName.replace("/", "#!");

            if (text.indexOf(definedCourseName) != -1)
            {
                isMatched = true;
                text = text.replace(definedCourseName, "");//暂时去掉课程名称
                if (text.charAt(text.lastIndexOf('/') - 1) != ' ')//如果没有该标记，则表示该课程周出现为1-25
                {
                    weekStart = text.substring(text.lastIndexOf(' ') + 1, text.lastIndexOf('-'));
                    weekEnd = text.substring(text.lastIndexOf('-') + 1, text.lastIndexOf('/'));
                }
                else
                {
                    weekStart = "1";
                    weekEnd = "25";
                }
                location = text.substring(0, text.lastIndexOf(' '));
                originalCourseName = definedCourseName;
            }
        }

        // With no known name, the name is taken up to the first space: "Art B2 3-10/" gives name
        // "Art", location "B2", weeks 3 to 10.
        if (!isMatched)
        {
            originalCourseName = text.substring(0, text.indexOf(' '));
            text = text.replace(originalCourseName, "").trim();
            location = text.substring(0, text.lastIndexOf(' '));
            text = text.replace(location, "").trim();
            weekStart = text.substring(0, text.indexOf('-'));
            weekEnd = text.substring(text.lastIndexOf('-') + 1, text.lastIndexOf('/'));
        }

        // Restores slashes hidden by parseCourseCell so saved names match the page.
        courseName = originalCourseName.replace("#!", "/");
        // Integer.valueOf throws on week text that is not a number, which ends the whole task in
        // run's catch.
        CourseItem courseItem = new CourseItem(courseName, location, Integer.valueOf(weekStart), Integer.valueOf(weekEnd), courseDay, courseSession);

        courseItems.add(courseItem);
    }

    /**
     * Each CourseItem becomes one Course per entry of its periodRanges, so an item with several
     * ranges yields several Courses; a range "3,4" gives start 3 and step 4.
     */
    private ArrayList<Course> collectSlots()
    {
        ArrayList<Course> courses = new ArrayList<>();

        for (CourseItem courseItem : courseItems)
        {
            courseItem.applyParity();
            courseItem.buildPeriodRanges();
            // each run of periods is stored as "first,count"
            for (String apart : courseItem.periodRanges)
            {
                int start = Integer.valueOf(apart.substring(0, apart.indexOf(",")));
                int step = Integer.valueOf(apart.substring(apart.indexOf(",") + 1));
                courses.add(new Course(courseItem.name, courseItem.room, courseItem.weekNumbers, start, step, courseItem.day));
            }
        }
        return courses;
    }
}
