/*
 * Checks the first start of the app. Launching a new Phone shows IntroActivity, and the sign-in
 * screen that gave way to it must leave no thread of its own running. The intro's skip button then
 * leads to LoginActivity with its name and password fields and its two buttons. A further Phone
 * then launches straight to LoginActivity.
 */
package com.obrenix.edu.jiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.obrenix.edu.jiaowu.Activity.IntroActivity;
import com.obrenix.edu.jiaowu.Activity.LoginActivity;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Whether a thread started since runs code of the sign-in screen. */
    private static boolean signInThreadSince(Set<Thread> before) {
        // A thread counts only if it is absent from the snapshot and has a frame whose class name
        // starts with LoginActivity's. That prefix also matches its nested and anonymous classes,
        // such as LoginActivity$1.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (!before.contains(thread) && frame.getClassName().startsWith(LoginActivity.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void firstStartShowsTheIntroWhoseSkipLeadsToSignIn() throws Exception {
        Phone phone = new Phone();
        // Snapshot of threads before launch, so threads that already existed are ignored.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Activity intro = phone.launch();
        assertTrue(intro instanceof IntroActivity);
        // the sign-in screen that gave way to the intro no longer watches the network
        assertTrue(Phone.waitFor(() -> !signInThreadSince(before), 5));
        intro.findViewById(R.id.skip).performClick();
        Activity login = phone.follow();
        assertTrue(login instanceof LoginActivity);
        assertEquals(View.VISIBLE, login.findViewById(R.id.edit_username).getVisibility());
        assertTrue(login.findViewById(R.id.edit_username) instanceof AutoCompleteTextView);
        assertTrue(login.findViewById(R.id.edit_pwd) instanceof EditText);
        assertEquals("登录", ((ActionProcessButton) login.findViewById(R.id.login)).getText().toString());
        assertEquals("游客访问", ((TextView) login.findViewById(R.id.visiror)).getText().toString());
        phone.close();

        Phone next = new Phone();
        assertTrue(next.launch() instanceof LoginActivity);
        next.close();
    }
}
