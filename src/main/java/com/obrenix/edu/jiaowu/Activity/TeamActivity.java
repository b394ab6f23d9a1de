/*
 * Shows a team screen with the name label set to a fixed text, the stored user's avatar and two
 * shimmering text lines. The username comes from UserDao and keys the avatar lookup in ImageUtils;
 * when no bitmap is found, a bundled image is used instead. One Shimmer instance runs on both text
 * views from onCreate until onDestroy cancels it, if still running, before the superclass
 * teardown. Swipe-back closing comes from the parent class.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.romainpiel.shimmer.ShimmerTextView;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class TeamActivity extends SwipeBackActivity {

    @BindView(R.id.userIcon) CircleImageView userIcon;
    @BindView(R.id.userName) TextView userName;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.about_image) ImageView aboutImage;
    @BindView(R.id.school) TextView school;
    @BindView(R.id.shimmertext1) ShimmerTextView shimmertext1;
    @BindView(R.id.shimmertext2) ShimmerTextView shimmertext2;
    @BindView(R.id.version) TextView version;
    /**
     * 发光文字动画
     */
    private com.romainpiel.shimmer.Shimmer shimmerAnimator;
    /**
     * local storage
     */
    private UserDao userSession;
    /**
     * ID of user
     */
    private String userId;
    /**
     * avatar of user
     */
    private Bitmap avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just inflated.
        ButterKnife.bind(this);

        /*
         * 头像
         * 用户名
         * */
        userSession = new UserDao(getApplicationContext()); //本地存储
        userId = userSession.getUsername();
        userName.setText("开发团队");
        avatar = ImageUtils.loadBitmap(userId); //获取头像
        if (avatar == null) {
            // The field is filled with the decoded default so it is non-null on both branches,
            // while the view is set straight from the resource id.
            avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.image);
            userIcon.setImageResource(R.mipmap.image); //使用默认头像
        } else {
            userIcon.setImageBitmap(avatar);
        }

        shimmerAnimator = new com.romainpiel.shimmer.Shimmer();
        // A single animator drives both text views, so the one cancel in onDestroy stops both.
        shimmerAnimator.start(shimmertext1);
        shimmerAnimator.start(shimmertext2);
    }

    @Override
    protected void onDestroy() {
        //停止发光动画
        if (shimmerAnimator.isAnimating()) {
            shimmerAnimator.cancel();
        }
        super.onDestroy();
    }
}
