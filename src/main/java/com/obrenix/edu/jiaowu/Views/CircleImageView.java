package com.obrenix.edu.jiaowu.Views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar view, from de.hdodenhof's CircleImageView.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    /**
     * Only the XML constructor exists, so the view can be created from layouts only.
     */
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
