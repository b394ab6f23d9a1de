/*
 * A ViewPager that, when a finger lifts over one of its child pages, switches to that page before
 * normal touch handling. It hit-tests the lift point against each child's on-screen rectangle,
 * then turns the hit child's left offset into a page index. Every event is still passed on to
 * ViewPager afterwards, so swipes keep working.
 */
package com.obrenix.edu.jiaowu.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClipViewPager extends ViewPager {
    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 点中某个子页面时切换到该页
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int childCount = getChildCount();
            View child = null;
            // Reused for every child; getLocationOnScreen fills it with the child's left and top
            // in screen pixels.
            int[] location = new int[2];
            for (int i = 0; i < childCount; i++) {
                child = getChildAt(i);
                child.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + child.getWidth();
                int bottom = top + child.getHeight();
                // Screen coordinates, like the child's bounds, whichever view passed the touch on.
                float x = event.getRawX();
                float y = event.getRawY();
                // Strict comparisons, so a lift exactly on an edge matches no child.
                if (x > left && x < right && y > top && y < bottom) {
                    // The first child containing the point wins, and child keeps that view after
                    // the loop.
                    break;
                } else {
                    // Cleared so that a miss on the last child leaves no stale match.
                    child = null;
                }
            }
            if (child != null) {
                // A page's place follows its adapter position, whatever its index among the views.
                int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
                setCurrentItem((child.getLeft() - getPaddingLeft()) / pageWidth);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
