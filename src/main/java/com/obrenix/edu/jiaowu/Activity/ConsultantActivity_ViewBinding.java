/*
 * Binds three views of ConsultantActivity's layout to its fields and nulls them on unbind, which
 * may run only once.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;

public class ConsultantActivity_ViewBinding implements Unbinder
{
	private ConsultantActivity target;

	public ConsultantActivity_ViewBinding(ConsultantActivity target, View source)
	{
		this.target = target;

		// Each lookup fails if the id is missing or the view has another type; the quoted text
		// names the field in that error.
		target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
		target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind()
	{
		ConsultantActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a second unbind hit the check above.
		this.target = null;

		target.userIcon = null;
		target.userName = null;
		target.toolbar = null;
	}
}
