/*
 * Fills WeekMeetingFragment's imageView from the source view when constructed, failing if the
 * layout lacks the image id. unbind clears the field again; because the target reference is
 * dropped on the first unbind, a second call throws.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;

/**
 * Binds WeekMeetingFragment's picture view.
 */
public class WeekMeetingFragment_ViewBinding implements Unbinder {
  private WeekMeetingFragment target;

  public WeekMeetingFragment_ViewBinding(WeekMeetingFragment target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeekMeetingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
