/*
 * Shows news or admissions items as scaled pages of a pager, with the signed-in user's avatar in
 * the toolbar. The "flag" extra, defaulting to 1, picks the title. That flag is also passed to
 * NewsPagerAdapter together with the items from the "new" extra. ButterKnife fills the annotated
 * fields during bind, so nothing may touch them before that call.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.Views.ClipViewPager;
import com.obrenix.edu.jiaowu.Views.ScalePageTransformer;
import com.obrenix.edu.jiaowu.adapter.NewsPagerAdapter;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.obrenix.edu.jiaowu.model.NewsItem;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Pages the news items of extra "new"; a tap on a page opens its link with the list's "flag"
 * (1 news, 5 admissions).
 */
public class NewsActivity extends SwipeBackActivity {
    @BindView(R.id.userIcon)
    CircleImageView userIcon;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ClipViewPager viewpager;
    @BindView(R.id.page_container)
    RelativeLayout pageContainer;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);
        // Any value other than 5 gets the news title.
        int flag = getIntent().getIntExtra("flag", 1);
        userName.setText(flag == 5 ? "招生信息" : "星河要闻");
        UserDao users = new UserDao(getApplicationContext());
        // The user name serves only as the avatar key, and the DAO is closed right after reading
        // it.
        Bitmap avatar = ImageUtils.loadBitmap(users.getUsername());
        users.close();
        if (avatar == null) {
            userIcon.setImageResource(R.mipmap.image);
        } else {
            userIcon.setImageBitmap(avatar);
        }
        ArrayList<NewsItem> items = (ArrayList<NewsItem>) getIntent().getSerializableExtra("new");
        viewpager.setPageTransformer(true, new ScalePageTransformer());
        // Keeps up to three pages on each side alive, so the neighbours visible beside the current
        // page are already built.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new NewsPagerAdapter(items, this, flag));
        // Touches beside the narrow pager still turn its pages.
        pageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns the pager's own answer, so the container consumes only the touches the
                // pager handled.
                return viewpager.dispatchTouchEvent(event);
            }
        });
    }
}
