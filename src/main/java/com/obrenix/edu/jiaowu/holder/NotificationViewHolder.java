/*
 * Caches a notice row's content and time views, found once by id. They are null on a layout
 * lacking those ids, and holders are made only through create.
 */
package com.obrenix.edu.jiaowu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;

/**
 * One notice row; on the empty row the texts are absent.
 */
public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public TextView contentText, timeText;

    private NotificationViewHolder(View view) {
        super(view);
        contentText = (TextView) view.findViewById(R.id.notifi_content);
        timeText = (TextView) view.findViewById(R.id.notifi_time);
    }

    public static NotificationViewHolder create(View view) {
        return new NotificationViewHolder(view);
    }
}
