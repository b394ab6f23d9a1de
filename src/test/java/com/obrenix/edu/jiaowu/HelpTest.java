/*
 * Robolectric tests of the help screen reached from the home grid, covering its guide tab and the
 * feedback tab where students post questions and teachers answer and delete them. Each test drives
 * a Phone made in the constructor and closed after the test. The helpers open help from a grid
 * entry, switch to the feedback tab and wait for its list, and post a question through the add
 * dialog. The second test needs the student's question to outlast sign-out, since the teacher sees
 * it only after a new sign-in.
 */
package com.obrenix.edu.jiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrenix.edu.jiaowu.Activity.HelpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private final Phone phone;

    public HelpTest() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Entry 8 of the student grid and entry 7 of the teacher grid are the help item, matching the
     * labels HomeTest checks.
     */
    private HelpActivity help(Activity home, int entry) {
        ((GridView) home.findViewById(R.id.home_choose)).performItemClick(null, entry, entry);
        return (HelpActivity) phone.follow();
    }

    /** Opens the feedback tab and waits for its list. */
    private static RecyclerView feedback(HelpActivity help) throws InterruptedException {
        ((ViewGroup) help.findViewById(R.id.tab)).getChildAt(1).performClick();
        Phone.idle();
        // each visit adds a new feedback page to the id_content frame
        ViewGroup pages = (ViewGroup) help.findViewById(R.id.id_content);
        // The newest page is the last child; an earlier page's list would show stale rows.
        final RecyclerView list = (RecyclerView) pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.recyclerView);
        // The test goes on only once the list has an adapter, and fails if that takes longer than
        // the limit of 10.
        assertTrue(Phone.waitFor(() -> list.getAdapter() != null, 10));
        Phone.pass(100);
        return list;
    }

    private static void ask(HelpActivity help, String question) throws InterruptedException {
        help.findViewById(R.id.report_add).performClick();
        ((EditText) Phone.dialog().findViewById(R.id.dialog_name)).setText(question);
        // Confirms the dialog with the typed question and waits for the success message before the
        // list is read.
        Phone.confirm();
        assertTrue(Phone.waitForDialog("添加成功！", 10));
        Phone.pass(100);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void studentReadsTheGuideAndAsksAQuestion() throws Exception {
        HelpActivity help = help(phone.home("2021010101", "pass1234"), 8);
        assertTrue(text(help.getWindow().getDecorView(), R.id.tv4).contains("考试日程"));
        // On the guide tab the add button is hidden.
        assertEquals(View.GONE, help.findViewById(R.id.report_add).getVisibility());

        RecyclerView list = feedback(help);
        // A student who has not posted yet sees an empty list.
        assertEquals(0, list.getAdapter().getItemCount());
        help.findViewById(R.id.report_add).performClick();
        // Confirming with the field left empty posts nothing and shows an error dialog.
        Phone.confirm();
        assertEquals("请正确输入！", ((SweetAlertDialog) Phone.dialog()).getTitleText());

        ask(help, "补考在哪里报名？");
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("补考在哪里报名？", text(row, R.id.report_ask));
        // The row carries the signed-in student's name, which nobody types.
        assertEquals("李明", text(row, R.id.report_name));
        // Students get no edit or delete buttons; the teacher test shows both working.
        assertEquals(View.GONE, row.findViewById(R.id.update_report).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.Delete_report).getVisibility());

        // the card before the list fades out
        Phone.pass(5200);
        assertEquals(View.GONE, help.findViewById(R.id.cardview).getVisibility());
    }

    @Test
    public void teacherAnswersAStudentsQuestionThenDeletesIt() throws Exception {
        Activity student = phone.home("2021010101", "pass1234");
        HelpActivity asked = help(student, 8);
        feedback(asked);
        ask(asked, "课表什么时候更新？");
        // Closing help returns to the student's home, where the drawer's exit item signs out so
        // the teacher can sign in on the same Phone.
        phone.top().finish();
        ((NavigationView) phone.follow().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        phone.follow();

        HelpActivity help = help(phone.home("1000001", "teach123"), 7);
        assertTrue(text(help.getWindow().getDecorView(), R.id.tv4).contains("监考日程"));
        RecyclerView list = feedback(help);
        View row = list.getChildAt(0);
        assertEquals("课表什么时候更新？", text(row, R.id.report_ask));
        // Edit reveals the submit button, and a confirmed update hides it again.
        row.findViewById(R.id.update_report).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.submit_report).getVisibility());
        ((EditText) row.findViewById(R.id.report_answer)).setText("每学期第一周。");
        row.findViewById(R.id.submit_report).performClick();
        assertTrue(Phone.waitForDialog("更新成功!", 10));
        assertEquals(View.GONE, row.findViewById(R.id.submit_report).getVisibility());

        // the answer is stored: the list fetched anew shows it
        ((ViewGroup) help.findViewById(R.id.tab)).getChildAt(0).performClick();
        // Leaving for the guide tab and coming back builds a new page whose list is fetched again.
        list = feedback(help);
        // the page left before is gone: the guide and this page remain
        assertEquals(2, ((ViewGroup) help.findViewById(R.id.id_content)).getChildCount());
        row = list.getChildAt(0);
        assertEquals("每学期第一周。", text(row, R.id.report_answer));

        row.findViewById(R.id.Delete_report).performClick();
        final RecyclerView shown = list;
        // The delete empties the shown list once the store answers.
        assertTrue(Phone.waitFor(() -> shown.getAdapter().getItemCount() == 0, 10));
        ((ViewGroup) help.findViewById(R.id.tab)).getChildAt(0).performClick();
        // Refetching after a tab switch shows the delete reached the store, not just the shown
        // list.
        assertEquals(0, feedback(help).getAdapter().getItemCount());
    }
}
