/*
 * Shows Score records as white cards in a RecyclerView. A null list yields a single row using the
 * adapter_empty layout. Otherwise there is one score_list_item card per record, filled with
 * semester, course name, category, score and a labelled grade point. Both kinds of row are wrapped
 * by ScoreViewHolder.create.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.holder.ScoreViewHolder;
import com.obrenix.edu.jiaowu.model.Score;

import java.util.List;

public final class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private CardView cardView;
    private List<Score> scores;

    public ScoreAdapter(List<Score> scores, Context context) {
        this.scores = scores;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (scores == null)
            return 1;
        else return scores.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The layout is chosen from whether the list is null at the moment the holder is created.
        // The adapter declares one view type, so holders inflated in one state can be reused in
        // the other.
        if (scores == null) {
            v = LayoutInflater.from(context).inflate(R.layout.adapter_empty, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.score_list_item, parent, false);
            // The field is overwritten by each new holder and is used only to set that card's
            // background to white.
            cardView = (CardView) v.findViewById(R.id.score_card);
            cardView.setBackgroundColor(Color.WHITE);

        }
        return ScoreViewHolder.create(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ScoreViewHolder scoreHolder = (ScoreViewHolder) holder;
        // A placeholder row built for a null list is left with the empty layout's own content.
        if (scores != null) {
            Score score = scores.get(position);
            scoreHolder.semesterView.setText(score.semester);
            scoreHolder.courseNameView.setText(score.courseName);
            scoreHolder.categoryView.setText(score.category);
            scoreHolder.scoreView.setText(score.score);
            // The grade point is appended to a fixed label through string concatenation.
            scoreHolder.gradePointView.setText("绩点： " + score.gradePoint);
        }
    }
}
