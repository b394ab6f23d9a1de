package com.obrenix.edu.jiaowu;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: launches it on a new device, prints the texts of its first screen and writes
 * that screen to target/first-screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Prints rather than asserts, so it fails only if the launch or the screenshot throws.
     */
    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        Activity screen = phone.launch();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Phone.texts(screen.getWindow().getDecorView())) {
            System.out.println(text);
        }
        File png = new File("target/first-screen.png");
        Phone.screenshot(screen, png);
        System.out.println("Picture: " + png.getAbsolutePath());
        phone.close();
    }
}
