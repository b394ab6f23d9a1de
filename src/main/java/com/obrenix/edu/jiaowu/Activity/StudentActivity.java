/*
 * Runs the student's main screen: a drawer menu, a bottom tab strip that swaps three reused
 * fragments in the content frame, and avatar and drawer-background editing that goes through
 * gallery or camera, a crop step and storage keyed by the account. Update and password actions
 * report back through EventBus result events, handled on the main thread. Two runnables, a
 * 40-second timeout and a watcher of taskThread, post message 288 to the main-thread handler when
 * no result came first. The flags updateDone and finished tell them a result or onDestroy already
 * arrived. Back presses close the drawer, return to the first tab, then need a second press within
 * 2 seconds to exit.
 */
package com.obrenix.edu.jiaowu.Activity;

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
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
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
import com.obrenix.edu.jiaowu.Fragment.ScenicFragment;
import com.obrenix.edu.jiaowu.Fragment.StudentHomeFragment;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Service.event.EmptyResult;
import com.obrenix.edu.jiaowu.Service.event.ErrorResult;
import com.obrenix.edu.jiaowu.Service.event.SuccessResult;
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

public class StudentActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Both are read from UserDao in onCreate. account also keys the saved bitmaps: the avatar
     * under account itself, the background under account + "NavBG".
     */
    String account, displayName;
    private String password;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.id_content)
    FrameLayout mContent;
    @BindView(R.id.tab)
    PageNavigationView mTab;
    /**
     * avatarBitmap is never null after onCreate, because a default image is decoded when none is
     * saved; the header-icon dialog rounds it for display.
     */
    Bitmap avatarBitmap, navBgBitmap;
    @BindView(R.id.nav_view)
    NavigationView navView;
    private FragmentManager fragmentManager;
    private NavigationController pageController;
    /**
     * Created once in onCreate and then only hidden or shown by switchFragment, so each keeps its
     * state across tab changes.
     */
    StudentHomeFragment homeFragment;
    ScenicFragment scenicFragment;
    MapFragment mapFragment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.userIcon)
    CircleImageView userIcon;
    @BindView(R.id.userName)
    TextView userName;
    LinearLayout navHeader;
    /**
     * stateWatcher polls taskThread's state; watcherThread is only assigned here, on the update
     * and password menu actions.
     */
    public static Thread taskThread, watcherThread;
    /**
     * Camera output path. onActivityResult falls back to this file when the picker returns no data
     * Intent.
     */
    public static String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nusttijiaowu/tempimage.jpg";
    /**
     * Static, so the double-back window belongs to the class, not the instance: set on the first
     * back press on tab 0, cleared by message 289 two seconds later.
     */
    private static boolean exitPending = false;
    private UserDao userStore;
    /**
     * Chooses where the next crop result goes. Every picker entry point sets it just before
     * opening the gallery or camera.
     */
    boolean editingAvatar = true;
    String logTag = "StudentActivity";
    /**
     * updateDone stops timeoutTask and UpdateALLData from acting once an outcome was shown;
     * finished ends the stateWatcher loop.
     */
    private boolean updateDone, finished;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown, so the menu key only opens the drawer.
        drawerLayout.openDrawer(GravityCompat.START);

        return false;
    }

    /**
     * Taken from the NavigationView's header in onCreate, not bound by ButterKnife.
     */
    private TextView headName;
    private ImageView headIcon;

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Intent intent;
        if (id == R.id.nav_camera) {
            editingAvatar = true;
            // The picked image comes back through onActivityResult and is then cropped.
            ImageUtils.openGallery(StudentActivity.this);


        } else if (id == R.id.nav_fanya) {
            // If the app is missing, the user gets an install prompt. Otherwise that package's
            // launch intent is started and this screen finishes.
            if (!NetworkUtils.isAppInstalled(getApplicationContext())) {
                DialogUtils.showInstallPrompt(this);
            } else {
                intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.chaoxing.mobile");
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.nav_obrenix) {
            // flag 4 is read by ShowWebActivity from the extras.
            intent = new Intent(this,
                    ShowWebActivity.class).putExtra("flag", 4);
            startActivity(intent);

        } else if (id == R.id.nav_update) {
            // Both flags are reset so the watcher loop and UpdateALLData react again for this new
            // update.
            finished = false;
            updateDone = false;
            // The thread is only created, not started; stateWatcher reads taskThread, which
            // must be set before anything starts it.
            watcherThread = new Thread(stateWatcher);
            DialogUtils.showStudentUpdateDialog(this, account, password);
        } else if (id == R.id.nav_setting) {
            // Opens the system's app-details page for this package.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (id == R.id.nav_password) {
            // Only finished is reset here; updateDone keeps its last value.
            finished = false;
            watcherThread = new Thread(stateWatcher);
            DialogUtils.showModifyPasswordDialog(this, account);
        } else if (id == R.id.nav_team) {

            intent = new Intent(this, TeamActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_exit) {
            // Stored login data is cleared before returning to the login screen, and this screen
            // finishes so back does not return to it.
            userStore.logout();
            intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        // Runs for every item, including the ones that finish the activity. Returning true marks
        // the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hides the current fragment and shows the target, adding it to id_content on its first use;
     * if the target is already current nothing happens. Example: tabs 0, then 1, then 0 add home
     * and scenic once each, then only show and hide them.
     */
    private void switchFragment(android.app.Fragment targetFragment) {
        if (currentFragment != targetFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            // Updated before the commit, so a quick second call hides the new fragment.
            currentFragment = targetFragment;

            if (!targetFragment.isAdded()) {
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved, where commit would throw.
                transaction.add(R.id.id_content, targetFragment).show(targetFragment).commitAllowingStateLoss();
            } else {
                transaction.show(targetFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Started from onCreate when the launching Intent carries flag 10. It sleeps 40 seconds on its
     * own thread, then posts 288 only if no result set updateDone in the meantime. Example: an
     * ErrorResult at 10 s sets updateDone, so nothing is posted at 40 s.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Cleared at the start, so only a result that arrives during the sleep silences the
            // hint.
            updateDone = false;
            try {
                Thread.sleep(40000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (!updateDone) {
                Message message = handler.obtainMessage();
                message.what = 288;
                handler.sendMessage(message);
                // Marks the outcome as reported, so a late UpdateALLData returns early.
                updateDone = true;
            }
        }
    };
    /**
     * Busy-waits until taskThread ends, then posts 288 once; it spins at full speed and throws
     * if taskThread is null.
     */
    private Runnable stateWatcher = new Runnable() {
        @Override
        public void run() {

            // Ends after posting 288 itself, or when a result handler or onDestroy sets finished.
            while (!finished) {
                // Compares by name with Thread.State.TERMINATED.
                if (taskThread.getState().toString().equals("TERMINATED")) {
                    Message message = handler.obtainMessage();
                    message.what = 288;
                    handler.sendMessage(message);
                    finished = true;
                }
            }
        }
    };
    /**
     * Built on the main thread when the activity is created, so these cases run there and may
     * touch dialogs and toasts even when the message was sent from a background runnable.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                // Replaces the loading dialog with the network hint plus a long toast asking to
                // retry the update.
                case 288:
                    DialogUtils.dismissDialog();
                    DialogUtils.showNetworkHint(StudentActivity.this);
                    Toast.makeText(getApplicationContext(), "请确保网络通畅后，再次点击更新按钮", Toast.LENGTH_LONG).show();
                    break;
                // Sent with a 2000 ms delay by onBackPressed; it closes the double-back window.
                case 289:
                    exitPending = false;
                    break;
                default:
                    break;
            }
            // Every message counts as handled, including unknown codes.
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        // Unregistering stops result events from reaching this destroyed screen.
        userStore.close();
        EventBus.getDefault().unregister(this);
       DialogUtils.dismissDialog();
        // A pending timeout or watcher must not show its hint on this closed screen.
        updateDone = true;
        finished = true;
        // Removes a 288 that is already queued. Only 288 is removed; a pending 289 still runs.
        handler.removeMessages(288);
        super.onDestroy();
    }

    /**
     * Starts as a placeholder that is never added, so the first switchFragment call has something
     * to hide.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Mirrors the selected tab index (0 to 2); onBackPressed uses it to decide between returning
     * to tab 0 and exiting.
     */
    int currentTab = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled pickers and crops are ignored; RESULT_OK results are handled, and a failed crop
        // is reported.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // With no data Intent the camera case is assumed and the file at imagePath is
                // cropped; otherwise the URI chosen in the gallery is cropped.
                case 1:
                    if (data == null) {
                        startCrop(Uri.parse("file:///" + imagePath));
                    } else {
                        Uri uri = data.getData();
                        startCrop(uri);
                    }

                    break;
                case UCrop.REQUEST_CROP:
                    // The crop output is decoded from the cache file that startCrop named. An
                    // IOException is only printed, leaving bitmap null.
                    Uri originalUri = UCrop.getOutput(data);
                    Bitmap bitmap = null;
                    // try-with-resources closes the stream even when decoding throws.
                    try (InputStream in = getContentResolver().openInputStream(originalUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // editingAvatar decides the target: true means avatar, false means drawer
                    // header background, each saved under its own key.
                    if (editingAvatar) {
                        // The toolbar icon and the drawer header icon get the same bitmap; the
                        // avatar is saved under the plain account key that onCreate loads.
                        userIcon.setImageBitmap(bitmap);
                        headIcon.setImageBitmap(bitmap);
                        ImageUtils.saveBitmap(account, bitmap);
                    } else {
                        BitmapDrawable navBgDrawable = new BitmapDrawable(getResources(), bitmap);
                        navHeader.setBackground(navBgDrawable);
                        // Saved under the "NavBG" key, so the next onCreate restores this
                        // background.
                        ImageUtils.saveBitmap(account + "NavBG", bitmap);
                    }

                    break;

                default:
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            DialogUtils.showToast(this, "failed");
        }

    }

    /**
     * Opens the crop screen for uri with free-form cropping and scale and rotate gestures. The
     * result is capped at 300×300 at quality 100 and written to SampleCropImage.jpeg in the cache
     * directory, which each crop overwrites. The result returns as UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));      //工具条背景色
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));    //状态栏颜色
        options.setFreeStyleCropEnabled(true);                                           //自由剪裁
        options.setCompressionQuality(100);
        // UCrop.of takes the source URI and the destination URI.
        UCrop ucrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg")))
                .withMaxResultSize(300, 300);
        ucrop.withOptions(options);
        ucrop.start(StudentActivity.this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
        // The DAO is read before anything below uses account or displayName.
        userStore = new UserDao(getApplicationContext());
        displayName = userStore.getRealName();
        account = userStore.getUsername();
        password = userStore.getPassword();
        navView.setNavigationItemSelectedListener(this);
        fragmentManager = getFragmentManager();
        homeFragment = new StudentHomeFragment();
        scenicFragment = new ScenicFragment();
        mapFragment = new MapFragment();
        // Index 0 is the first header view of the NavigationView; the three header widgets are
        // found inside it.
        View navHeaderView = navView.getHeaderView(0);
        headName = (TextView) navHeaderView.findViewById(R.id.headName);
        headIcon = (ImageView) navHeaderView.findViewById(R.id.headIcon);
        navHeader = (LinearLayout) navHeaderView.findViewById(R.id.headbg);

        userName.setText(displayName);
        headName.setText(displayName);
        // A null result means nothing was saved under that key, and the built-in images are used
        // instead.
        avatarBitmap = ImageUtils.loadBitmap(account);
        navBgBitmap = ImageUtils.loadBitmap(account + "NavBG");
        if (avatarBitmap == null) {
            // Decoded even though the views use the resource id, so avatarBitmap is ready for the
            // header-icon dialog.
            avatarBitmap = BitmapFactory.decodeResource(getResources(), (R.mipmap.image));
            userIcon.setImageResource(R.mipmap.image);
            headIcon.setImageResource(R.mipmap.image);
        } else {
            userIcon.setImageBitmap(avatarBitmap);
            headIcon.setImageBitmap(avatarBitmap);
        }
        if (navBgBitmap == null) {
            navBgBitmap = BitmapFactory.decodeResource(getResources(), (R.drawable.navigationbg));
        }
        BitmapDrawable navBgDrawable = new BitmapDrawable(getResources(), navBgBitmap);
        navHeader.setBackground(navBgDrawable);
        // Shows the rounded avatar with two choices. Gallery and camera both set editingAvatar to
        // true; the camera writes to imagePath, which case 1 then crops.
        headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), ImageUtils.toRoundBitmap(avatarBitmap));
                new SweetAlertDialog(StudentActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText(displayName)
                        .setCustomImage(drawable)
                        .setConfirmButton("相册", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                editingAvatar = true;
                                ImageUtils.openGallery(StudentActivity.this);
                                sweetAlertDialog.cancel();
                            }
                        })
                        .setCancelButton("拍照", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                editingAvatar = true;
                                ImageUtils.openCamera(StudentActivity.this, imagePath);
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }

        });
        // The gallery choice sets editingAvatar to false so the crop becomes the background. The
        // default choice restores the built-in image and saves it under the "NavBG" key, replacing
        // any earlier custom background.
        navHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(StudentActivity.this, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText("请选择更换背景图片方式:")
                        .setConfirmButton("相册", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                editingAvatar = false;
                                ImageUtils.openGallery(StudentActivity.this);
                                sweetAlertDialog.cancel();
                            }

                        })
                        .setCancelButton("默认", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                navBgBitmap = BitmapFactory.decodeResource(getResources(), (R.drawable.navigationbg));
                                BitmapDrawable navBgDrawable = new BitmapDrawable(getResources(), navBgBitmap);
                                navHeader.setBackground(navBgDrawable);
                                ImageUtils.saveBitmap(account + "NavBG", navBgBitmap);
                                sweetAlertDialog.cancel();
                            }

                        })
                        .show();

            }

        });

        // The items are added in order, so their indices 0, 1 and 2 match the cases in the
        // selection listener below.
        PageNavigationView.MaterialBuilder builder = mTab.material()
                .addItem(R.drawable.tab_main, "首页", 0xFF1C86EE)
                .addItem(R.drawable.tab_travle, "景点", 0xFF7B68EE)
                .addItem(R.drawable.tab_locate, "位置", 0xFF4169E1)
                .b();
        // Mode 3 has bit 2 set: the selected tab's colour fills the strip.
        builder.mode = 3;
        pageController = builder.build();

        pageController.addTabItemSelectedListener(new OnTabItemSelectedListener() {
            @Override
            public void onSelected(int index) {

                // Each case records the index for onBackPressed before switching fragments.
                switch (index) {
                    case 0:
                        currentTab = 0;
                        switchFragment(homeFragment);
                        break;
                    case 1:
                        currentTab = 1;
                        switchFragment(scenicFragment);
                        break;
                    case 2:
                        currentTab = 2;
                        switchFragment(mapFragment);
                        break;
                }
            }
        });

        // Shows the home fragment first, so currentFragment no longer holds the placeholder.
        switchFragment(homeFragment);
        // flag 10 on the launching Intent shows the loading dialog and arms the 40-second timeout.
        if (getIntent().getIntExtra("flag", 0) == 10) {
            DialogUtils.showLoading(this);
            finished = false;
            new Thread(timeoutTask).start();
        }
    }
    /**
     * Runs on the main thread. If the timeout already reported, it does nothing. Otherwise it sets
     * both flags so timeoutTask and stateWatcher stay silent, dismisses the loading dialog, and
     * shows success or the network hint depending on event.success.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateALLData(ErrorResult event) {

        if (updateDone) {
            return;
        }

        updateDone = true;
        finished = true;
        boolean success = event.success;
        DialogUtils.dismissDialog();
        if (success) {
            DialogUtils.showUpdateSuccess(this);

        } else {
            DialogUtils.showNetworkHint(this);

        }

    }
    /**
     * Same outcome display as UpdateALLData, but it neither checks nor sets updateDone. It only
     * stops stateWatcher by setting finished.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTask(EmptyResult event) {
        finished = true;
        boolean success = event.success;
        DialogUtils.dismissDialog();
        if (success) {

            DialogUtils.showUpdateSuccess(this);

        } else {
            DialogUtils.showNetworkHint(this);
        }

    }

    /**
     * On success the user is logged out and a success dialog is shown that cannot be cancelled.
     * Its OK button opens the login screen with PasswordModified set to 10 and finishes this one.
     * On failure a short snackbar appears on the drawer layout.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPasswordModified(SuccessResult event) {
        // Set first, so the watcher loop ends whichever branch runs.
        finished = true;
        if (event.success) {
            DialogUtils.dismissDialog();
            userStore.logout();
            SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
            pDialog.setTitleText("更新成功!");
            pDialog.setCancelable(false);
            pDialog.setConfirmButton("OK", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    Intent intent = new Intent(StudentActivity.this, LoginActivity.class);
                    intent.putExtra("PasswordModified", 10);
                    sDialog.cancel();
                    startActivity(intent);
                    StudentActivity.this.finish();

                }
            });
            pDialog.show();
        } else {
            Snackbar.make(findViewById(R.id.drawer_layout), "修改失败", Snackbar.LENGTH_SHORT).show();

        }

    }
    /**
     * Wired by StudentActivity_ViewBinding through a debouncing click listener on userIcon.
     */
    @OnClick(R.id.userIcon)
    public void onViewClicked() {
        drawerLayout.openDrawer(GravityCompat.START);
    }
    /**
     * The checks run in order: an open drawer is closed; a tab other than 0 goes back to tab 0; on
     * tab 0 the first press arms exit, and a press within 2 seconds finishes. Example: a press at
     * 0 s shows the toast, and a press at 1 s finishes; a press at 3 s arms exit again, because
     * 289 cleared the flag at 2 s.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (!drawerLayout.isDrawerOpen(GravityCompat.START) && currentTab != 0) {
            pageController.setSelect(0);
        } else if (!drawerLayout.isDrawerOpen(GravityCompat.START) && currentTab == 0) {
            if (!exitPending) {
                exitPending = true;
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                handler.sendEmptyMessageDelayed(289, 2000);
            } else {
                finish();
            }
        }
    }

}
