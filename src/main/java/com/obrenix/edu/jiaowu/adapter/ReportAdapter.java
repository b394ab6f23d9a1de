/*
 * Lists Report entries in swipe-menu rows whose answer field can be edited, submitted or deleted.
 * A viewMode other than 0 hides all three buttons and locks the answer. Mode 0 starts each row
 * read-only, and the update button toggles editing. Delete and submit show a loading dialog and
 * pass the report, together with this adapter's handler, to BmobUtils. The handler callback then
 * uses the shared currentHolder and position fields to find the row the result belongs to. Each
 * field holds one value, so a newer click overwrites the target of an earlier one.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.image.BmobUtils;
import com.obrenix.edu.jiaowu.image.DialogUtils;
import com.obrenix.edu.jiaowu.model.Report;

import java.util.List;

public final class ReportAdapter extends RecyclerView.Adapter {

    private String logTag = "QueryUserAdapter";
    /**
     * 0 enables the edit controls, and any other value shows the rows without buttons. The mode is
     * read on every bind.
     */
    public int viewMode;
    public List<Report> reports;

    Context context;
    ReportViewHolder currentHolder;

    public ReportAdapter(List<Report> reports, Context context, int viewMode) {
        this.reports = reports;
        this.context = context;
        this.viewMode = viewMode;
    }

    @Override
    public int getItemCount() {
        if (reports == null)
            return 1;
        else return reports.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_fb, viewGroup, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final ReportViewHolder holder = (ReportViewHolder) viewHolder;
        // Reassigned on every bind, so between clicks it points at the last holder bound, not
        // necessarily the row the user touches.
        currentHolder = holder;
        final Report report = reports.get(i);


        // Sets the same lock state as showReadOnly and also hides the delete and update buttons.
        if (viewMode != 0) {
            currentHolder.state = 1;
            currentHolder.updateButton.setText("修改回答");
            currentHolder.submitButton.setVisibility(View.GONE);
            currentHolder.deleteButton.setVisibility(View.GONE);
            currentHolder.updateButton.setVisibility(View.GONE);
            currentHolder.answerView.setFocusable(false);
            currentHolder.answerView.setFocusableInTouchMode(false);
        } else {
            showReadOnly(currentHolder);
        }

        currentHolder.idView.setText(report.getId());
        currentHolder.nameView.setText(report.getName());
        currentHolder.askView.setText(report.getAsk());
        currentHolder.answerView.setText(report.getAnswer());

        currentHolder.updateButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // state 1 is read-only. A click switches the holder to edit mode (state
                        // 0), shows submit and makes the answer focusable. A second click restores
                        // read-only through showReadOnly. Either way the swipe menu is closed
                        // afterwards.
                        if (holder.state == 1) {
                            holder.state = 0;
                            holder.updateButton.setText("取消修改");
                            holder.submitButton.setVisibility(View.VISIBLE);
                            holder.answerView.setFocusable(true);
                            holder.answerView.setFocusableInTouchMode(true);
                        } else {
                            showReadOnly(holder);
                        }
                        holder.swipeLayout.quickClose();
                    }
                }
        );

        currentHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the bind-time index i as the row to remove when the delete result
                // arrives.
                position = i;
                DialogUtils.showLoading(context);
                BmobUtils.deleteReport(report, handler);
            }
        });

        currentHolder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Points currentHolder back at this row, so that the handler branch which locks
                // currentHolder acts on the row that submitted.
                currentHolder = holder;
                DialogUtils.showLoading(context);
                // The trimmed text is written into the Report before the update call, so the
                // object sent already carries the new answer.
                report.setAnswer(currentHolder.answerView.getText().toString().trim());
                BmobUtils.updateReport(report, handler);
            }
        });
    }

    /**
     * Returns a holder to its locked state without changing the visibility of the delete or update
     * buttons. Those keep whatever the layout or an earlier bind set.
     */
    static void showReadOnly(ReportViewHolder holder) {
        holder.state = 1;
        holder.updateButton.setText("修改回答");
        holder.submitButton.setVisibility(View.GONE);
        holder.answerView.setFocusable(false);
        holder.answerView.setFocusableInTouchMode(false);
    }

    /**
     * Index of the row whose delete is pending. It is written by the delete listener and read by
     * the handler.
     */
    int position;
    /**
     * Built with the callback-only constructor, so messages are handled on the Looper of the
     * thread that creates the adapter.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Locks currentHolder's row, closes the loading dialog and shows the success hint.
                case 273:
                    showReadOnly(currentHolder);
                    DialogUtils.dismissDialog();
                    DialogUtils.showUpdateSuccess(context);
                    break;
                case 274:
                    DialogUtils.dismissDialog();
                    DialogUtils.showUpdateSuccess(context);
                    // The list entry is removed before notifying, so the count the RecyclerView
                    // reads afterwards already matches.
                    reports.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the rows from the removed index onward so their listeners capture
                    // their new indices. Example: removing index 2 of 5 moves the old rows 3 and 4
                    // to 2 and 3, and the rebind gives their delete listeners i = 2 and 3.
                    notifyItemRangeChanged(position, reports.size());
                    break;
                case 275:
                    // The dialog is closed and the network hint shown. The row and its report are
                    // left as they were.
                    DialogUtils.dismissDialog();
                    DialogUtils.showNetworkHint(context);
                    break;
            }
            // Returning true marks every message as handled, including codes no branch matches.
            return true;
        }
    });
}
