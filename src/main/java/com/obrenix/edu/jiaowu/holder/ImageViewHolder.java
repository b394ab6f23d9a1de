/*
 * Holds the picture view of one scenery row, found by id once when the holder is made.
 */
package com.obrenix.edu.jiaowu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obrenix.edu.jiaowu.R;

/**
 * One picture row.
 */
public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = (ImageView) view.findViewById(R.id.fengguang_image);
    }
}
