/*
 * Adapts a list of maps to list rows, where each map supplies an image resource under "image" and
 * text under "title" and "info". Rows are recycled through a holder kept in the view tag, and both
 * text views are set to 25sp on every bind. The LayoutInflater is taken once from the context when
 * the adapter is constructed.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.R;

import java.util.List;
import java.util.Map;

public final class ScenicAdapter extends BaseAdapter {
    /**
     * 变量
     * <p>
     * context：上下文
     * items：数据
     * inflater：LayoutInflater
     */

    private Context context;
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;

    /**
     * 方法：ScenicAdapter的唯一构造器
     */

    public ScenicAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ScenicViewHolder holder = null;
        if (convertView == null) {
            holder = new ScenicViewHolder();
            // Inflated with a null parent, so the root's layout size attributes are not applied
            // and the list gives the row default layout params.
            convertView = inflater.inflate(R.layout.scenicfagment_listview, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image1111);
            holder.title = (TextView) convertView.findViewById(R.id.title1111);
            holder.info = (TextView) convertView.findViewById(R.id.info1111);
            convertView.setTag(holder);
        } else {
            holder = (ScenicViewHolder) convertView.getTag();
        }
        // Each map has to hold an Integer under "image" and Strings under "title" and "info"; a
        // missing "image" entry makes the unboxing throw NullPointerException.
        holder.image.setBackgroundResource((Integer) items.get(position).get("image"));
        holder.title.setText((String) items.get(position).get("title"));
        // Sizes are set in scaled pixels, so the user's font-size setting also applies to them.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        holder.info.setText((String) items.get(position).get("info"));
        holder.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);

        return convertView;
    }

    public final class ScenicViewHolder {
        /**
         * ScenicAdapter的内部类：ScenicViewHolder，清单界面item的holder模式
         * <p>
         * image:界面item缩略图的ImageView
         * title：界面item标题的TextView
         * info：界面item简介的TextView
         */
        public ImageView image;
        public TextView title;
        public TextView info;
    }
}
