/*
 * Robolectric tests of the student and teacher home screens. They check the grid entries and the
 * screens and flags they start, the bottom tabs, and the back-twice exit. They also cover the
 * meeting picture fetched from the college site and what happens when that fetch or the site
 * fails, the avatar crop flow and its persistence, and the drawer and header actions. Each test
 * signs in through the Phone made in the constructor and closed after it. Tests needing a second
 * app start make another Phone and close it themselves. Activity starts are read from the
 * application's shadow.
 */
package com.obrenix.edu.jiaowu;

import static com.obrenix.edu.jiaowu.Phone.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obrenix.edu.jiaowu.Activity.GeneralActivity;
import com.obrenix.edu.jiaowu.Activity.HelpActivity;
import com.obrenix.edu.jiaowu.Activity.MultifunctionActivity;
import com.obrenix.edu.jiaowu.Activity.MusicActivity;
import com.obrenix.edu.jiaowu.Activity.NewsActivity;
import com.obrenix.edu.jiaowu.Activity.ScheduleActivity;
import com.obrenix.edu.jiaowu.Activity.ShowWebActivity;
import com.obrenix.edu.jiaowu.Activity.StudentActivity;
import com.obrenix.edu.jiaowu.Activity.TeacherActivity;
import com.obrenix.edu.jiaowu.Activity.TeamActivity;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.romainpiel.shimmer.ShimmerTextView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes decoded and drawn bitmaps report their real sizes, which the picture
 * and avatar checks compare.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    private final Phone phone;

    public HomeTest() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Builds each item view from the adapter with no recycled view, so labels are read even for
     * items not on screen.
     */
    private static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.show_item_title)).getText().toString());
        }
        return labels;
    }

    /** Taps each grid entry (waiting for the lists it needs to arrive) and returns what it started. */
    private static List<Intent> openEach(final GridView grid) throws InterruptedException {
        List<Intent> started = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            final int position = i;
            // A tap may start nothing until the entry's list has arrived, so the tap is repeated
            // until a start is recorded; peek leaves that start queued.
            assertTrue(Phone.waitFor(() -> {
                grid.performItemClick(null, position, position);
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }, 20));
            // get removes the start from the queue, so the next entry's peek sees only its own
            // start.
            started.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        return started;
    }

    private static void assertOpens(Intent intent, Class<?> screen, int flag) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A missing flag reads as 0, so 0 here covers screens opened without one.
        assertEquals(flag, intent.getIntExtra("flag", 0));
    }

    @Test
    public void studentHomeShowsBannerAndNineEntriesThatOpenTheirScreens() throws Exception {
        Activity home = phone.home("2021010101", "pass1234");
        ConvenientBanner<?> banner = (ConvenientBanner<?>) home.findViewById(R.id.convenientBanner);
        // The banner's first child is its pager, which holds six pages.
        assertEquals(6, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        GridView grid = (GridView) home.findViewById(R.id.home_choose);
        assertEquals(Arrays.asList("所有成绩", "学期课表", "考试日程", "星河要闻", "教务通知", "星河概况", "星河风光", "校歌", "帮助"), labels(grid));

        List<Intent> opened = openEach(grid);
        assertOpens(opened.get(0), MultifunctionActivity.class, 272);
        assertOpens(opened.get(1), ScheduleActivity.class, 0);
        assertOpens(opened.get(2), MultifunctionActivity.class, 273);
        assertOpens(opened.get(3), NewsActivity.class, 1);
        assertOpens(opened.get(4), MultifunctionActivity.class, 274);
        assertOpens(opened.get(5), GeneralActivity.class, 0);
        assertOpens(opened.get(6), MultifunctionActivity.class, 277);
        assertOpens(opened.get(7), MusicActivity.class, 0);
        // Help carries the user's kind as its flag: 272 for the student, and 273 for the teacher
        // below.
        assertOpens(opened.get(8), HelpActivity.class, 272);
        // The news entry passes its three items in the "new" extra.
        assertEquals(3, ((ArrayList<?>) opened.get(3).getSerializableExtra("new")).size());
    }

    @Test
    public void teacherHomeShowsEightEntriesThatOpenTheirScreens() throws Exception {
        Activity home = phone.home("1000001", "teach123");
        GridView grid = (GridView) home.findViewById(R.id.home_choose);
        assertEquals(Arrays.asList("教师课表", "监考", "星河要闻", "教务通知", "公告", "星河风光", "校歌", "帮助"), labels(grid));

        List<Intent> opened = openEach(grid);
        assertOpens(opened.get(0), ScheduleActivity.class, 0);
        assertOpens(opened.get(1), MultifunctionActivity.class, 275);
        assertOpens(opened.get(2), NewsActivity.class, 1);
        assertOpens(opened.get(3), MultifunctionActivity.class, 274);
        assertOpens(opened.get(4), MultifunctionActivity.class, 276);
        assertOpens(opened.get(5), MultifunctionActivity.class, 277);
        assertOpens(opened.get(6), MusicActivity.class, 0);
        assertOpens(opened.get(7), HelpActivity.class, 273);
        // The announcement entry passes its two items in the "announcement" extra.
        assertEquals(2, ((ArrayList<?>) opened.get(4).getSerializableExtra("announcement")).size());
    }

    @Test
    public void studentTabsAndBackTwiceToLeave() throws Exception {
        StudentActivity home = (StudentActivity) phone.home("2021010101", "pass1234");
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab);
        assertEquals(Arrays.asList("首页", "景点", "位置"), Arrays.asList(Phone.texts(tabs).toArray()));

        tabs.getChildAt(1).performClick();
        Phone.idle();
        // The scenic tab lists 20 places.
        assertEquals(20, ((ListView) home.findViewById(R.id.list_scenic)).getAdapter().getCount());
        // Back on another tab returns to the home tab instead of starting the exit.
        home.onBackPressed();
        Phone.idle();
        assertTrue(home.findViewById(R.id.home_choose).isShown());
        assertFalse(home.findViewById(R.id.list_scenic).isShown());

        // The first back press on the home tab only shows the toast.
        home.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Once the window has passed, the next press counts as a first press again: it shows the
        // toast and does not exit.
        Phone.pass(2100);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // A second press within the window finishes the screen.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void teacherMeetingTabShowsTheFetchedPicture() throws Exception {
        TeacherActivity home = (TeacherActivity) phone.home("1000001", "teach123");
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.tab);
        assertEquals(Arrays.asList("首页", "一周会议", "位置"), Arrays.asList(Phone.texts(tabs).toArray()));
        // The picture is fetched after sign-in and saved as WeekMeeting in the image folder; the
        // tab is opened only once that file exists.
        assertTrue(Phone.waitFor(() -> new File(ImageUtils.imageDir, "WeekMeeting").exists(), 20));

        tabs.getChildAt(1).performClick();
        Phone.idle();
        Bitmap picture = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.image)).getDrawable()).getBitmap();
        assertEquals(160, picture.getWidth());
        assertEquals(240, picture.getHeight());
    }

    /**
     * The rewritten site entry keeps the meeting listed but puts 0 where it had 240; the finally
     * block restores the normal site even when an assertion fails.
     */
    @Test
    public void teacherHomeStaysUpWhenTheMeetingPictureOrTheSiteFails() throws Exception {
        // the college site lists the week's meeting but fails to serve its picture
        Phone.restartServer("(meeting\t.*)\t240\t", "$1\t0\t");
        try {
            // Removes a picture left by an earlier test, so its absence afterwards shows that
            // nothing was written.
            new File(ImageUtils.imageDir, "WeekMeeting").delete();
            phone.home("1000001", "teach123");
            // The home still comes up, and no picture appears within the limit of 5.
            assertFalse(Phone.waitFor(() -> new File(ImageUtils.imageDir, "WeekMeeting").exists(), 5));

            // the next start finds the site down
            Phone.stopServer();
            Phone next = new Phone();
            // The new start still opens the teacher home with the site unreachable, and the
            // process is not killed.
            assertTrue(next.launch() instanceof TeacherActivity);
            assertFalse(Phone.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()), 5));
            next.close();
        } finally {
            Phone.restartServer();
        }
    }

    @Test
    public void locationTabShowsWhereTheCollegeIs() throws Exception {
        Activity home = phone.home("2021010101", "pass1234");
        ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(2).performClick();
        Phone.idle();
        assertTrue(Phone.texts(home.findViewById(R.id.id_content)).contains("星河学院\n江苏省泰州市主城区"));
    }

    @Test
    public void croppedAvatarIsShownAndKeptForTheNextStart() throws Exception {
        Activity home = phone.home("2021010101", "pass1234");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_camera, 0);
        // The camera item first starts a pick intent.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 120 by 80 red PNG in the cache folder is returned as the picked image.
        File picked = new File(home.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        // The pick result goes on to the cropper, with the picked file as its input.
        assertEquals(Uri.fromFile(picked), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        // the crop screen writes its square result where it was asked to
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // An 80 by 80 JPEG is written to the output path the cropper was given.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createScaledBitmap(photo, 80, 80, false).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.userIcon)).getDrawable()).getBitmap();
        // The toolbar avatar shows the cropped image, 80 wide, not the 120-wide original.
        assertEquals(80, shown.getWidth());

        Phone next = new Phone();
        // A second start shows the saved avatar, and the check that follows shows the file it read
        // was closed.
        Activity again = next.launch();
        Bitmap kept = ((BitmapDrawable) ((ImageView) again.findViewById(R.id.userIcon)).getDrawable()).getBitmap();
        assertEquals(80, kept.getWidth());
        assertFalse(holdsFileUnder(ImageUtils.imageDir));
        next.close();
    }

    /** Whether this process still holds a file open below the folder. */
    private static boolean holdsFileUnder(String folder) throws IOException {
        // The canonical path matches the resolved descriptor links, so a folder reached through a
        // symlink still compares equal.
        String path = new File(folder).getCanonicalPath();
        // Linux lists each open descriptor under /proc/self/fd as a link to the file it holds
        // open.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    // The prefix match counts any file in the folder or below it.
                    if (Files.readSymbolicLink(descriptor).toString().startsWith(path)) {
                        return true;
                    }
                } catch (IOException closedMeanwhile) {
                    // the descriptor of the listing itself, or one closed since
                }
            }
        }
        return false;
    }

    @Test
    public void drawerItemsAndHeaderDialogs() throws Exception {
        Activity home = phone.home("2021010101", "pass1234");
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_view);

        drawer.getMenu().performIdentifierAction(R.id.nav_fanya, 0);
        // With the item's app not installed, a prompt offers the download.
        assertEquals("尚未安装此应用，是否现在去下载？", ((SweetAlertDialog) dialog()).getTitleText());

        drawer.getMenu().performIdentifierAction(R.id.nav_obrenix, 0);
        ShowWebActivity web = (ShowWebActivity) phone.follow();
        assertEquals("学校官网", ((TextView) web.findViewById(R.id.userName)).getText().toString());
        // The site item opens the web screen with its title and loads the college site.
        assertEquals("http://www.school.example/", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        drawer.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        phone.follow();
        // The settings screen lies outside the app, so the test reads the last intent that
        // phone.outside recorded.
        Intent settings = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The intent targets this app's own details page through a package URI.
        assertEquals("package:com.obrenix.edu.jiaowu", settings.getDataString());

        drawer.getMenu().performIdentifierAction(R.id.nav_team, 0);
        TeamActivity team = (TeamActivity) phone.follow();
        // Robolectric runs an endless animation only a few times: each text's light went across it.
        for (int id : new int[]{R.id.shimmertext1, R.id.shimmertext2}) {
            ShimmerTextView text = (ShimmerTextView) team.findViewById(id);
            assertTrue(text.getWidth() > 0);
            // The gradient has reached the text's right edge, within half a pixel.
            assertEquals(text.getWidth(), text.getGradientX(), 0.5f);
        }

        View header = drawer.getHeaderView(0);
        header.findViewById(R.id.headIcon).performClick();
        // Tapping the avatar offers album or camera, with the user's name as the title.
        SweetAlertDialog avatar = (SweetAlertDialog) dialog();
        assertEquals("李明", avatar.getTitleText());
        assertEquals("相册", avatar.getConfirmText());
        assertEquals("拍照", avatar.getCancelText());
        header.findViewById(R.id.headbg).performClick();
        SweetAlertDialog background = (SweetAlertDialog) dialog();
        assertEquals("请选择更换背景图片方式:", background.getTitleText());
        // The background dialog offers resetting to the default as its cancel choice.
        assertEquals("默认", background.getCancelText());
    }
}
