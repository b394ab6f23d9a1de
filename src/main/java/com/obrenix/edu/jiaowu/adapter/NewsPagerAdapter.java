/*
 * Supplies the pages of a news pager. Each page shows one item's content as its title and a
 * picture picked at random from ten drawables, and a tap opens the item's href in ShowWebActivity.
 * Views are recycled through RecyclingPagerAdapter, with the child views held in a holder in the
 * view tag. The flag given to the constructor is passed on unchanged with every launch intent.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrenix.edu.jiaowu.Activity.ShowWebActivity;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.model.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class NewsPagerAdapter extends RecyclingPagerAdapter {
    ArrayList<NewsItem> items;
    private String TAG = "ClipPager";
    Context context;
    int flag;

    public NewsPagerAdapter(ArrayList<NewsItem> items, Context context, int flag) {
        this.items = items;
        this.context = context;
        this.flag=flag;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup paramViewGroup) {
        NewsViewHolder newsViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.news_lay_item, paramViewGroup, false);
            newsViewHolder = new NewsViewHolder();
            newsViewHolder.icon = (CircleImageView) convertView.findViewById(R.id.news_content_icon);
            newsViewHolder.title = (TextView) convertView.findViewById(R.id.news_content_title);
            newsViewHolder.container = (FrameLayout) convertView.findViewById(R.id.news_pager_contain);
            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsViewHolder) convertView.getTag();
        }
        // A new Random and icon list are made on every call, so a page's picture can change each
        // time it is rebound.
        Random random = new Random();
        CircleImageView icon = newsViewHolder.icon;
        List<Integer> iconList = new ArrayList<>();
        iconList.add(R.drawable.slight_1);
        iconList.add(R.drawable.slight_2);
        iconList.add(R.drawable.slight_3);
        iconList.add(R.drawable.slight_4);
        iconList.add(R.drawable.slight_5);
        iconList.add(R.drawable.slight_6);
        iconList.add(R.drawable.slight_7);
        iconList.add(R.drawable.slight_8);
        iconList.add(R.drawable.slight_9);
        iconList.add(R.drawable.slight_10);
        // nextInt(10) yields 0 to 9, one index for each of the ten drawables just added.
        icon.setImageResource(iconList.get(random.nextInt(10)));
        newsViewHolder.title.setText(items.get(position).content);
        newsViewHolder.title.setTextSize(15f);
        // The listener is replaced on every bind, so a recycled container opens the item at its
        // new position rather than the one it showed before.
        newsViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, ShowWebActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity,
                // such as an application context.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in.putExtra("WebUrl",items.get(position).href);
                in.putExtra("flag",flag);
                context.startActivity(in);
            }
        });
        return convertView;
    }

   final class NewsViewHolder {
        CircleImageView icon;
        TextView title;
       FrameLayout container;
    }
}
