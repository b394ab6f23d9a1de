/*
 * Loads sixteen palette colors from resources when built and hands them out by index: getColor
 * falls back to gray outside the range, and getColorCycled wraps any index into the palette.
 */
package com.obrenix.edu.jiaowu.model;

import android.content.Context;
import android.graphics.Color;

import com.obrenix.edu.jiaowu.R;

import java.util.ArrayList;
import java.util.List;

public final class CourseDatabase {
    private Context context;
    private List<Integer> colors;
    public int defaultColor;

    public CourseDatabase(Context context) {
        this.context = context;
        defaultColor = context.getResources().getColor(R.color.useless);
        initColors();
    }


    public static int withAlpha(int color, float alpha) {
        // Replaces the top byte with alpha scaled to 0–255 and clamped; alpha 0.5 gives 127, and
        // 1.5 is clamped to 255.
        return (color & 0X00FFFFFF) | (Math.min(255, Math.max(0, (int) (255 * alpha))) << 24);
    }

    private List<Integer> getColorList() {
        if (colors == null) {
            colors = new ArrayList<>();
        }
        return colors;
    }

    private CourseDatabase initColors() {
        int[] mColorsRes = new int[]{
                R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5,
                R.color.color_6, R.color.color_7, R.color.color_8, R.color.color_9, R.color.color_10,
                R.color.color_11, R.color.color_12, R.color.color_13, R.color.color_14, R.color.color_15,
                R.color.color_16};
        // Clearing first lets a repeated call rebuild the list instead of appending a second copy.
        getColorList().clear();
        for (int i = 0; i < mColorsRes.length; i++) {
            colors.add(context.getResources().getColor(mColorsRes[i]));
        }
        return this;
    }

    public final int getColorCount() {
        int count;
        if (getColorList() == null) {
            count = 0;
        } else {
            count = getColorList().size();
        }
        return count;
    }

    public final int getColor(int i) {
        int color;
        if (i >= 0 && i < getColorCount()) {
            color = colors.get(i);
        } else {
            color = Color.GRAY;
        }
        return color;
    }

    public final int getColorCycled(int i) {
        // Negative indices are mirrored before the modulo, so with sixteen colors both 17 and -17
        // map to index 1.
        while (i < 0) {
            i = -i;
        }
        return getColor(i % getColorCount());
    }

}
