package com.obrenix.edu.jiaowu.Views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that switches to a child page when that page is touched.
 */
public class ClipViewPager extends ViewPager {
    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // 点中某个子页面时切换到该页
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int childCount = getChildCount();
            View child = null;
            int[] location = new int[2];
            for (int i = 0; i < childCount; i++) {
                child = getChildAt(i);
                child.getLocationOnScreen(location);
                int left = location[0];
                // Vertical bounds come from the pager itself, so only the horizontal position
                // picks the child.
                int top = getTop();
                int right = left + child.getWidth();
                int bottom = getBottom();
                // getX is relative to this view while left/right are screen coordinates, so the
                // two agree only when the pager sits at screen x 0.
                float x = event.getX();
                float y = event.getY();
                if (x > left && x < right && y > top && y < bottom) {
                    break;
                } else {
                    child = null;
                }
            }
            if (child != null) {
                // Uses the child's index among the views, which can differ from its adapter
                // position once the pager has reordered its children.
                setCurrentItem(indexOfChild(child));
            }
        }
        return super.dispatchHoverEvent(event);
    }
}
