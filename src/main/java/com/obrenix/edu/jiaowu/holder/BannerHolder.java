/*
 * Banner page holder for ConvenientBanner. The page view itself must be an ImageView, and each
 * update sets the given drawable id on it.
 */
package com.obrenix.edu.jiaowu.holder;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;

/**
 * One banner page, showing one drawable.
 */
public class BannerHolder extends Holder<Integer> {
    public BannerHolder(View view) {
        super(view);
    }

    @Override
    public void updateUI(Integer imageId) {
        ((ImageView) itemView).setImageResource(imageId);
    }
}
