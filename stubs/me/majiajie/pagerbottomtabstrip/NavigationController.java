// Stand-in for PagerBottomTabStrip's controller: selects a tab and tells the listener.
package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

/**
 * Keeps only the last listener added, unlike the library's list of them.
 */
public class NavigationController {
    private final PageNavigationView view;
    private OnTabItemSelectedListener listener;

    NavigationController(PageNavigationView view) {
        this.view = view;
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelect(int index) {
        view.select(index);
        if (listener != null) {
            listener.onSelected(index);
        }
    }
}
