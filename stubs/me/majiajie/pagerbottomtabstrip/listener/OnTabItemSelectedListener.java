// Stand-in for PagerBottomTabStrip's selection listener: told the index of the tab selected.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /**
     * The library's listener also gets the old index.
     */
    void onSelected(int index);
}
