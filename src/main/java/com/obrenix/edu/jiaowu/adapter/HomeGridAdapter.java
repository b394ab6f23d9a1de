/*
 * Supplies the cells of a home grid, pairing each icon resource with the label at the same
 * position. The icon list sets the count, so labels needs at least as many entries as icons. Views
 * are recycled through a holder stored in the view tag, and the cells alternate between two
 * background selectors by position.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;

import java.util.List;

public final class HomeGridAdapter extends BaseAdapter {
    private static String TAG = "MainHomeAdapter";
    private List<Integer> icons;
    private List<String> labels;
    private Context context;

    public HomeGridAdapter(List<Integer> icons, List<String> labels, Context context) {
        this.icons = icons;
        this.labels = labels;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return icons.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the icon resource id, not the label.
        return icons.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup paramViewGroup) {
        MainHomeViewHolder mainHomeViewHolder;
        // A new cell is inflated and its child views are looked up once; a recycled cell reuses
        // the holder kept in its tag, which relies on every convertView coming from this adapter.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_lay_item, paramViewGroup, false);

            mainHomeViewHolder = new MainHomeViewHolder();
            mainHomeViewHolder.icon = (ImageView) convertView.findViewById(R.id.show_item_icon);
            mainHomeViewHolder.title = (TextView) convertView.findViewById(R.id.show_item_title);
            mainHomeViewHolder.container = (LinearLayout) convertView.findViewById(R.id.home_item);
            convertView.setTag(mainHomeViewHolder);

        } else {
            mainHomeViewHolder = (MainHomeViewHolder) convertView.getTag();
        }
        mainHomeViewHolder.icon.setImageResource(this.icons.get(position));
        mainHomeViewHolder.title.setText(this.labels.get(position));
        // Even positions get one selector and odd positions the other, so positions 0, 2 and 4
        // share a background while 1 and 3 share the second.
        if (position % 2 == 0)
            mainHomeViewHolder.container.setBackgroundResource(R.drawable.selecter_android);
        else
            mainHomeViewHolder.container.setBackgroundResource(R.drawable.selector_java);
        return convertView;
    }

    final class MainHomeViewHolder {
        ImageView icon;
        TextView title;
        LinearLayout container;
    }
}
