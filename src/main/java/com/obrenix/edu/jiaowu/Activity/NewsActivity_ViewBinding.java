/*
 * Binds five view fields of a NewsActivity to views looked up by id in a source view, and clears
 * them again on unbind. The constructor fills the fields. unbind nulls them and drops the stored
 * target, so a second unbind call throws IllegalStateException.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.Views.ClipViewPager;

public class NewsActivity_ViewBinding implements Unbinder {
    private NewsActivity target;

    public NewsActivity_ViewBinding(NewsActivity target, View source) {
        this.target = target;

        // If an id is absent from the source view, the lookup throws, and the quoted description
        // names the field in the message.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ClipViewPager.class);
        target.pageContainer = Utils.findRequiredViewAsType(source, R.id.page_container, "field 'pageContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NewsActivity target = this.target;
        // The target is read into a local and the field is nulled first, which makes the binding
        // single-use: a repeated call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
        target.userName = null;
        target.toolbar = null;
        target.viewpager = null;
        target.pageContainer = null;
    }
}
