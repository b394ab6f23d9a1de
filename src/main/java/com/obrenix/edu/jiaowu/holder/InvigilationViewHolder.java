/*
 * Caches the four text views of an exam or duty row, found by id once in the constructor. On a
 * layout without those ids the fields are null, so binding code must check them first. The
 * constructor is private, so holders are made through create.
 */
package com.obrenix.edu.jiaowu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;

/**
 * One exam or invigilation row; on the empty row the texts are absent.
 */
public final class InvigilationViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText, locationText, timeText, invigilatorsText;

    private InvigilationViewHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.invigilation_title);
        locationText = (TextView) view.findViewById(R.id.invigilation_location);
        timeText = (TextView) view.findViewById(R.id.invigilation_time);
        invigilatorsText = (TextView) view.findViewById(R.id.invigilation_invigilators);
    }

    public static InvigilationViewHolder create(View view) {
        return new InvigilationViewHolder(view);
    }
}
