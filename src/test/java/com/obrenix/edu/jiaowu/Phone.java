package com.obrenix.edu.jiaowu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import campus.CampusServer;

import com.obrenix.edu.jiaowu.Activity.IntroActivity;
import com.obrenix.edu.jiaowu.Activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the phone's part for the app under Robolectric: points the app's HTTP traffic at the
 * stand-in college server through the JVM proxy setting, starts the launcher activity, and then
 * starts each activity and service that the app asks for, as the system would.
 */
public final class Phone {
    private static final String DATA = "stubs/campus/campus-data.txt";
    /**
     * Static, so one server serves every Phone and test in the JVM; only the first Phone starts
     * it, and a restart stays in force for later tests.
     */
    private static CampusServer server;
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    /** What the app asked of other apps (gallery, camera, settings, browser), newest last. */
    public final List<Intent> outside = new ArrayList<>();

    public Phone() throws Exception {
        // The app leaves some database connections to the collector; that is not what the tests
        // look at.
        dalvik.system.CloseGuard.setEnabled(false);
        if (server == null) {
            restartServer();
        }
    }

    /** A new stand-in server, with the data file's passwords; the old one stops answering. */
    public static void restartServer() throws Exception {
        start(DATA);
    }

    /** A new stand-in server serving the data file with each match of the regex replaced. */
    public static void restartServer(String regex, String replacement) throws Exception {
        Path changed = Files.createTempFile("campus-data", ".txt");
        String data = new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8);
        // replaceAll reads regex as a regular expression, and $ and \ in replacement as group
        // references and escapes.
        Files.write(changed, data.replaceAll(regex, replacement).getBytes(StandardCharsets.UTF_8));
        start(changed.toString());
    }

    private static void start(String dataFile) throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new CampusServer(0, dataFile);
        // Java's HTTP client sends every plain-http request through this proxy, whatever its host,
        // so the app reaches only this server; https is not covered by these properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    public static void stopServer() {
        server.stop();
    }

    /**
     * On the sign-in screen shown, or from the app's start (past the intro if it shows): types the
     * ID and password, taps sign-in and waits for the answer; returns the screen on top then (home
     * screen, or sign-in again).
     */
    public Activity signIn(String id, String password) throws Exception {
        // Reuses a sign-in screen already on top; otherwise starts the app afresh.
        Activity screen = top() instanceof LoginActivity ? top() : launch();
        if (screen instanceof IntroActivity) {
            screen.findViewById(R.id.skip).performClick();
            screen = follow();
        }
        final Activity login = screen;
        ((EditText) login.findViewById(R.id.edit_username)).setText(id);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        // Toasts are counted before the tap, so only a new one ends the wait.
        final int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login).performClick();
        // Starts whatever the tap started before waiting.
        follow();
        // Ends when sign-in finishes the screen or a new toast appears, for up to 30 seconds; a
        // timeout is not reported, and the top screen is returned anyway.
        waitFor(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts, 30);
        return follow();
    }

    /** Signs in and waits for the first sync to end; returns the home screen. */
    public Activity home(String id, String password) throws Exception {
        Activity home = signIn(id, password);
        if (!waitForDialog("更新成功!", 60)) {
            throw new AssertionError("the first sync did not end");
        }
        return home;
    }

    /** Waits for a SweetAlert dialog with the given title. */
    public static boolean waitForDialog(String title, int seconds) throws InterruptedException {
        // The latest dialog, and only while it is showing, so a dismissed one with the same title
        // does not count.
        return waitFor(() -> dialog() instanceof SweetAlertDialog && dialog().isShowing()
                && title.equals(((SweetAlertDialog) dialog()).getTitleText()), seconds);
    }

    /** Whether a SweetAlert dialog with this title has been shown. */
    public static boolean wasShown(String title) {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SweetAlertDialog && title.equals(((SweetAlertDialog) shown).getTitleText())) {
                return true;
            }
        }
        return false;
    }

    public static void confirm() {
        ((SweetAlertDialog) dialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idle();
    }

    /** Starts the app as a launcher does, and follows the screens it opens at once. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        controllers.add(Robolectric.buildActivity(LoginActivity.class, main).setup());
        return follow();
    }

    /** Runs what the app has started since, and returns the screen on top. */
    @SuppressWarnings("unchecked")
    public Activity follow() {
        Application app = RuntimeEnvironment.getApplication();
        // Services first: each is created and given one start command with id 1, and is never
        // stopped here.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(next.getComponent().getClassName());
                Robolectric.buildService(type, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents with no component, or for another package, are recorded in outside and not
            // started.
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                outside.add(next);
                continue;
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                controllers.add(Robolectric.buildActivity(type, next).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Runs what the new screen posted; anything it starts is taken by the same loop.
            idle();
        }
        // The system ends the screens that finished.
        for (ActivityController<? extends Activity> controller : controllers) {
            // The isDestroyed check keeps a screen from being destroyed twice across calls.
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        return top();
    }

    /** The newest screen that is not finishing. */
    public Activity top() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isFinishing()) {
                return controllers.get(i).get();
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for at most the given seconds. */
    public static boolean waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // A wall-clock limit, not the looper's clock; the sleep gives background threads time to
        // answer, about 20 tries a second.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the main thread's delayed work (animations, timers) run for the given time. */
    public static void pass(int millis) {
        // Moves the paused main looper's clock forward, running the tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides its whole subtree; empty texts are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends every screen this phone started, so none keeps listening for the app's events. */
    public void close() {
        // Newest first, skipping screens that follow() already destroyed.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
    }
}
