/*
 * Binds notice items into a RecyclerView as cards showing the content, the time and a decorative
 * icon. A null list stands for no data: the adapter reports one row, inflated from the empty-state
 * layout, and binding does nothing for it. The public listener, when set before binding, receives
 * the clicked row's adapter position through onValueChanged. Icons come from
 * PageResources.getTitleImages and are chosen by row position modulo the number of images.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.PageResources;
import com.obrenix.edu.jiaowu.callback.ValueListener;
import com.obrenix.edu.jiaowu.holder.NotificationViewHolder;
import com.obrenix.edu.jiaowu.model.NewsItem;

import java.util.ArrayList;

public final class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Has to be assigned before rows are bound, because rows bound while it is null get no click
     * handler.
     */
    public ValueListener listener;
    private ArrayList<NewsItem> items;
    private Context context;
    private CardView card;
    /**
     * Overwritten by every new row; onBindViewHolder looks up the icon of its own row instead of
     * reading this field.
     */
    private ImageView newIcon;

    public NoticeAdapter(ArrayList<NewsItem> items, Context context) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 1 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view;
        if (items == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_empty, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.notifi_list_item, viewGroup, false);
            card = (CardView) view.findViewById(R.id.notifi_msg_card);
            card.setBackgroundColor(Color.WHITE);
            newIcon = (ImageView) view.findViewById(R.id.new_icon);
        }
        return NotificationViewHolder.create(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        if (items != null) {
            final NewsItem item = items.get(position);
            holder.contentText.setText(item.content);
            holder.timeText.setText(item.time);
            if (listener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the value of viewHolder.getAdapterPosition() at click time, not the position
                        // captured at bind.
                        final int position = viewHolder.getAdapterPosition();
                        listener.onValueChanged(position);
                    }
                });
            }
            // icon of the row being bound
            ImageView newIcon = (ImageView) viewHolder.itemView.findViewById(R.id.new_icon);
            Integer[] newsIcons = PageResources.getTitleImages().toArray(new Integer[0]);
            // With six images, position 7 gives 7 % 6 = 1 and shows the second image, so rows
            // cycle through the images in order.
            if (position % newsIcons.length == 0) {
                newIcon.setImageResource(newsIcons[0]);
            } else if (position % newsIcons.length == 1) {
                newIcon.setImageResource(newsIcons[1]);
            } else if (position % newsIcons.length == 2) {
                newIcon.setImageResource(newsIcons[2]);
            } else if (position % newsIcons.length == 3) {
                newIcon.setImageResource(newsIcons[3]);
            } else if (position % newsIcons.length == 4) {
                newIcon.setImageResource(newsIcons[4]);
            } else if (position % newsIcons.length == 5) {
                newIcon.setImageResource(newsIcons[5]);
            }
        }
    }
}
