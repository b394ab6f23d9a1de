/*
 * Binds StudentActivity's view fields to the views under the given root and sends taps on userIcon
 * to onViewClicked. unbind, allowed once, nulls the fields and detaches that click listener; the
 * constructor fails if any required id is missing or has the wrong type.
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

public class StudentActivity_ViewBinding implements Unbinder {
  private StudentActivity target;

  /**
   * Kept separately so unbind can remove the click listener after the target's own field is
   * cleared.
   */
  private View userIconView;

  public StudentActivity_ViewBinding(final StudentActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    View view;
    // One lookup serves both the field and the click method; the description names both, for the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.userIcon, "field 'userIcon' and method 'onViewClicked'");
    target.userIcon = Utils.castView(view, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
    userIconView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession before
    // forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.id_content, "field 'mContent'", FrameLayout.class);
    target.mTab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'mTab'", PageNavigationView.class);
  }

  @Override
  public void unbind() {
    StudentActivity target = this.target;
    // A second unbind throws instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.navView = null;
    target.drawerLayout = null;
    target.userIcon = null;
    target.userName = null;
    target.mContent = null;
    target.mTab = null;

    // Removing the listener drops its reference to the activity held by the anonymous listener.
    userIconView.setOnClickListener(null);
    userIconView = null;
  }
}
