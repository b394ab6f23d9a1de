/*
 * Caches the five text views of a score row: term, course, category, score and grade point. Each
 * is found once by id and is null on a layout without it, such as the empty row. Holders are made
 * only through create.
 */
package com.obrenix.edu.jiaowu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;

/**
 * One score row; on the empty row the texts are absent.
 */
public final class ScoreViewHolder extends RecyclerView.ViewHolder {
    public TextView semesterView, courseNameView, categoryView, scoreView, gradePointView;

    private ScoreViewHolder(View view) {
        super(view);
        semesterView = (TextView) view.findViewById(R.id.score_semester);
        courseNameView = (TextView) view.findViewById(R.id.score_course);
        categoryView = (TextView) view.findViewById(R.id.score_category);
        scoreView = (TextView) view.findViewById(R.id.score_value);
        gradePointView = (TextView) view.findViewById(R.id.score_point);
    }

    public static ScoreViewHolder create(View view) {
        return new ScoreViewHolder(view);
    }
}
