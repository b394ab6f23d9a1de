/*
 * Runs the sign-in screen. On create it either leaves at once (to the intro screen, or to the
 * teacher or student screen when a stored session says the user is logged in) or fills in the
 * saved credentials and starts a thread that checks the network once a second. A login click
 * clears stored users, starts a 20-second timeout thread and starts TeacherService or
 * StudentService; the outcome comes back as a StringResult over EventBus on the main thread.
 * Background threads reach the UI only through the handler, with code 272 for failure, 273 for
 * network lost and 274 for network back. The waitingForLogin and networkCheckActive flags are
 * shared so the callback and the navigation paths can silence the timer and stop the monitor.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dd.processbutton.iml.ActionProcessButton;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Service.StudentService;
import com.obrenix.edu.jiaowu.Service.TeacherService;
import com.obrenix.edu.jiaowu.Service.event.StringResult;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.DialogUtils;
import com.obrenix.edu.jiaowu.image.NetworkUtils;
import com.obrenix.edu.jiaowu.image.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.visiror)
    TextView mVisiror;

    private String TAG = "LoginActivity";
    private String username;
    private String password;
    @BindView(R.id.edit_username)
    AutoCompleteTextView mEditUsername;
    @BindView(R.id.edit_pwd)
    EditText mEditPassword;
    @BindView(R.id.login)
    ActionProcessButton mLogin;
    @BindView(R.id.forgetPwd)
    TextView mForgetPwd;
    private boolean slideShown;
    private Thread networkMonitorThread;
    /**
     * Each timeout thread sets this true when it starts, and loginCallback sets it false; a timer
     * reports a timeout only while it is still true.
     */
    private boolean waitingForLogin = true;
    /**
     * Cleared before moving to the visitor, teacher or student screen so the monitor loop ends;
     * the monitor sets it true again each time it starts.
     */
    private boolean networkCheckActive = true;
    /**
     * Holds the most recent timer thread, so a timer from an earlier click can tell it has been
     * replaced and stays silent.
     */
    private Thread loginThread;
    private Message message;
    private String realName;
    /**
     * Opened in onCreate and closed in onDestroy; every read and write of the stored account goes
     * through it.
     */
    private UserDao session;
    /**
     * 单击监听事件
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //隐藏软键盘
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            //获取用户名和密码
            username = mEditUsername.getText().toString();
            password = mEditPassword.getText().toString();
            //清除登录记录
            session.clearUsers();
            if (username.isEmpty() || password.isEmpty()) {
                //判断用户名密码是否为空
                DialogUtils.showToast(LoginActivity.this, "账号或密码为空,请重新输入！");
            } else {
                //设置button处于请求中样式
                mLogin.setProgress(1);
                // The timer starts before the service, so a service that never answers still
                // produces a failure report after 20 seconds.
                loginThread = new Thread(loginTimeoutTask);
                loginThread.start();
                //判断教师或学生
                if (7 == username.length()) {
                    //启动登录服务
                    startService(new Intent(LoginActivity.this, TeacherService.class)
                            .putExtra("username", username).putExtra("password", password));
                } else {
                    //启动登录服务
                    startService(new Intent(LoginActivity.this, StudentService.class)
                            .putExtra("username", username).putExtra("password", password));
                }
            }
        }
    };
    /**
     * 忘记密码监听事件
     */
    private View.OnClickListener forgetPwdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogUtils.showToast(LoginActivity.this, "在校人员请联系学校教务!");
        }
    };
    /**
     * 游客入口监听事件
     */
    private View.OnClickListener visitorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //是否是游客
            Snackbar.make(view, "您是游客，是否继续", Snackbar.LENGTH_INDEFINITE).setAction("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the network monitor loop before this screen is left.
                    networkCheckActive = false;
                    //开启游客页面
                    startActivity(new Intent(LoginActivity.this, VisitorActivity.class));
                    //杀死此页面
                    finish();
                }
            }).show();

        }
    };
    /**
     * 焦点事件
     */
    private View.OnFocusChangeListener usernameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Over 7 characters, only exactly 10 passes; at 7 or fewer, only exactly 7 passes. For
            // example, 9 gives "学号错误", 5 gives "教师账号错误", and 7 or 10 give no error.
            if (mEditUsername.getText().toString().length() > 7) {
                if (mEditUsername.getText().toString().length() != 10) {
                    mEditUsername.setError("学号错误");
                }
            } else if (mEditUsername.getText().toString().length() < 10 && mEditUsername.getText().toString().length() != 7) {
                mEditUsername.setError("教师账号错误");
            }
        }
    };
    /**
     * 登录超时计时器
     */
    private Runnable loginTimeoutTask = new Runnable() {
        @Override
        public void run() {
            //开始等待登录结果
            waitingForLogin = true;
            try {
                //暂停
                Thread.sleep(20 * 1000);
            } catch (InterruptedException e) {
                // An interrupt only prints the stack trace, so the check below then runs early.
                e.printStackTrace();
            }
            // Only the timer of the latest attempt may end it.
            if (waitingForLogin && loginThread == Thread.currentThread()) {
                //超时失败
                notifyLoginFailed();

            }
        }
    };
    /**
     * 网络状态监测
     */
    private Runnable networkMonitorTask = new Runnable() {
        @Override
        public void run() {
            // Resets the flag so a freshly started monitor runs even if an earlier navigation path
            // cleared it.
            networkCheckActive = true;

            // Remembers an outage so that 274 is sent once when the connection returns, not every
            // second while online.
            boolean networkWasLost = false;
            // Also ends once the screen is destroyed, whichever way it was left.
            while (networkCheckActive && !isDestroyed()) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    networkWasLost = true;
                    // While offline, 273 is sent every second and keeps the button disabled.
                    Message message = handler.obtainMessage();
                    message.what = 273;
                    handler.sendMessage(message);
                } else if (networkWasLost) {
                    Message message = handler.obtainMessage();
                    message.what = 274;
                    handler.sendMessage(message);
                    networkWasLost = false;
                }
            }
        }
    };
    /**
     * Built as a field of the activity on the main thread, so messages from the timer and monitor
     * threads are handled on the UI thread, where the button may be touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 272) {
                // Progress -1 puts the button in its error style.
                mLogin.setProgress(-1);
                DialogUtils.showToast(LoginActivity.this, "服务器未响应或密码错误，请重试");
            }
            if (msg.what == 273) {
                mLogin.setProgress(-1);
                mLogin.setEnabled(false);
            }
            if (msg.what == 274) {
                mLogin.setProgress(0);
                mLogin.setEnabled(true);
            }
            // Returns true for every message, including unknown codes.
            return true;
        }
    });

    /**
     * 发送登录失败消息
     */
    private void notifyLoginFailed() {
        // Called from the timer thread and from loginCallback on the main thread; either way the
        // handler runs the reaction on the main thread.
        Message message = handler.obtainMessage();
        message.what = 272;
        handler.sendMessage(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginCallback(StringResult result) {
        boolean success = result.success;
        // Cleared first so a timer that is still sleeping will not add a second failure report.
        // realName is taken from the message even when the login fails.
        waitingForLogin = false;
        realName = result.message;
        if (success) {
            networkCheckActive = false;
            mLogin.setProgress(100);
            Intent intent;
            // Uses the username stored by the click listener; the last argument of insertUser is
            // true only for the 7-character teacher case.
            if (7 == username.length()) {
                //存入登录账户信息
                session.insertUser(username, password, realName, true, true);
                //开启教师登录页面
                intent = new Intent(LoginActivity.this, TeacherActivity.class);
            } else {
                //将账户登录信息存入数据库
                session.insertUser(username, password, realName, true, false);
                //开启学生登录页面
                intent = new Intent(LoginActivity.this, StudentActivity.class);
            }
            //启动登录页面并杀死登录活动页面
            startActivity(intent.putExtra("flag", 10));
            finish();
        } else {
            notifyLoginFailed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        //读取应用配置
        SharedPreferences sharedPreferences = getSharedPreferences("APPinfo", MODE_PRIVATE);
        if (sharedPreferences != null) {
            //查看第一次登录
            slideShown = sharedPreferences.getString("slide", "").equals("slide");
            // The intro screen is shown until the "slide" preference equals "slide". onCreate
            // keeps running after finish(), so the session checks below still execute.
            if (!slideShown) {
                //第一次启动显示引导页
                Intent intent = new Intent(this,IntroActivity.class);
                startActivity(intent);
                //杀死页面
                finish();
            }
        }
        // Created here, but only started on the branch where the user is not logged in.
        networkMonitorThread = new Thread(networkMonitorTask);
        session = new UserDao(getApplicationContext());
        //用户名为nustti时清除登录记录
        if (!session.getUsername().equals("") && session.getUsername().equals("obrenix")) {
            session.clearUsers();
        }
        //已登录则直接跳转
        if (session.isLoggedIn()) {
            // The monitor is never started on this branch, so the flag is only cleared here.
            networkCheckActive = false;
            //教师学生登录页面跳转
            Intent intent = session.isTeacher() ? new Intent(LoginActivity.this, TeacherActivity.class) : new Intent(LoginActivity.this, StudentActivity.class);
            startActivity(intent);
            finish();
        } else {
            //获取用户名密码
            username = session.getUsername();
            password = session.getPassword();
            mEditUsername.setText(username);
            //密码修改后需重新输入
            if (getIntent().getIntExtra("PasswordModified", 0) == 10) {
                mEditPassword.setText("");
                DialogUtils.showToast(this, "密码已更新,请重新输入");
            } else {
                mEditPassword.setText(password);
            }
            // Started only after the fields are filled; it stops once the flag is cleared or the
            // activity is destroyed.
            networkMonitorThread.start();
        }
        //获取权限
        PermissionUtils.requestPermissions(this);

        // Progress 0 is the button's normal idle style.
        mLogin.setProgress(0);
        mLogin.setOnClickListener(loginClickListener);
        mEditPassword.setOnFocusChangeListener(usernameFocusListener);
        mForgetPwd.setOnClickListener(forgetPwdClickListener);
        mVisiror.setOnClickListener(visitorClickListener);
    }

    @Override
    protected void onDestroy() {
        // The monitor thread is not stopped here; its loop ends through the isDestroyed() check.
        session.close();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
