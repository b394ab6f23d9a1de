/*
 * Robolectric tests that sign in through Phone, tap an entry of the home grid and check the list
 * screen that opens. Each test checks the screen's title, the texts its RecyclerView adapter binds
 * for each row and, for some lists, the web page a tapped row opens. open taps the grid entry
 * again and again until a MultifunctionActivity is on top. rows reads every row from the adapter,
 * so rows outside the visible area are counted too.
 */
package com.obrenix.edu.jiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.Activity.MultifunctionActivity;
import com.obrenix.edu.jiaowu.Activity.ShowWebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own Phone and its own stack
     * of screens.
     */
    private final Phone phone;

    public ListsTest() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        // Destroys every screen the test started, so none of them outlives the test.
        phone.close();
    }

    /** Opens a home grid entry, waiting for the lists it needs to arrive. */
    private MultifunctionActivity open(String id, String password, final int entry) throws Exception {
        // home signs in and waits up to 60 seconds for the first sync's success dialog; it throws
        // an AssertionError if that dialog never shows.
        final GridView grid = (GridView) phone.home(id, password).findViewById(R.id.home_choose);
        // Every 50 ms, for at most 20 seconds, the main looper runs and the entry is tapped again.
        // The position is also passed as the id. follow then starts what the tap asked for, until
        // the screen on top is a list screen.
        assertTrue(Phone.waitFor(() -> {
            grid.performItemClick(null, entry, entry);
            return phone.follow() instanceof MultifunctionActivity;
        }, 20));
        // Runs 100 ms of delayed main-thread work, so the new screen settles before it is
        // returned.
        Phone.pass(100);
        return (MultifunctionActivity) phone.top();
    }

    private static String title(Activity list) {
        // The screen's heading is read from the view with id userName; the finals/resits tests
        // click this same view.
        return ((TextView) list.findViewById(R.id.userName)).getText().toString();
    }

    /** The texts of each row of the list, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    private static List<List<String>> rows(Activity list) {
        RecyclerView view = (RecyclerView) list.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = view.getAdapter();
        List<List<String>> rows = new ArrayList<>();
        // Each position gets a new holder of its own view type and is bound directly, so the test
        // does not depend on layout. Phone.texts collects the visible, non-empty texts in tree
        // order, so empty or hidden fields drop out of a row.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(view, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(Phone.texts(row.itemView));
        }
        return rows;
    }

    @Test
    public void scoresWithTheGradePointAverageLast() throws Exception {
        MultifunctionActivity scores = open("2021010101", "pass1234", 0);
        assertEquals("所有成绩", title(scores));
        List<List<String>> rows = rows(scores);
        assertEquals(4, rows.size());
        // subList(1, 5) skips the row's first text and compares the next four, so a course row
        // must show at least five texts.
        assertEquals(Arrays.asList("程序设计基础", "必修", "92", "绩点： 4.2"), rows.get(0).subList(1, 5));
        // The fourth and last row is the summary row. Its trailing label has no value after it.
        assertEquals(Arrays.asList("★", "总绩点", "必修课平均学分积点", "3.52", "绩点： "), rows.get(3));
    }

    @Test
    public void examsOfTheTermSwitchingBetweenFinalsAndResits() throws Exception {
        MultifunctionActivity exams = open("2021010101", "pass1234", 2);
        assertEquals("考试日程（期末）", title(exams));
        List<List<String>> rows = rows(exams);
        assertEquals(2, rows.size());
        // The two exams may come in either order, so both rows are checked; the rows themselves
        // are the failure message.
        assertTrue(rows.toString(), rows.get(0).contains("高等数学") || rows.get(1).contains("高等数学"));
        assertTrue(rows.get(0).contains("张伟 刘洋") || rows.get(1).contains("张伟 刘洋"));

        // Clicking the heading switches the same screen from finals to resits. The heading
        // changes, and the adapter then holds one row.
        exams.findViewById(R.id.userName).performClick();
        assertEquals("考试日程（补考）", title(exams));
        rows = rows(exams);
        assertEquals(1, rows.size());
        assertEquals(Arrays.asList("离散数学", "教A203", "2027-03-02 09:00-11:00", "张伟 赵强"), rows.get(0));
    }

    @Test
    public void termWithoutExamsShowsTheEmptyRow() throws Exception {
        MultifunctionActivity exams = open("2021010101", "pass1234", 2);
        ((Spinner) exams.findViewById(R.id.term_spinner)).setSelection(2);
        Phone.idle();
        // A term with no exams still shows exactly one row, holding the placeholder text.
        assertEquals(Arrays.asList(Arrays.asList("暂无数据，请在侧边栏更新数据")), rows(exams));
    }

    @Test
    public void teachersInvigilationDutiesFinalAndResit() throws Exception {
        // The teacher account's entry 1 opens the invigilation list, not the exam list.
        MultifunctionActivity duties = open("1000001", "teach123", 1);
        assertEquals("监考（期末）", title(duties));
        assertEquals(1, rows(duties).size());
        assertTrue(rows(duties).get(0).contains("2027-01-08 09:00-11:00"));
        duties.findViewById(R.id.userName).performClick();
        assertEquals("监考（补考）", title(duties));
        assertTrue(rows(duties).get(0).contains("2027-03-02 09:00-11:00"));
    }

    @Test
    public void noticesOpenTheirPage() throws Exception {
        MultifunctionActivity notices = open("2021010101", "pass1234", 4);
        assertEquals("教务通知", title(notices));
        List<List<String>> rows = rows(notices);
        assertEquals(3, rows.size());
        assertEquals(Arrays.asList("关于期末考试安排的通知", "2026-12-11"), rows.get(0));

        // The delay lets the RecyclerView lay out its children, so getChildAt returns a row that
        // can be tapped.
        Phone.pass(100);
        ((RecyclerView) notices.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        // follow starts the page activity that the row click asked for.
        ShowWebActivity page = (ShowWebActivity) phone.follow();
        assertEquals(2, page.getIntent().getIntExtra("flag", 0));
        // The second row (child 1) loads the notice with id 1, read back from the WebView shadow.
        assertEquals("http://jwgl.obrenix.edu.cn/notice.aspx?id=1", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void announcementsOpenTheirPage() throws Exception {
        MultifunctionActivity announcements = open("1000001", "teach123", 4);
        assertEquals("公告", title(announcements));
        assertEquals(2, rows(announcements).size());
        Phone.pass(100);
        ((RecyclerView) announcements.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        ShowWebActivity page = (ShowWebActivity) phone.follow();
        assertEquals("通知公告", ((TextView) page.findViewById(R.id.userName)).getText().toString());
        assertEquals("http://www.obrenix.edu.cn/index.php/Show/index/cid/45/id/3.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void sceneryPictures() throws Exception {
        MultifunctionActivity scenery = open("2021010101", "pass1234", 6);
        assertEquals("星河风光", title(scenery));
        // Scenery rows are pictures, so only the adapter's item count is checked.
        assertEquals(6, ((RecyclerView) scenery.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
