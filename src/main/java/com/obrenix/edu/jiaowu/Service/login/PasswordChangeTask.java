/*
 * Changes the portal password only after the old one logs in successfully. It fetches the login
 * page's __VIEWSTATE, posts a login with the current credentials, and on success loads the
 * password page, copies that page's view state and user field, and posts the new password. The
 * outcome is posted as a SuccessResult on the default EventBus rather than returned, so a caller
 * listens for the event.
 */
package com.obrenix.edu.jiaowu.Service.login;

import com.obrenix.edu.jiaowu.Service.event.SuccessResult;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public final class PasswordChangeTask implements Runnable {

    private String username;
    private String password;
    private String newPassword;

    public PasswordChangeTask(String username, String password, String newPassword) {
        this.username = username;
        this.password = password;
        this.newPassword = newPassword;
    }

    @Override
    public final void run() {
        //attempt the former password
        boolean success = false;
        String content = null;
        String viewState;
        Element message = null;

        content = HttpClient.getText("http://school.example/login_new.aspx");
        if (content == null) {
            viewState = null;
        } else {
            // A missing page or a missing __VIEWSTATE field leaves viewState null, which skips the
            // login post and reports failure below.
            Element stateField = Jsoup.parse(content).select("#__VIEWSTATE").first();
            viewState = stateField == null ? null : stateField.val();
        }

        if (viewState != null) {
            Map<String, String> loginInfo = new HashMap<>();
            loginInfo.put("__VIEWSTATE", viewState);
            loginInfo.put("UserName", username);
            loginInfo.put("Password", password);
            loginInfo.put("getpassword", "登陆");

            content = HttpClient.postForm("http://school.example/login_new.aspx", loginInfo);
            if (content != null) {
                message = Jsoup.parse(content).select("#Message").first();
                if (message != null) {
                    // The login counts as successful only when the #Message element exists and its
                    // text is blank; any text in it means failure, and a missing element leaves
                    // success false.
                    success = "".equals(message.text().trim());
                }
            }
        }

        if (viewState == null || !success) {
            EventBus.getDefault().post(new SuccessResult(success));
        } else {
            Map<String, String> formPostInfo = new HashMap<>();

            content = HttpClient.getText("http://school.example/index_top/updatepassword.aspx");
            if (content == null) {
                EventBus.getDefault().post(new SuccessResult(false));
                return;
            }

            Document document = Jsoup.parse(content);
            // The password form is posted back with its own view state, not the login page's, and
            // with the user field copied unchanged from the form.
            String state = document.select("#__VIEWSTATE").val();
            String oldusername = document.select("#Txtyhxm").val();
            formPostInfo.put("__VIEWSTATE", state);
            formPostInfo.put("Txtyhxm", oldusername);
            formPostInfo.put("Txtmmold", password);
            formPostInfo.put("TextBox1", newPassword);
            // The new password fills both the entry field and the confirmation field.
            formPostInfo.put("TextBox2", newPassword);
            formPostInfo.put("Button2", "提交");

            content = HttpClient.postForm("http://school.example/index_top/updatepassword.aspx", formPostInfo);

            // Success here means only that the post returned a body; the response page is not
            // inspected.
            EventBus.getDefault().post(new SuccessResult(content != null));

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
