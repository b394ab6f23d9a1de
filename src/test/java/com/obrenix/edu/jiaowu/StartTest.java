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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsTheIntroWhoseSkipLeadsToSignIn() throws Exception {
        Phone phone = new Phone();
        Activity intro = phone.launch();
        assertTrue(intro instanceof IntroActivity);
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
