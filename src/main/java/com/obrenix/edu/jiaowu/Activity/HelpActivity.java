/*
 * Hosts a help page and a feedback page that a bottom tab switches between inside one content
 * frame. Both fragments get the same arguments Bundle, holding help_flag from the launching intent
 * and report_flag from the user's role. A Handler takes results from the Bmob helpers: a root
 * query can set report_flag to 0, and adding feedback either appends the new report to the
 * feedback list or shows a network hint. Leaving the feedback tab removes that fragment and makes
 * a fresh one, so each visit fetches reports again.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrenix.edu.jiaowu.Fragment.HelpFragment;
import com.obrenix.edu.jiaowu.Fragment.ReportFragment;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.database.UserDao;
import com.obrenix.edu.jiaowu.image.BmobUtils;
import com.obrenix.edu.jiaowu.image.DialogUtils;
import com.obrenix.edu.jiaowu.image.ImageUtils;
import com.obrenix.edu.jiaowu.model.Report;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class HelpActivity extends SwipeBackActivity
{

	private String logTag = "ScoresActivity";
	HelpFragment helpFragment;
	ReportFragment reportFragment;
	@BindView(R.id.userIcon)
	CircleImageView userIcon;
	@BindView(R.id.userName)
	TextView TitleName;
	@BindView(R.id.report_add)
	Button reportAdd;
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.id_content)
	FrameLayout idContent;
	@BindView(R.id.tab)
	PageNavigationView mTab;
	private UserDao preferences;
	private String account;
	private String realName;
	private Bitmap avatar;
	Bundle arguments;
	//反馈标识
	private int reportFlag = 1;
	private FragmentManager fragmentManager;
	private NavigationController tabController;
	/**
	 * A placeholder that is never added, so it differs from both pages and the first
	 * switchFragment call always goes through.
	 */
	private Fragment currentFragment = new Fragment();

	/**
	 * Hides the current page, then adds the target to id_content on its first showing or just
	 * shows it later; calling it with the page already shown does nothing. commitAllowingStateLoss
	 * lets the switch run even after state was saved, at the cost of losing it on restore.
	 */
	final void switchFragment(Fragment targetFragment) {
		if (this.currentFragment != targetFragment) {
			FragmentTransaction  transaction = fragmentManager.beginTransaction();
			transaction.hide(this.currentFragment);
			this.currentFragment = targetFragment;
			if (!targetFragment.isAdded()) {
				transaction.add(R.id.id_content, targetFragment).show(targetFragment).commitAllowingStateLoss();
			} else {
				transaction.show(targetFragment).commitAllowingStateLoss();
			}
		}
	}

	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			if (msg.what == 293)
			{
				//创建成功,刷新页面数据
				DialogUtils.dismissDialog();
				DialogUtils.showMessage(HelpActivity.this, "添加成功！");
				Bundle bundle = msg.getData();
				// The report arrives as a Parcelable under "report" and is appended straight to
				// the current reportFragment's adapter list.
				Report report = bundle.getParcelable("report");
				//刷新数据
				reportFragment.adapter.reports.add(report);
				reportFragment.adapter.notifyDataSetChanged();
			}
			else if (msg.what == 294)
			{
				//创建失败
				DialogUtils.dismissDialog();
				DialogUtils.showNetworkHint(HelpActivity.this);
			}
			else if (msg.what == 272)
			{
				//第一次创建,不为反馈
				arguments.putInt("report_flag",0);
				// A feedback page already shown holds these arguments and may not be given new ones.
				if (!reportFragment.isAdded())
				{
					reportFragment.setArguments(arguments);
				}
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ButterKnife.bind(this);

		//获取创建标识
		preferences = new UserDao(getApplicationContext());
		account = preferences.getUsername();
		realName = preferences.getRealName();
		// Teachers get report_flag 0; everyone else keeps the default 1.
		if (preferences.isTeacher())
		{
			reportFlag = 0;
		}
		TitleName.setText("帮助界面");
		avatar = ImageUtils.loadBitmap(account);
		//设置头像
		if (avatar == null)
		{
			avatar = BitmapFactory.decodeResource(getResources(), R.mipmap.image);
			userIcon.setImageResource(R.mipmap.image);
		}
		else
		{
			userIcon.setImageBitmap(avatar);
		}
		fragmentManager = getFragmentManager();

		helpFragment = new HelpFragment();
		reportFragment = new ReportFragment();
		//数据
		arguments = new Bundle();
		//1表示学生的指导, 其余为教师的指导 (学生主页以 flag 272 打开, 教师主页以 273)
		arguments.putInt("help_flag",getIntent().getIntExtra("flag",272) == 272 ? 1 : 0);
		//传递标识
		arguments.putInt("report_flag",reportFlag);
		//传递数据
		helpFragment.setArguments(arguments);
		//传递数据
		reportFragment.setArguments(arguments);
		//显示指导页面
		switchFragment(helpFragment);
		// Tab 0 is the help page and tab 1 the feedback page; onSelected receives that index.
		tabController = mTab.material()
				.addItem(R.drawable.tab_main, "指导", Color.rgb(28, 134, 238))
				.addItem(R.drawable.tab_report, "反馈", Color.rgb(123, 104, 238)).build();
		//添加一个监听
		tabController.addTabItemSelectedListener(new OnTabItemSelectedListener()
		{
			@Override
			public void onSelected(int i)
			{
				switch (i)
				{
					//当为指导页面
					case 0:
						// 更新界面: the feedback page left is removed, not kept hidden
						fragmentManager.beginTransaction().remove(reportFragment).commitAllowingStateLoss();
						// Recreating with the same arguments means the next tab-1 visit adds a new
						// fragment and fetches again, not a stale list.
						reportFragment=null;
						reportFragment = new ReportFragment();
						//还原数据
						reportFragment.setArguments(arguments);
						switchFragment(helpFragment);
						reportAdd.setVisibility(View.GONE);
						break;
					//反馈,投诉页面
					case 1:
						switchFragment(reportFragment);
						reportAdd.setVisibility(View.VISIBLE);
						DialogUtils.showLoading(HelpActivity.this);
						// The feedback fragment's own handler is passed, so the fetch result goes
						// there rather than to this activity's handler.
						BmobUtils.fetchReports(reportFragment.handler);
						break;
					default:
						break;
				}
			}
		});
		// The reply reaches handler, where the 272 case sets report_flag to 0 in the shared
		// arguments.
		BmobUtils.queryRoot(account, handler);
	}

	// 添加反馈
	@OnClick(R.id.report_add)
	public void onViewClicked()
	{
		// The dialog gets this activity's handler, so the result of adding feedback comes back as
		// the success or failure message above.
		DialogUtils.showReportDialog(this, account, realName, handler);
	}
}
