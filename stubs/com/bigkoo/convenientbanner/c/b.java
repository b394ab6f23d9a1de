// Stand-in for ConvenientBanner's page holder: it keeps the page's view and shows one item in it.
package com.bigkoo.convenientbanner.c;

import android.view.View;

public abstract class b<T> {
    public final View itemView;

    public b(View itemView) {
        this.itemView = itemView;
    }

    public abstract void a(T data);
}
