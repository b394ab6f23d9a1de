/*
 * Robolectric tests for the screens that are not lists: the visitor screen reached from sign-in,
 * the news and admissions pagers, the school song player, and the overview and consultation
 * screens. Native graphics mode lets tap draw real frames into a bitmap. visit goes from the intro
 * through sign-in and confirms the visitor dialog. openWhenLoaded taps a button until a new screen
 * is on top, and tapPage clicks the pager page whose texts contain a title. Every test uses its
 * own Phone, which tearDown closes.
 */
package com.obrenix.edu.jiaowu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obrenix.edu.jiaowu.Activity.ConsultantActivity;
import com.obrenix.edu.jiaowu.Activity.GeneralActivity;
import com.obrenix.edu.jiaowu.Activity.LoginActivity;
import com.obrenix.edu.jiaowu.Activity.MusicActivity;
import com.obrenix.edu.jiaowu.Activity.NewsActivity;
import com.obrenix.edu.jiaowu.Activity.ShowWebActivity;
import com.obrenix.edu.jiaowu.Activity.VisitorActivity;
import com.obrenix.edu.jiaowu.Views.ScalePageTransformer;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherScreensTest {
    private final Phone phone;

    public OtherScreensTest() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** The view in this tree showing exactly this text. */
    private static View find(View view, String text) {
        // Only a shown view matches, so a hidden view with the same text is passed over.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        // The loop condition itself tests for ViewGroup, so a leaf view skips the loop. The search
        // is depth-first and returns the first match in child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the sign-in screen, as a visitor. */
    private VisitorActivity visit() {
        // launch shows the intro first; skip leads on to the sign-in screen.
        Activity intro = phone.launch();
        intro.findViewById(R.id.skip).performClick();
        Activity login = phone.follow();
        // The visitor button's id is spelled visiror in the layout resources.
        login.findViewById(R.id.visiror).performClick();
        // 500 ms for the confirmation dialog to show before its texts are searched.
        Phone.pass(500);
        assertNotNull(find(login.getWindow().getDecorView(), "您是游客，是否继续"));
        // The confirm button has no id to use here, so it is found by its text in the sign-in
        // window.
        find(login.getWindow().getDecorView(), "确定").performClick();
        return (VisitorActivity) phone.follow();
    }

    /** Taps a button until the screen it opens has what it needs, and returns that screen. */
    private Activity openWhenLoaded(final View button) throws InterruptedException {
        // The current top is noted before tapping; the loop ends once follow returns a different
        // screen, within 20 seconds.
        final Activity from = phone.top();
        assertTrue(Phone.waitFor(() -> {
            button.performClick();
            return phone.follow() != from;
        }, 20));
        return phone.top();
    }

    /** Taps the page showing this title and returns the web page it opens. */
    private ShowWebActivity tapPage(NewsActivity news, String title) {
        ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
        // Only the pager's laid-out child views can be clicked. Every child whose texts include
        // the title is clicked, not just the first.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Phone.texts(pager.getChildAt(i)).contains(title)) {
                pager.getChildAt(i).performClick();
            }
        }
        // The cast fails if no matching page was found and nothing was started.
        return (ShowWebActivity) phone.follow();
    }

    @Test
    public void visitorEntersFromSignInAndBackLeadsThere() throws Exception {
        VisitorActivity visitor = visit();
        ConvenientBanner<?> banner = (ConvenientBanner<?>) visitor.findViewById(R.id.convenientBanner);
        // The banner's first child is its ViewPager, which holds 6 pictures.
        assertEquals(6, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(((ImageView) visitor.findViewById(R.id.userIcon)).getDrawable() instanceof BitmapDrawable);
        // Back finishes the visitor screen; follow destroys it, and the screen left on top is the
        // sign-in screen.
        visitor.onBackPressed();
        assertTrue(phone.follow() instanceof LoginActivity);
    }

    @Test
    public void newsAndAdmissionsPagesOpenTheirLinks() throws Exception {
        VisitorActivity visitor = visit();
        NewsActivity news = (NewsActivity) openWhenLoaded(visitor.findViewById(R.id.news_visitor));
        ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
        // The news pager holds 3 pages.
        assertEquals(3, pager.getAdapter().getCount());
        Phone.pass(100);
        ShowWebActivity page = tapPage(news, "学院举办冬季运动会");
        // News pages open the web screen with flag 1; admissions pages use 5.
        assertEquals(1, page.getIntent().getIntExtra("flag", 0));
        assertEquals("http://www.obrenix.edu.cn/index.php/Show/index/cid/19/id/0.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Both screens are finished and follow destroys them, so the visitor screen is on top
        // again. openWhenLoaded then records the visitor screen as the screen it starts from.
        page.finish();
        news.finish();
        phone.follow();

        NewsActivity admissions = (NewsActivity) openWhenLoaded(visitor.findViewById(R.id.enrol_visitor));
        assertEquals("招生信息", ((TextView) admissions.findViewById(R.id.userName)).getText().toString());
        Phone.pass(100);
        page = tapPage(admissions, "2027年招生章程");
        // The admissions page opens with flag 5 and its own link.
        assertEquals(5, page.getIntent().getIntExtra("flag", 0));
        assertEquals("http://zs.obrenix.edu.cn/show/?a0.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A finger put down and lifted at this point of the screen, then a second of frames drawn. */
    private static void tap(Activity screen, float x, float y) {
        View root = screen.getWindow().getDecorView();
        // Down and up share one timestamp, so the gesture is a tap, not a long press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // obtain takes down time, event time, action, x, y and meta state; the meta state is 0
            // because no keys are held.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        // The frame is sized to the decor view. Forty draws 20 ms apart let the pager's scroll and
        // page transforms run through draw passes before the current item is checked.
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            Phone.pass(20);
            root.draw(new Canvas(frame));
        }
    }

    /**
     * The wide 640x480 dp screen gives the pager room; the test checks that taps at points one
     * pager width beside its centre change pages.
     */
    @Test
    @Config(qualifiers = "w640dp-h480dp")
    public void aTappedSidePageComesToTheMiddle() throws Exception {
        VisitorActivity visitor = visit();
        NewsActivity admissions = (NewsActivity) openWhenLoaded(visitor.findViewById(R.id.enrol_visitor));
        ViewPager pager = (ViewPager) admissions.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        int[] at = new int[2];
        pager.getLocationOnScreen(at);
        // Horizontal centre of the pager on screen; the tap points below lie one pager width to
        // either side of it.
        int middle = at[0] + pager.getWidth() / 2;
        int y = at[1] + pager.getHeight() / 2;
        // Each tap one width right of the centre must move the current item forward by one: 1, 2,
        // 3, then 4 of 5 pages.
        for (int page = 1; page < 5; page++) {
            tap(admissions, middle + pager.getWidth(), y);
            assertEquals(page, pager.getCurrentItem());
        }
        // One tap one width to the left moves back from page 4 to page 3.
        tap(admissions, middle - pager.getWidth(), y);
        assertEquals(3, pager.getCurrentItem());
        // a tap on the middle page leaves it there
        tap(admissions, middle, y);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void gridNewsEntryPagesTheCollegeNews() throws Exception {
        GridView grid = (GridView) phone.home("1000001", "teach123").findViewById(R.id.home_choose);
        // Entry 2 for the teacher account opens the news pager; the tap is repeated until a news
        // screen is on top.
        assertTrue(Phone.waitFor(() -> {
            grid.performItemClick(null, 2, 2);
            return phone.follow() instanceof NewsActivity;
        }, 20));
        NewsActivity news = (NewsActivity) phone.top();
        ViewPager pager = (ViewPager) news.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // The transformer is read from ViewPager's private field by reflection, because ViewPager
        // has no public getter for it.
        Field transformer = ViewPager.class.getDeclaredField("mPageTransformer");
        transformer.setAccessible(true);
        assertTrue(transformer.get(pager) instanceof ScalePageTransformer);
    }

    @Test
    public void schoolSongPlaysWhileItsScreenIsOpen() throws Exception {
        // Every media source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        VisitorActivity visitor = visit();
        visitor.findViewById(R.id.music_visitor).performClick();
        MusicActivity music = (MusicActivity) phone.follow();
        assertEquals("校歌", ((TextView) music.findViewById(R.id.userName)).getText().toString());
        // The activity's private player field is read by reflection, so its playing and looping
        // state can be checked.
        Field field = MusicActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer player = (MediaPlayer) field.get(music);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Finishing the screen and running follow destroys it. The player must then be in the END
        // state, as it is after release.
        music.finish();
        phone.follow();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void overviewShowsItsTextAndPicture() throws Exception {
        GridView grid = (GridView) phone.home("2021010101", "pass1234").findViewById(R.id.home_choose);
        // Entry 5 opens its screen at once, with no wait for data.
        grid.performItemClick(null, 5, 5);
        GeneralActivity general = (GeneralActivity) phone.follow();
        assertEquals("泰科概况", ((TextView) general.findViewById(R.id.userName)).getText().toString());
        // Only the opening of the overview text is compared.
        assertTrue(((TextView) general.findViewById(R.id.tv)).getText().toString().startsWith("南京理工大学泰州科技学院成立于2004年6月"));
        assertNotNull(((ImageView) general.findViewById(R.id.iv)).getDrawable());
    }

    @Test
    public void consultationShowsItsText() throws Exception {
        VisitorActivity visitor = visit();
        visitor.findViewById(R.id.qrcode_visitor).performClick();
        ConsultantActivity consultant = (ConsultantActivity) phone.follow();
        assertEquals("招生咨询", ((TextView) consultant.findViewById(R.id.userName)).getText().toString());
        // Besides the heading, at least one more text must be shown.
        assertTrue(Phone.texts(consultant.getWindow().getDecorView()).size() > 1);
    }
}
