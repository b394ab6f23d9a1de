/*
 * Binds TeacherActivity's annotated fields to views found under the given root, and forwards
 * clicks on the user icon to onViewClicked through a debouncing listener. Each required lookup
 * throws, naming the field, when the view is missing or has another type. unbind clears every
 * field set here, removes the click listener and may run only once.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;

import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class TeacherActivity_ViewBinding implements Unbinder {
    private TeacherActivity target;
    private View userIconView;

    public TeacherActivity_ViewBinding(final TeacherActivity target, View source) {
        this.target = target;
        View view = source;

        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.navView = Utils.findRequiredViewAsType(view, R.id.nav_view, "field 'navView'", NavigationView.class);
        target.drawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // The icon is looked up once and kept in userIconView so unbind can detach its listener;
        // castView then checks it is a CircleImageView.
        View iconView = Utils.findRequiredView(view, R.id.userIcon, "field 'userIcon' and method 'onViewClicked'");
        target.userIcon = Utils.castView(iconView, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
        userIconView = iconView;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a burst of taps
        // opens the drawer only once.
        iconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        target.userName = Utils.findRequiredViewAsType(view, R.id.userName, "field 'userName'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(view, R.id.id_content, "field 'mContent'", FrameLayout.class);
        target.mTab = Utils.findRequiredViewAsType(view, R.id.tab, "field 'mTab'", PageNavigationView.class);
    }

    @Override
    public void unbind() {
        TeacherActivity target = this.target;
        // target is cleared on the first call, so a second unbind finds it null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.toolbar = null;
            target.navView = null;
            target.drawerLayout = null;
            target.userIcon = null;
            target.userName = null;
            target.mContent = null;
            target.mTab = null;
            this.userIconView.setOnClickListener(null);
            this.userIconView = null;
        }
    }
}
