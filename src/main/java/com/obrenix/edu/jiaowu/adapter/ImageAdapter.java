/*
 * Shows a list of drawable resources in a RecyclerView, one image per row inflated from the
 * item_fengguang layout. The id list given to the constructor is held by reference, so its current
 * size drives getItemCount and each bound row reads its id by adapter position.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.holder.ImageViewHolder;

import java.util.List;

public final class ImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Integer> imageIds;


    public ImageAdapter(Context context, List<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds;

    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_fengguang, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder)  holder;
        // The entry is unboxed and passed straight to setImageResource, so every element must be a
        // valid drawable resource id and must not be null.
        int id = imageIds.get(position);
        imageHolder.imageView.setImageResource(id);
    }
}
