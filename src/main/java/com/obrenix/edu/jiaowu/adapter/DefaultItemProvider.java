/*
 * Builds the numbered rows of a side column: each row shows its 1-based index and, when a time
 * string exists for that index, the time in the configured color and size. setTimes and
 * useBlackTimeColor return this, so they can be chained before rows are created. applyWeight
 * passes the background color and scale to CourseDatabase.withAlpha and paints the given row with
 * the result.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.callback.UiCallbacks;
import com.obrenix.edu.jiaowu.model.CourseDatabase;

public final class DefaultItemProvider implements UiCallbacks.RowCallback {
    protected String[] times;
    protected int numberColor = Color.BLACK;
    protected int timeColor = Color.GRAY;
    /** 背景颜色 */
    protected int backgroundColor = Color.WHITE;
    protected float numberSize = 14.0f;
    protected float timeSize = 12.0f;
    protected float scale = 1.0f;

    @Override
    public final View createView(int index, LayoutInflater inflater, int itemHeight, int dividerHeight) {
        // Inflated with no parent, so the LinearLayout params set next decide the row size: full
        // width, itemHeight tall, with dividerHeight as a top margin that separates it from the
        // row above.
        View view = inflater.inflate(R.layout.item_slide_time, null, false);
        TextView num = (TextView) view.findViewById(R.id.item_slide_number);
        TextView timeTextView = (TextView) view.findViewById(R.id.item_slide_time);

        LayoutParams itemparams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        itemparams.setMargins(0, dividerHeight, 0, 0);
        view.setLayoutParams(itemparams);

        // Rows are numbered from 1, so index 0 shows "1".
        num.setText("" + (index + 1));
        num.setTextSize(numberSize);
        num.setTextColor(numberColor);
        if (times == null) {
            timeTextView.setText("");
        }
        // An index outside times, including a negative one, leaves the time view with its layout
        // text and default style.
        if (times != null && index >= 0 && index < times.length) {
            String time = times[index];
            timeTextView.setText(time);
            timeTextView.setTextColor(timeColor);
            timeTextView.setTextSize(timeSize);
        }
        return view;
    }

    public final DefaultItemProvider useBlackTimeColor() {
        timeColor = Color.BLACK;
        return this;
    }

    public final DefaultItemProvider setTimes(String[] times) {
        this.times = times;
        return this;
    }

    // 设置背景透明度
    @Override
    public final void applyWeight(LinearLayout item, float scale) {
        this.scale = scale;
        int bg = CourseDatabase.withAlpha(backgroundColor, scale);
        if (item != null) {
            item.setBackgroundColor(bg);
        }
    }

}
