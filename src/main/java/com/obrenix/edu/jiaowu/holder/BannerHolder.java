package com.obrenix.edu.jiaowu.holder;

import android.view.View;
import android.widget.ImageView;

/**
 * One banner page, showing one drawable.
 */
public class BannerHolder extends com.bigkoo.convenientbanner.c.b<Integer> {
    public BannerHolder(View view) {
        super(view);
    }

    @Override
    public void a(Integer imageId) {
        ((ImageView) itemView).setImageResource(imageId);
    }
}
