/*
 * Shows the admissions consultation page: binds views, sets the title and shows the saved user's
 * avatar, falling back to a bundled image when none loads for the account.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.ImageUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * 功能：招生咨询页面
 */

public class ConsultantActivity extends SwipeBackActivity
{
	@BindView(R.id.userIcon)
	CircleImageView userIcon;
	@BindView(R.id.userName)
	TextView userName;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	private Bitmap avatar;
	private UserDao preferences;
	private String account;
	private static String logTag = "NewsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultant);
		ButterKnife.bind(this);
		preferences = new UserDao(getApplicationContext());
		// The account name from UserDao is the key for the avatar lookup below.
		account = preferences.getUsername();
		userName.setText("招生咨询");
		avatar = ImageUtils.loadBitmap(account);
		// 设置头像
		if (avatar == null)
		{
			// The fallback is also decoded into avatar, so the field holds a bitmap whichever
			// branch runs.
			avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.image);
			userIcon.setImageResource(R.mipmap.image);
		}
		else
		{
			userIcon.setImageBitmap(avatar);
		}

	}

}
