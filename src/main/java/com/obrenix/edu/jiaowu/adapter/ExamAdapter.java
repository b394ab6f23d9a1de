/*
 * Feeds a RecyclerView with exam arrangements, reusing the invigilation row layout and holder. A
 * null list stands for no data: the count becomes one, and that single row uses the empty-state
 * layout, which binding leaves untouched. For a non-null list each row shows the examinee name,
 * location, time, and both invigilator fields joined by a space.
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
import com.obrenix.edu.jiaowu.holder.InvigilationViewHolder;
import com.obrenix.edu.jiaowu.model.ExamArrangement;

import java.util.List;

public final class ExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ExamArrangement> items;
    private Context context;
    private CardView card;

    public ExamAdapter(List<ExamArrangement> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // A null list reports one row so the empty-state view appears, while an empty non-null
        // list reports zero rows and shows nothing.
        return items == null ? 1 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view;
        if (items == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_empty, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.invigilation_list_item, viewGroup,
                    false);
            // card keeps only the card inflated most recently, because each new row overwrites it.
            card = (CardView) view.findViewById(R.id.invigilation_card);
            card.setBackgroundColor(Color.WHITE);
        }
        return InvigilationViewHolder.create(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InvigilationViewHolder holder = (InvigilationViewHolder) viewHolder;
        if (items != null) {
            ExamArrangement item = items.get(position);
            holder.titleText.setText(item.examineeName);
            holder.locationText.setText(item.examLocation);
            holder.timeText.setText(item.examTime);
            holder.invigilatorsText.setText(item.invigilator1 + " " + item.invigilator2);
        }
    }
}
