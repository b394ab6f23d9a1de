/*
 * Holds the view bindings for TeamActivity. The constructor finds each view by id in the source
 * view, checks it against the field's type and stores it in the matching activity field. unbind
 * clears those fields and drops the activity reference, and it can succeed only once.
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
import com.romainpiel.shimmer.ShimmerTextView;

public class TeamActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the bindings were already cleared.
   */
  private TeamActivity target;

  public TeamActivity_ViewBinding(TeamActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a CircleImageView; the quoted text names the
    // field in that error.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.aboutImage = Utils.findRequiredViewAsType(source, R.id.about_image, "field 'aboutImage'", ImageView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", TextView.class);
    target.shimmertext1 = Utils.findRequiredViewAsType(source, R.id.shimmertext1, "field 'shimmertext1'", ShimmerTextView.class);
    target.shimmertext2 = Utils.findRequiredViewAsType(source, R.id.shimmertext2, "field 'shimmertext2'", ShimmerTextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamActivity target = this.target;
    // Taking the local copy first and nulling the field next makes any second unbind throw instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.toolbar = null;
    target.aboutImage = null;
    target.school = null;
    target.shimmertext1 = null;
    target.shimmertext2 = null;
    target.version = null;
  }
}
