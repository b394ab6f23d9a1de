/*
 * Binds ReportFragment's recycler, card and plain view fields from source by id and nulls them on
 * unbind. A missing id or wrong type throws in the constructor, and a second unbind throws
 * IllegalStateException.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  public ReportFragment_ViewBinding(ReportFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.cardview = Utils.findRequiredViewAsType(source, R.id.cardview, "field 'cardview'", CardView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, ReportFragment's delayed Runnables hit null fields and fall into their
    // catch blocks.
    target.mRecyclerView = null;
    target.cardview = null;
    target.view = null;
  }
}
