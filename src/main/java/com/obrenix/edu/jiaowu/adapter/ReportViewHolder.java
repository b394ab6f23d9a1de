/*
 * Caches the views of one report row, looked up by id once in the inflated item layout, so that
 * ReportAdapter can bind text and wire buttons without repeating the lookups.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.obrenix.edu.jiaowu.R;

final class ReportViewHolder extends RecyclerView.ViewHolder {

    SwipeMenuLayout swipeLayout;
    TextView nameView, idView, askView;
    EditText answerView;
    Button updateButton, submitButton, deleteButton;
    /**
     * 1 means the answer is locked and submit is hidden, and 0 means it is editable.
     * ReportAdapter's update listener toggles it, and showReadOnly sets it back to 1. New holders
     * start at 1.
     */
    int state = 1;

    ReportViewHolder(View itemView) {
        super(itemView);
        swipeLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipemenulayout1);
        nameView = (TextView) itemView.findViewById(R.id.report_name);
        idView = (TextView) itemView.findViewById(R.id.report_id);
        askView = (TextView) itemView.findViewById(R.id.report_ask);
        answerView = (EditText) itemView.findViewById(R.id.report_answer);
        updateButton = (Button) itemView.findViewById(R.id.update_report);
        submitButton = (Button) itemView.findViewById(R.id.submit_report);
        deleteButton = (Button) itemView.findViewById(R.id.Delete_report);
    }
}
