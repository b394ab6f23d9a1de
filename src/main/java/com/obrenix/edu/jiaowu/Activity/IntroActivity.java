/*
 * Shows three intro slides with a skip button and vibration on transitions; skip or done opens the
 * login screen and closes the intro. The intro is marked as seen in shared preferences as soon as
 * it is created.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;
import com.obrenix.edu.jiaowu.Fragment.SlideOneFragment;
import com.obrenix.edu.jiaowu.Fragment.SlideThreeFragment;
import com.obrenix.edu.jiaowu.Fragment.SlideTwoFragment;
import com.obrenix.edu.jiaowu.R;

public class IntroActivity extends AppIntro {

    /**
     * Public, static and mutable; its value is what gets written under "slide".
     */
    public static String slideKey = "slide";
    public String logTag = "IntroActivity";

    // Go to the Login Activity
    private void goToLogin() {
        // Finishing after starting login keeps the intro off the back stack.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //记录已显示引导页
        SharedPreferences.Editor editor = getSharedPreferences("APPinfo", MODE_PRIVATE).edit();
        editor.putString("slide", slideKey);
        editor.commit();
        showSkipButton(true);
        setProgressButtonEnabled(true);
        showStatusBar(false);
        setBarColor(getResources().getColor(R.color.colorPrimary));
        addSlide(new SlideOneFragment());
        addSlide(new SlideTwoFragment());
        addSlide(new SlideThreeFragment());
        // Vibrate on transitions
        setVibrate(true);
        setVibrateIntensity(30);
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        goToLogin();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        goToLogin();
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        // Adds nothing beyond the library's own handling.
        super.onSlideChanged(oldFragment, newFragment);
    }
}
