/*
 * Binds five views of a GeneralActivity layout to its fields by id and type; unbind sets the same
 * five fields back to null, and a second unbind throws IllegalStateException.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;

public class GeneralActivity_ViewBinding implements Unbinder
{
	private GeneralActivity target;

	public GeneralActivity_ViewBinding(GeneralActivity target, View source)
	{
		this.target = target;

		// A missing id or a view of another type fails here while binding, with the quoted field
		// name in the message.
		target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
		target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
		target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
	}

	@Override
	public void unbind()
	{
		GeneralActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the fields, so the guard above catches any repeat call.
		this.target = null;

		target.userIcon = null;
		target.userName = null;
		target.toolbar = null;
		target.iv = null;
		target.tv = null;
	}
}
