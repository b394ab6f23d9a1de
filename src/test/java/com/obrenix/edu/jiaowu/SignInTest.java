/*
 * Exercises sign-in, the first data sync and the drawer actions of the student and teacher home
 * screens. Each test signs in through a Phone and waits a given number of seconds for the "更新成功!"
 * dialog. It then reads what the sync stored through StudentDao or TeacherDao, or drives dialogs
 * with Phone.dialog and Phone.confirm. Extra Phone instances stand for later starts of the app and
 * are closed by the test that made them. Tests that stop the server, feed it other records or
 * change a password call Phone.restartServer in a finally block.
 */
package com.obrenix.edu.jiaowu;

import static com.obrenix.edu.jiaowu.Phone.confirm;
import static com.obrenix.edu.jiaowu.Phone.dialog;
import static com.obrenix.edu.jiaowu.Phone.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrenix.edu.jiaowu.Activity.LoginActivity;
import com.obrenix.edu.jiaowu.Activity.StudentActivity;
import com.obrenix.edu.jiaowu.Activity.TeacherActivity;
import com.obrenix.edu.jiaowu.database.StudentDao;
import com.obrenix.edu.jiaowu.database.TeacherDao;
import com.obrenix.edu.jiaowu.image.SemesterUtils;
import com.obrenix.edu.jiaowu.model.Score;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Not final because each test assigns it. tearDown closes only this Phone, and would throw
     * NullPointerException if a test left it unassigned.
     */
    private Phone phone;

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void studentSignsInAndGetsAllDataSynced() throws Exception {
        phone = new Phone();
        Activity home = phone.signIn("2021010101", "pass1234");
        assertTrue(home instanceof StudentActivity);
        assertTrue(Phone.wasShown("Loading"));
        assertTrue(waitForDialog("更新成功!", 60));

        StudentDao dao = new StudentDao(RuntimeEnvironment.getApplication());
        List<Score> scores = dao.getScore("2021010101");
        assertEquals(4, scores.size());
        assertEquals("3.52", scores.get(3).score);
        assertEquals(2, dao.getExamArrangements("2021010101", SemesterUtils.getCurrentSemester()).size());
        // Every term in SemesterUtils' list, not just the current one, must have a non-null course
        // list after the sync.
        for (String term : SemesterUtils.getSemesterList()) {
            assertNotNull(term, dao.getCourses("2021010101", term));
        }
        assertEquals(5, dao.getCourses("2021010101", SemesterUtils.getCurrentSemester()).size());
        dao.close();
    }

    @Test
    public void teacherSignsInAndGetsTimetableAndDutiesSynced() throws Exception {
        phone = new Phone();
        Activity home = phone.signIn("1000001", "teach123");
        assertTrue(home instanceof TeacherActivity);
        assertTrue(waitForDialog("更新成功!", 60));

        TeacherDao dao = new TeacherDao(RuntimeEnvironment.getApplication());
        String term = SemesterUtils.getCurrentSemester();
        assertEquals(3, dao.getCourses("1000001", term).size());
        assertEquals("2027-01-08 09:00-11:00", dao.getInvigilations("1000001", term).get(0).time);
        assertEquals(1, dao.getResits("1000001", term).size());
        dao.close();
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        phone = new Phone();
        assertTrue(phone.signIn("", "pass1234") instanceof LoginActivity);
        assertEquals("账号或密码为空,请重新输入！", ShadowToast.getTextOfLatestToast());

        // The wrong password is tried on a second Phone. It is closed here because tearDown closes
        // only `phone`.
        Phone second = new Phone();
        assertTrue(second.signIn("2021010101", "wrong") instanceof LoginActivity);
        assertEquals("服务器未响应或密码错误，请重试", ShadowToast.getTextOfLatestToast());
        second.close();
    }

    @Test
    public void newcomersWithFewerTermsGetTheirDataSynced() throws Exception {
        phone = new Phone();
        // This student's terms record can cut the term list below the server's eight (see
        // CampusServer.termSelect); the sync must still succeed.
        StudentActivity student = (StudentActivity) phone.signIn("2026010101", "fresh123");
        assertTrue(waitForDialog("更新成功!", 60));
        StudentDao dao = new StudentDao(RuntimeEnvironment.getApplication());
        assertNotNull(dao.getCourses("2026010101", SemesterUtils.getCurrentSemester()));
        dao.close();

        ((NavigationView) student.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
        phone.follow();
        assertTrue(phone.signIn("1000003", "teach789") instanceof TeacherActivity);
        assertTrue(waitForDialog("更新成功!", 60));
    }

    @Test
    public void nextStartGoesHomeAndSignOutReturnsToSignIn() throws Exception {
        phone = new Phone();
        phone.signIn("2021010101", "pass1234");
        assertTrue(waitForDialog("更新成功!", 60));

        // A new Phone after the sync stands for the next start. It opens StudentActivity directly,
        // and signing out returns to LoginActivity with the account name kept.
        Phone again = new Phone();
        StudentActivity home = (StudentActivity) again.launch();
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        Activity login = again.follow();
        assertTrue(login instanceof LoginActivity);
        assertEquals("2021010101", ((EditText) login.findViewById(R.id.edit_username)).getText().toString());
        again.close();

        // After that sign-out, a further start shows LoginActivity again.
        Phone third = new Phone();
        assertTrue(third.launch() instanceof LoginActivity);
        third.close();
    }

    @Test
    public void updateDialogRunsEachChoiceOrHintsAtTheNetwork() throws Exception {
        phone = new Phone();
        StudentActivity home = (StudentActivity) phone.signIn("2021010101", "pass1234");
        assertTrue(waitForDialog("更新成功!", 60));
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_update, 0);
        RadioGroup choices = (RadioGroup) dialog().findViewById(R.id.radio_update);
        assertEquals(4, choices.getChildCount());
        // radio2 is the timetable update, the same choice used again after the restart below.
        choices.check(R.id.radio2);
        confirm();
        assertTrue(Phone.wasShown("Loading"));
        assertTrue(waitForDialog("更新成功!", 60));

        // With the server stopped the update must end with the network hint. The finally block
        // restarts the server even if that wait fails.
        Phone.stopServer();
        try {
            drawer.getMenu().performIdentifierAction(R.id.nav_update, 0);
            ((RadioGroup) dialog().findViewById(R.id.radio_update)).check(R.id.radio3);
            confirm();
            assertTrue(waitForDialog("请确保网络通畅后，再次点击更新按钮.", 60));
        } finally {
            Phone.restartServer();
        }

        // the timetable update signs in afresh when the session has ended (a new server keeps none)
        drawer.getMenu().performIdentifierAction(R.id.nav_update, 0);
        ((RadioGroup) dialog().findViewById(R.id.radio_update)).check(R.id.radio2);
        confirm();
        assertTrue(waitForDialog("更新成功!", 60));
    }

    @Test
    public void signingOutBeforeTheFirstSyncEndsLeavesNoHintBehind() throws Exception {
        // the scores page fails, so the first sync never reports back
        Phone.restartServer("score\t2021010101\t1\t", "score\t2021010101\t9\t");
        try {
            phone = new Phone();
            StudentActivity home = (StudentActivity) phone.signIn("2021010101", "pass1234");
            // Hints counted before sign-out, so that only hints shown afterwards make the wait
            // below succeed.
            long hints = networkHints();
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exit, 0);
            assertTrue(phone.follow() instanceof LoginActivity);
            // past the closed home screen's 40-second wait for the sync
            assertFalse(Phone.waitFor(() -> networkHints() > hints, 45));
        } finally {
            Phone.restartServer();
        }
    }

    private static long networkHints() {
        // Counts every SweetAlertDialog shown so far with the network-hint title. ShadowDialog
        // keeps all dialogs shown, so the count only grows.
        return ShadowDialog.getShownDialogs().stream().filter(shown -> shown instanceof SweetAlertDialog
                && "请确保网络通畅后，再次点击更新按钮.".equals(((SweetAlertDialog) shown).getTitleText())).count();
    }

    private static void changePassword(NavigationView drawer, String old, String password, String repeat) {
        // Opens the password dialog from the drawer, fills the old, new and repeated password,
        // then confirms. The caller checks the dialog that follows.
        drawer.getMenu().performIdentifierAction(R.id.nav_password, 0);
        ((EditText) dialog().findViewById(R.id.dialog_ModifyPassword_etOldPwd)).setText(old);
        ((EditText) dialog().findViewById(R.id.dialog_ModifyPassword_etNewPwd)).setText(password);
        ((EditText) dialog().findViewById(R.id.dialog_ModifyPassword_etNewPwdRepeat)).setText(repeat);
        confirm();
    }

    @Test
    public void teacherChangesPasswordThenSignsInWithTheNewOne() throws Exception {
        phone = new Phone();
        TeacherActivity home = (TeacherActivity) phone.signIn("1000002", "teach456");
        assertTrue(waitForDialog("更新成功!", 60));
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);

        // A repeat that differs and an empty old password both get the same "请正确输入！" title.
        changePassword(drawer, "teach456", "new789", "other");
        assertEquals("请正确输入！", ((SweetAlertDialog) dialog()).getTitleText());
        changePassword(drawer, "", "new789", "new789");
        assertEquals("请正确输入！", ((SweetAlertDialog) dialog()).getTitleText());

        changePassword(drawer, "teach456", "new789", "new789");
        assertTrue(waitForDialog("更新成功!", 30));
        // Confirming the success dialog leads back to LoginActivity with the password field empty.
        confirm();
        Activity login = phone.follow();
        assertTrue(login instanceof LoginActivity);
        assertEquals("", ((EditText) login.findViewById(R.id.edit_pwd)).getText().toString());

        // The changed password lasts only while the server runs, so the finally block restarts it
        // for later tests after checking that the old password fails and the new one works.
        try {
            Phone old = new Phone();
            assertTrue(old.signIn("1000002", "teach456") instanceof LoginActivity);
            old.close();
            Phone renewed = new Phone();
            assertTrue(renewed.signIn("1000002", "new789") instanceof TeacherActivity);
            renewed.close();
        } finally {
            Phone.restartServer();
        }
    }
}
