/*
 * Wires ShowWebActivity's view fields to the views found under the given root, and clears them
 * again in unbind. The constructor fails straight away if any of the five required ids is missing
 * or has the wrong type.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;

public class ShowWebActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs. A null here marks the bindings as already cleared.
   */
  private ShowWebActivity target;

  public ShowWebActivity_ViewBinding(ShowWebActivity target, View source) {
    // Stored before the lookups so that unbind can later reach the same activity.
    this.target = target;

    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ShowWebActivity target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.toolbar = null;
    target.webview = null;
    target.progressBar = null;
  }
}
