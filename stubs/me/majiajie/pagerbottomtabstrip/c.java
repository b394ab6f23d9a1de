// Stand-in for PagerBottomTabStrip's controller: selects a tab and tells the listener.
package me.majiajie.pagerbottomtabstrip;

import me.majiajie.pagerbottomtabstrip.b.b;

public class c {
    private final PageNavigationView view;
    private b listener;

    c(PageNavigationView view) {
        this.view = view;
    }

    public void a(b listener) {
        this.listener = listener;
    }

    public void setSelect(int index) {
        view.select(index);
        if (listener != null) {
            listener.a(index);
        }
    }
}
