/*
 * Supplies a scroll view by inflating view_simplescrollview with no parent and without attaching
 * it, so the caller adds it to its own container.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.callback.UiCallbacks;

public final class ScrollViewFactory implements UiCallbacks.InflaterCallback {
    @Override
    public final View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.view_simplescrollview, null, false);
    }
}
