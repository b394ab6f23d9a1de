/*
 * Scales each page by its distance from the centre, from 1.2 at the centre down to 0.6 at one page
 * away or more.
 */
package com.obrenix.edu.jiaowu.Views;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public final class ScalePageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View view, float f) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            view.getParent().requestLayout();
        }
        if (f < -1.0F) {
            f = -1.0F;
        } else if (f > 1.0F) {
            f = 1.0F;
        }
        // 离中心越远缩放越小
        if (f < 0.0F) {
            f += 1.0F;
        } else {
            f = 1.0F - f;
        }
        // For example, position 0.5 becomes 1-0.5 = 0.5 and then a scale of 0.6+0.3 = 0.9.
        f = 0.6F + f * 0.6F;
        view.setScaleX(f);
        view.setScaleY(f);
    }
}
