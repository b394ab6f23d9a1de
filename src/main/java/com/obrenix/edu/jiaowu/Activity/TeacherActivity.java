/*
 * Runs the teacher's main screen: a drawer with a profile header, a bottom tab bar that swaps
 * three fragments in one content frame, and handlers for the drawer's actions. onCreate reads the
 * stored name, username and password, restores the saved avatar and header background (falling
 * back to bundled images), builds the tabs and, when online, scrapes an image address on a
 * background thread and hands it to a WeekImageTask. Pictures picked from the gallery or camera go
 * through a crop step and come back in onActivityResult, where editingAvatar decides whether they
 * become the avatar or the header background. Update results arrive as EventBus events on the main
 * thread and share the finished and updateDone flags with the timeout runnable, which reports
 * failure through messageHandler.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obrenix.edu.jiaowu.Fragment.MapFragment;
import com.obrenix.edu.jiaowu.Fragment.TeacherHomeFragment;
import com.obrenix.edu.jiaowu.Fragment.WeekMeetingFragment;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Service.event.EmptyResult;
import com.obrenix.edu.jiaowu.Service.event.ErrorResult;
import com.obrenix.edu.jiaowu.Service.event.SuccessResult;
import com.obrenix.edu.jiaowu.Service.http.HttpClient;
import com.obrenix.edu.jiaowu.Service.login.WeekImageTask;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.DialogUtils;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.obrenix.edu.jiaowu.image.NetworkUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jsoup.Jsoup;

public class TeacherActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.id_content)
    FrameLayout mContent;
    @BindView(R.id.tab)
    PageNavigationView mTab;
    @BindView(R.id.nav_view)
    NavigationView navView;

    /**
     * Set in onCreate to the saved avatar or the bundled fallback, so it is not null afterwards;
     * the header click turns it into a round image for the dialog.
     */
    Bitmap avatarBitmap;
    /**
     * Header background, saved under the username plus the suffix NavBG so it stays separate from
     * the avatar stored under the bare username.
     */
    Bitmap navBackgroundBitmap;
    /**
     * Used both as the storage key for saved images and as the login name passed to the update and
     * password dialogs.
     */
    String userKey;
    /**
     * Stored password, passed only to the teacher update dialog.
     */
    private String userAuth;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    String displayName;
    @BindView(R.id.userIcon)
    CircleImageView userIcon;
    @BindView(R.id.userName)
    TextView userName;
    /**
     * Chooses where the next crop result goes: true for the avatar, false for the drawer header
     * background; each picker entry point sets it before opening the gallery or camera.
     */
    boolean editingAvatar = true;
    String logTag = "TeacherActivity";
    /**
     * Public and static; waitTask polls its state and needs it to be non-null when the loop runs.
     */
    public static Thread taskThread;
    public static Thread watcherThread;
    /**
     * Computed once when the class loads; camera captures are written here and, when the camera
     * returns no data, read back from here for cropping.
     */
    public static String tempImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nusttijiaowu/tempimage.jpg";
    private UserDao userSession;
    private FragmentManager fragmentManager;
    /**
     * Static, so the pending-exit state outlives one instance; set by the first back press and
     * cleared by message 289 two seconds later.
     */
    private static boolean exitPending = false;
    TeacherHomeFragment homeFragment;
    WeekMeetingFragment meetingFragment;
    MapFragment locateFragment;
    /**
     * Starts as an empty fragment that is never added, so the first switchFragment call only has
     * to add and show the home tab.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Index of the visible tab, 0 to 2, kept by the tab listener; onBackPressed uses it to return
     * to the first tab before offering to exit.
     */
    int selectedTab = 0;
    /**
     * finished stops the watcher loop and marks an update as ended; updateDone lets only the first
     * of a result event or the timeout report the outcome.
     */
    private boolean finished;
    private boolean updateDone;
    private NavigationController pageController;
    LinearLayout headBackground;
    private TextView headNameView;
    private ImageView headIconView;
    // Gives up after 50 seconds unless a result has arrived in the meantime
    private Runnable timeoutTask = new Runnable() {
        @Override
        public final void run() {
            finished = false;
            try {
                // An interruption ends the wait early and still falls through to the check below.
                Thread.sleep(50000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // If a result arrived during the sleep, updateDone is already true and no failure is
            // posted.
            if (!updateDone) {
                // The failure is posted to the handler created on the main thread, because the
                // dialogs and toast it shows cannot be created from this worker thread.
                Message message = messageHandler.obtainMessage();
                message.what = 288;
                messageHandler.sendMessage(message);
                updateDone = true;
            }
        }
    };
    // Reports a failure as soon as the watched thread has terminated
    private Runnable waitTask = new Runnable() {
        public final void run() {
            // Busy-waits without sleeping and keeps a core busy until finished is set;
            // taskThread must be non-null when this runs.
            while (!finished) {
                // Compares the state's name as text, which matches Thread.State.TERMINATED.
                if (taskThread.getState().toString().equals("TERMINATED")) {
                    Message message = messageHandler.obtainMessage();
                    message.what = 288;
                    messageHandler.sendMessage(message);
                    finished = true;
                }
            }
        }
    };
    // 288: the update failed; 289: the back-press exit window has passed
    private Handler messageHandler = new Handler(new Handler.Callback() {
        public final boolean handleMessage(Message msg) {
            if (msg.what == 288) {
                // Closes the loading dialog before showing the network hint and a long toast
                // asking the user to press update again once the connection works.
                DialogUtils.dismissDialog();
                DialogUtils.showNetworkHint(TeacherActivity.this);
                Toast.makeText(getApplicationContext(), "请确保网络通畅后，再次点击更新按钮", Toast.LENGTH_LONG)
                        .show();
                return true;
            }
            if (msg.what == 289) {
                // Closes the double-press window, so the next back press shows the hint again
                // instead of exiting.
                exitPending = false;
            }
            // Any other code is consumed with no effect.
            return true;
        }
    });
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        // Registers for the three result events; onDestroy unregisters, pairing each onCreate with
        // one unregister.
        EventBus.getDefault().register(this);
        // On API 24 and later a VM policy with no checks replaces the current one, so the file:
        // Uris used for the camera image do not raise FileUriExposedException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Name, username and password are read once here and stay fixed for the life of the
        // activity.
        this.userSession = new UserDao(this.getApplicationContext());
        this.displayName = this.userSession.getRealName();
        this.userKey = this.userSession.getUsername();
        this.userAuth = this.userSession.getPassword();
        this.navView.setNavigationItemSelectedListener(this);
        this.fragmentManager = this.getFragmentManager();
        this.homeFragment = new TeacherHomeFragment();
        this.meetingFragment = new WeekMeetingFragment();
        this.locateFragment = new MapFragment();
        // The drawer header lives inside the NavigationView, so its views are looked up from
        // header 0 instead of being bound by ButterKnife.
        final View headerLayout = this.navView.getHeaderView(0);
        this.headNameView = headerLayout.findViewById(R.id.headName);
        this.headIconView = headerLayout.findViewById(R.id.headIcon);
        this.headBackground = headerLayout.findViewById(R.id.headbg);
        this.userName.setText(this.displayName);
        this.headNameView.setText(this.displayName);
        // Saved images are keyed by username, so each account on the device keeps its own avatar
        // and background.
        this.avatarBitmap = ImageUtils.loadBitmap(this.userKey);
        this.navBackgroundBitmap = ImageUtils.loadBitmap(this.userKey + "NavBG");
        if (this.avatarBitmap == null) {
            // The bundled image is decoded as well as shown, so the avatar dialog always has a
            // bitmap to round.
            this.avatarBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.image);
            this.userIcon.setImageResource(R.mipmap.image);
            this.headIconView.setImageResource(R.mipmap.image);
        } else {
            this.userIcon.setImageBitmap(this.avatarBitmap);
            this.headIconView.setImageBitmap(this.avatarBitmap);
        }
        if (this.navBackgroundBitmap == null) {
            this.navBackgroundBitmap = BitmapFactory
                    .decodeResource(this.getResources(), R.drawable.navigationbg);
        }
        final BitmapDrawable bitmapdrawable = new BitmapDrawable(this.getResources(), this.navBackgroundBitmap);
        this.headBackground.setBackground(bitmapdrawable);
        // Tapping the header avatar opens a dialog showing a rounded copy of the current avatar,
        // with gallery and camera buttons; both set editingAvatar so the crop result replaces the
        // avatar.
        this.headIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BitmapDrawable avatarDrawable = new BitmapDrawable(TeacherActivity.this
                        .getResources(), ImageUtils.toRoundBitmap(TeacherActivity.this.avatarBitmap));
                (new SweetAlertDialog(TeacherActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)).setTitleText(TeacherActivity.this
                        .displayName).setCustomImage(avatarDrawable).setConfirmButton("相册", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        editingAvatar = true;
                        ImageUtils.openGallery(TeacherActivity.this);
                        sweetAlertDialog.cancel();
                    }
                }).setCancelButton("拍照", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        editingAvatar = true;
                        ImageUtils.openCamera(TeacherActivity.this, tempImagePath);
                        sweetAlertDialog.cancel();
                    }
                }).show();
            }
        });
        // Tapping the header background offers the gallery, which sends the crop result to the
        // background, or a reset that decodes the bundled picture, shows it and saves it so it
        // also replaces any earlier saved background on the next start.
        this.headBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                (new SweetAlertDialog(TeacherActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)).setTitleText("请选择更换背景图片方式:").setConfirmButton("相册", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        editingAvatar = false;
                        ImageUtils.openGallery(TeacherActivity.this);
                        sweetAlertDialog.cancel();
                    }
                }).setCancelButton("默认", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        navBackgroundBitmap = BitmapFactory
                                .decodeResource(getResources(), R.drawable.navigationbg);
                        BitmapDrawable bitmapdrawable = new BitmapDrawable(getResources(), navBackgroundBitmap);
                        headBackground.setBackground(bitmapdrawable);
                        ImageUtils.saveBitmap(userKey + "NavBG", navBackgroundBitmap);
                        sweetAlertDialog.cancel();
                    }
                }).show();
            }
        });
        // Tabs are added in the order home, weekly meetings, location, so their indexes 0, 1 and 2
        // match the listener's cases and onBackPressed's check for tab 0.
        PageNavigationView.MaterialBuilder options = this.mTab.material()
                .addItem(R.drawable.tab_main, "首页", 0xFF1C86EE)
                .addItem(R.drawable.tab_meeting, "一周会议", 0xFF7B68EE)
                .addItem(R.drawable.tab_locate, "位置", 0xFF4169E1).b();
        options.mode = 3;
        this.pageController = options.build();
        this.pageController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            public final void onSelected(int index) {
                // An index outside 0 to 2 returns without touching selectedTab; for the other
                // indexes fragmentId ends up equal to index.
                int fragmentId = index;
                switch (index) {
                    case 0:
                        switchFragment(homeFragment);
                        fragmentId = 0;
                        break;
                    case 1:
                        switchFragment(meetingFragment);
                        fragmentId = 1;
                        break;
                    case 2:
                        switchFragment(locateFragment);
                        fragmentId = 2;
                        break;
                    default:
                        return;
                }
                TeacherActivity.this.selectedTab = fragmentId;
            }
        });
        // With currentFragment still the placeholder, this adds homeFragment to the content frame
        // and shows it.
        this.switchFragment(this.homeFragment);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Loads the image of the newest entry on the school's list page
            (new Thread(new Runnable() {
                public final void run() {
                    // A page that fails to load or lacks the entry leaves the picture as it was.
                    try {
                        String listPage = HttpClient
                                .getText("http://www.obrenix.edu.cn/index.php/List/index/cid/46.html");
                        // Takes the href of the first link inside the first element with class
                        // zhaosheng-list.
                        String articlePath = Jsoup.parse(Jsoup.parse(listPage).select(".zhaosheng-list").first().toString())
                                .select("a").first().attr("href");
                        // The link is relative, so the site root is prepended to reach the article
                        // page.
                        String articlePage = HttpClient.getText("http://www.obrenix.edu.cn" + articlePath);
                        // The first img inside the first element with class main-text gives the
                        // image path, made absolute in the same way before being passed to
                        // WeekImageTask.
                        String imagePath = Jsoup.parse(Jsoup.parse(articlePage)
                                .select(".main-text")
                                .first()
                                .toString()).select("img").first().attr("src");
                        String imageUrl = "http://www.obrenix.edu.cn" + imagePath;
                        (new WeekImageTask()).execute(new String[]{imageUrl});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            })).start();
        }
        // Flag 10 in the starting intent shows a loading dialog and starts the 50-second timeout,
        // so either a result event or the timeout later closes it.
        if (this.getIntent().getIntExtra("flag", 0) == 10) {
            DialogUtils.showLoading(this);
            this.finished = false;
            (new Thread(timeoutTask)).start();
        }

    }

    /**
     * Opens the drawer whenever the system asks for the options menu and returns false, so no menu
     * is displayed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.drawerLayout.openDrawer(GravityCompat.START);
        return false;
    }

    /**
     * updateDone lets only the first outcome through: once the timeout has posted its failure, or
     * an earlier event has been handled, this event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateALLData(ErrorResult eventType) {
        if (updateDone) {
            return;
        }
        updateDone = true;
        // Setting finished also ends the watcher loop if it is running.
        finished = true;
        boolean result = eventType.success;
        DialogUtils.dismissDialog();

        if (result) {
            DialogUtils.showUpdateSuccess(this);
        } else {
            DialogUtils.showNetworkHint(this);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordModified(SuccessResult eventType) {
        // On success the stored session is cleared and an uncancellable dialog leads to the login
        // screen with extra PasswordModified set to 10; on failure only a short snackbar appears
        // and the session is kept.
        if (eventType.success) {
            DialogUtils.dismissDialog();
            userSession.logout();
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(TeacherActivity.this, SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setTitleText("更新成功!");
            sweetAlertDialog.setCancelable(false);
            sweetAlertDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public final void onClick(SweetAlertDialog sweetAlertDialog) {
                    Intent intent = new Intent(TeacherActivity.this, LoginActivity.class);
                    intent.putExtra("PasswordModified", 10);
                    sweetAlertDialog.cancel();
                    startActivity(intent);
                    finish();
                }
            });
            sweetAlertDialog.show();
        } else {
            Snackbar.make(findViewById(R.id.drawer_layout), "修改失败", BaseTransientBottomBar.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment) {
        // Fragments are hidden and shown rather than replaced, so each tab keeps its state, and a
        // fragment is added only on first use; choosing the fragment already shown does nothing.
        if (currentFragment != fragment) {
            FragmentTransaction transition = fragmentManager.beginTransaction();
            transition.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                transition.add(R.id.id_content, fragment)
                        .show(fragment)
                        .commitAllowingStateLoss();
                return;
            } else {
                transition.show(fragment).commitAllowingStateLoss();
            }
        }
    }

    private void startCrop(Uri uri) {
        // Each crop writes to the same file in the cache directory, overwriting the last one; the
        // result is limited to 300 by 300 pixels.
        UCrop uCrop = UCrop
                .of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg")))
                .withMaxResultSize(300, 300);
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimary));
        // Free-form cropping lets the user choose any aspect ratio, and quality 100 is the highest
        // JPEG quality.
        options.setFreeStyleCropEnabled(true);
        options.setCompressionQuality(100);
        uCrop.withOptions(options);
        // The crop screen returns to onActivityResult with request code UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, so a cancelled picker or crop does nothing, while a
        // crop error shows a failure message.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 1 is handled as a picked or captured image, which is always cropped
                // before use.
                case 1:
                    // Without data the picture is in the temporary camera file
                    if (data == null) {
                        this.startCrop(Uri.parse("file:///" + tempImagePath));
                    } else {
                        this.startCrop(data.getData());
                    }
                    break;
                // If the output cannot be opened, bitmap stays null and that null is still shown
                // and saved.
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    Bitmap bitmap = null;
                    // try-with-resources closes the stream even when decoding fails.
                    try (InputStream in = this.getContentResolver().openInputStream(resultUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The avatar is saved under the username and the background under the username
                    // plus NavBG, the same keys onCreate reads.
                    if (editingAvatar) {
                        this.userIcon.setImageBitmap(bitmap);
                        this.headIconView.setImageBitmap(bitmap);
                        ImageUtils.saveBitmap(userKey, bitmap);
                    } else {
                        BitmapDrawable bgDrawable = new BitmapDrawable(getResources(), bitmap);
                        this.headBackground.setBackground(bgDrawable);
                        ImageUtils.saveBitmap(userKey + "NavBG", bitmap);
                    }
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            DialogUtils.showMessage(this, "failed");
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each item closes the drawer afterwards and returns true, so the tapped item is shown as
        // selected.
        switch (item.getItemId()) {
            case R.id.nav_camera:
                editingAvatar = true;
                ImageUtils.openGallery(this);
                break;
            case R.id.nav_fanya:
                // When the other app is installed, its launch intent is started and this screen
                // finishes; otherwise an install prompt appears.
                if (!NetworkUtils.isAppInstalled(getApplicationContext())) {
                    DialogUtils.showInstallPrompt(this);
                } else {
                    Intent fanyaIntent = this.getApplicationContext()
                            .getPackageManager()
                            .getLaunchIntentForPackage("com.chaoxing.mobile");
                    this.startActivity(fanyaIntent);
                    this.finish();
                }
                break;
            case R.id.nav_obrenix:
                Intent webIntent = (new Intent(this, ShowWebActivity.class)).putExtra("flag", 4);
                this.startActivity(webIntent);
                break;
            case R.id.nav_update:
                // Both flags are reset so the new update's outcome is not ignored by the updateDone
                // guard. Here watcherThread is only created and is not started.
                this.finished = false;
                this.updateDone = false;
                watcherThread = new Thread(this.waitTask);
                DialogUtils.showTeacherUpdateDialog(this, this.userKey, this.userAuth);
                break;
            case R.id.nav_setting:
                // Opens the system settings page for this app, built from its package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", this.getPackageName(), null));
                this.startActivity(intent);
                break;
            case R.id.nav_password:
                // Only finished is reset here; the password result arrives as SuccessResult in
                // onPasswordModified, which does not read updateDone.
                this.finished = false;
                watcherThread = new Thread(this.waitTask);
                DialogUtils.showModifyPasswordDialog(this, this.userKey);
                break;
            case R.id.nav_team:
                Intent teamIntent = new Intent(this, TeamActivity.class);
                this.startActivity(teamIntent);
                break;
            case R.id.nav_exit:
                // Logging out clears the session and replaces this screen with the login screen.
                this.userSession.logout();
                Intent exitIntent = new Intent(this, LoginActivity.class);
                this.startActivity(exitIntent);
                this.finish();
        }

        this.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTask(EmptyResult results) {
        this.finished = true;
        boolean success = results.success;
        DialogUtils.dismissDialog();
        if (success) {
            DialogUtils.showUpdateSuccess(this);
        } else {
            DialogUtils.showNetworkHint(this);
        }
    }

    @OnClick(R.id.userIcon)
    public void onViewClicked() {
        // The click is wired up in TeacherActivity_ViewBinding.
        drawerLayout.openDrawer(GravityCompat.START);
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns to the first tab, and only on the first
        // tab asks for a second press to finish.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!this.drawerLayout.isDrawerOpen(GravityCompat.START) && this.selectedTab != 0) {
            this.pageController.setSelect(0);
        } else if (!this.drawerLayout.isDrawerOpen(GravityCompat.START) && this.selectedTab == 0) {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(this.getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
                        .show();
                // Message 289 clears exitPending after 2000 ms, so presses 1.5 s apart finish the
                // screen while presses 3 s apart only repeat the toast.
                this.messageHandler.sendEmptyMessageDelayed(289, 2000L);
            } else {
                this.finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the session store and stops receiving events before the flags and pending
        // messages are cleared.
        this.userSession.close();
        EventBus.getDefault().unregister(this);
        DialogUtils.dismissDialog();
        // A pending timeout or watcher must not show its hint on this closed screen.
        updateDone = true;
        finished = true;
        // Only failure messages are removed; a pending 289 may still arrive and just clears the
        // static exitPending.
        messageHandler.removeMessages(288);
        super.onDestroy();
    }

}
