/*
 * Holds the shared state for RecyclingPagerAdapter: the active view slots, the view type count and
 * the scrap piles. getScrapView removes and returns the view stored under the requested key. If
 * there is none, it takes the entry with the highest key, and it returns null for an empty pile.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.util.SparseArray;
import android.view.View;

public final class ViewRecycler {

    View[] activeViews = new View[0];
    int[] activeViewPositions = new int[0];

    int viewTypeCount;

    SparseArray<View>[] scrapViews;

    SparseArray<View> currentScrapViews;

    static View getScrapView(SparseArray<View> scrapViews, int type) {
        int size = scrapViews.size();

        if (size > 0) {
            // See if we still have a view for this position.
            for (int i = 0; i < size; i++) {
                int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);

                // Despite its name, the type parameter is compared against the keys, which are
                // page positions.
                if (fromPosition == type) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            // With no match, the last entry, which has the highest key, is removed and returned.
            // So any non-empty pile always yields a view.
            int index = size - 1;
            View r = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return r;
        } else {
            return null;
        }
    }

}
