/*
 * Wires HelpActivity's views to its fields and sends clicks on the add-feedback button to
 * onViewClicked. unbind nulls those fields, detaches the click listener and refuses a second call.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class HelpActivity_ViewBinding implements Unbinder
{
	private HelpActivity target;

	private View reportAddView;

	public HelpActivity_ViewBinding(final HelpActivity target, View source)
	{
		this.target = target;

		View view;
		target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
		target.TitleName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'TitleName'", TextView.class);
		// Looked up as a plain View because the same view both fills reportAdd and takes the click
		// listener.
		view = Utils.findRequiredView(source, R.id.report_add, "field 'reportAdd' and method 'onViewClicked'");
		target.reportAdd = Utils.castView(view, R.id.report_add, "field 'reportAdd'", Button.class);
		// Kept so unbind can remove the listener after the target's fields are cleared.
		reportAddView = view;
		// DebouncingOnClickListener drops clicks that follow right after one is handled, so a
		// quick double tap opens one report dialog.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onViewClicked();
			}
		});
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.idContent = Utils.findRequiredViewAsType(source, R.id.id_content, "field 'idContent'", FrameLayout.class);
		target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", PageNavigationView.class);
	}

	@Override
	public void unbind()
	{
		HelpActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.userIcon = null;
		target.TitleName = null;
		target.reportAdd = null;
		target.toolbar = null;
		target.idContent = null;
		target.mTab = null;

		// Otherwise the button would keep calling onViewClicked on a target whose fields are null.
		reportAddView.setOnClickListener(null);
		reportAddView = null;
	}
}
