// Stand-in for the PagerBottomTabStrip library (not served by any registry reached here), written
// from the app's calls: a bottom strip with one tab (icon and title) per addItem(icon, title,
// colour); a tap or setSelect selects the tab, colours it and tells the listener.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PageNavigationView extends LinearLayout {
    private final List<int[]> tabs = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /** The builder's mode, kept for select. */
    private int mode;
    private NavigationController controller;

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    public class MaterialBuilder {
        /** With bit 2 set the selected tab's colour fills the strip, else it colours the tab. */
        public int mode;

        public MaterialBuilder addItem(int icon, String title, int color) {
            // Tabs live on the view, so a second material() build keeps the earlier ones, where
            // the library's builder starts empty.
            tabs.add(new int[]{icon, color});
            titles.add(title);
            return this;
        }

        /** A step the app takes before it sets the mode; the stand-in has nothing to do for it. */
        public MaterialBuilder b() {
            return this;
        }

        public NavigationController build() {
            PageNavigationView.this.mode = mode;
            controller = new NavigationController(PageNavigationView.this);
            removeAllViews();
            for (int i = 0; i < tabs.size(); i++) {
                final int index = i;
                LinearLayout tab = new LinearLayout(getContext());
                tab.setOrientation(VERTICAL);
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(0, 8, 0, 8);
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(tabs.get(i)[0]);
                int size = (int) (24 * getResources().getDisplayMetrics().density);
                tab.addView(icon, new LayoutParams(size, size));
                TextView title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setText(titles.get(i));
                tab.addView(title);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.setSelect(index);
                    }
                });
                addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            select(0);
            return controller;
        }
    }

    void select(int index) {
        int selectedColor = tabs.get(index)[1];
        setBackgroundColor((mode & 2) != 0 ? selectedColor : Color.WHITE);
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            boolean selected = i == index;
            int color = (mode & 2) != 0 ? (selected ? Color.WHITE : 0xCCFFFFFF) : (selected ? tabs.get(i)[1] : Color.GRAY);
            ((ImageView) tab.getChildAt(0)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            ((TextView) tab.getChildAt(1)).setTextColor(color);
            tab.setSelected(selected);
        }
    }
}
