/*
 * Recycles ViewPager pages. destroyItem detaches a page and files it in a scrap SparseArray keyed
 * by its position. instantiateItem takes a scrap view back out and hands it to the subclass's
 * getView as convertView, preferring the view stored under the same position and otherwise taking
 * the last one. The recycler is built with a single view type, so currentScrapViews and
 * scrapViews[0] are the same array. notifyDataSetChanged moves active views into scrap and trims
 * the piles before telling the pager the data changed.
 */
package com.obrenix.edu.jiaowu.adapter;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycleBin;


    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * Sets up exactly one scrap pile and points both currentScrapViews and scrapViews[0] at it,
     * with viewTypeCount 1. Every later branch on viewTypeCount relies on this.
     */
    private RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycleBin = viewRecycler;
        @SuppressWarnings("unchecked")
        SparseArray<View>[] scrapViews = new SparseArray[1];
        scrapViews[0] = new SparseArray<View>();
        viewRecycler.viewTypeCount = 1;
        viewRecycler.currentScrapViews = scrapViews[0];
        viewRecycler.scrapViews = scrapViews;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        final ViewRecycler recycleBin = this.recycleBin;
        (recycleBin.viewTypeCount == 1 ? recycleBin.currentScrapViews : recycleBin.scrapViews[0]).put(position, view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Clears any accessibility delegate so a reused view does not keep the one set for its
            // previous page.
            view.setAccessibilityDelegate(null);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final ViewRecycler recycleBin = this.recycleBin;
        final View scrapView;
        if (recycleBin.viewTypeCount == 1) {
            scrapView = ViewRecycler.getScrapView(recycleBin.currentScrapViews, position);
        } else if (recycleBin.scrapViews.length <= 0) {
            scrapView = null;
        } else {
            scrapView = ViewRecycler.getScrapView(recycleBin.scrapViews[0], position);
        }

        // convertView may be null or a view from another position. The subclass must return a
        // non-null view, because it is added to the container and is also the key object for
        // isViewFromObject.
        View view = getView(position, scrapView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough here.
        return view == object;
    }

    public void notifyDataSetChanged() {
        ViewRecycler viewRecycler = this.recycleBin;
        View[] activeViews = viewRecycler.activeViews;
        int[] activePositions = viewRecycler.activeViewPositions;
        final boolean multipleScraps = viewRecycler.viewTypeCount > 1;
        SparseArray<View> scrapViews = viewRecycler.currentScrapViews;
        // Walks the slots from last to first. Each non-null view is moved to scrap under its slot
        // index i, and its slot is cleared to null and -1.
        for (int i = activeViews.length - 1; i >= 0; i--) {
            View victim = activeViews[i];
            if (victim != null) {
                int whichScrap = activePositions[i];
                activeViews[i] = null;
                activePositions[i] = -1;
                // A negative stored value means the view is not recycled. It is dropped from the
                // active arrays but not put into any pile.
                boolean putScrap = whichScrap >= 0; 
                if (putScrap) {
                    if (multipleScraps) {
                        // With several view types, the stored value selects which pile receives
                        // the view.
                        scrapViews = viewRecycler.scrapViews[whichScrap];
                    }
                    scrapViews.put(i, victim);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        // Trimming happens before super.notifyDataSetChanged, so the pager rebuilds pages against
        // piles no larger than the cap.
        pruneScrapViews();

        super.notifyDataSetChanged();
    }

    private void pruneScrapViews() {
        // The cap per pile is the length of activeViews.
        final int maxViews = this.recycleBin.activeViews.length;
        final int viewTypeCount = this.recycleBin.viewTypeCount;
        final SparseArray<View>[] scrapViews = this.recycleBin.scrapViews;
        for (int i = 0; i < viewTypeCount; ++i) {
            final SparseArray<View> scrapPile = scrapViews[i];
            int size = scrapPile.size();
            // Example: a pile of 5 with a cap of 3 gives extras 2. The loop removes the entries at
            // indices 4 and then 3, which hold the two highest keys because SparseArray keeps its
            // keys in ascending order. A negative extras skips the loop.
            final int extras = size - maxViews;
            size--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(size--));
            }
        }
    }

}
