/*
 * Looks up R.id.list_scenic in source as a ListView and stores it in ScenicFragment.listScenic;
 * unbind nulls it once, and a second unbind throws IllegalStateException because target is already
 * cleared.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;

public class ScenicFragment_ViewBinding implements Unbinder {
  private ScenicFragment target;

  public ScenicFragment_ViewBinding(ScenicFragment target, View source) {
    this.target = target;

    target.listScenic = Utils.findRequiredViewAsType(source, R.id.list_scenic, "field 'listScenic'", ListView.class);
  }

  @Override
  public void unbind() {
    ScenicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listScenic = null;
  }
}
