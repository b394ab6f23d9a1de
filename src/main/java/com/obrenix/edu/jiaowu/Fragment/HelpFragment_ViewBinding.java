/*
 * Connects HelpFragment's annotated fields to views inside an inflated layout and later
 * disconnects them. The constructor, reached through ButterKnife.bind, looks up each id in source
 * and assigns the view to the matching field on target. unbind releases target and nulls the same
 * nineteen fields, after which this object cannot be used again.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;

public class HelpFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and also serves as the marker that detects a repeated
   * unbind.
   */
  private HelpFragment target;

  public HelpFragment_ViewBinding(HelpFragment target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException quoting "field 'divider1'" if the id is absent
    // from source, so a layout lacking any listed id fails during binding.
    target.divider1 = Utils.findRequiredView(source, R.id.divider1, "field 'divider1'");
    // findRequiredViewAsType also casts the view; a view of another class under R.id.tv1 fails
    // here with the field description instead of as a ClassCastException later.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.imageview1 = Utils.findRequiredViewAsType(source, R.id.imageview1, "field 'imageview1'", ImageView.class);
    target.help1 = Utils.findRequiredViewAsType(source, R.id.help1, "field 'help1'", LinearLayout.class);
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.imageview2 = Utils.findRequiredViewAsType(source, R.id.imageview2, "field 'imageview2'", ImageView.class);
    target.imageview3 = Utils.findRequiredViewAsType(source, R.id.imageview3, "field 'imageview3'", ImageView.class);
    target.help2 = Utils.findRequiredViewAsType(source, R.id.help2, "field 'help2'", LinearLayout.class);
    target.divider3 = Utils.findRequiredView(source, R.id.divider3, "field 'divider3'");
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.imageview4 = Utils.findRequiredViewAsType(source, R.id.imageview4, "field 'imageview4'", ImageView.class);
    target.imageview5 = Utils.findRequiredViewAsType(source, R.id.imageview5, "field 'imageview5'", ImageView.class);
    target.help3 = Utils.findRequiredViewAsType(source, R.id.help3, "field 'help3'", LinearLayout.class);
    target.divider4 = Utils.findRequiredView(source, R.id.divider4, "field 'divider4'");
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.imageview6 = Utils.findRequiredViewAsType(source, R.id.imageview6, "field 'imageview6'", ImageView.class);
    target.imageview7 = Utils.findRequiredViewAsType(source, R.id.imageview7, "field 'imageview7'", ImageView.class);
    target.help4 = Utils.findRequiredViewAsType(source, R.id.help4, "field 'help4'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HelpFragment target = this.target;
    // Checking and then clearing target makes unbind single-use: the first call proceeds and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is nulled here, so a new binding has to be added to
    // both lists.
    target.divider1 = null;
    target.tv1 = null;
    target.imageview1 = null;
    target.help1 = null;
    target.divider2 = null;
    target.tv2 = null;
    target.imageview2 = null;
    target.imageview3 = null;
    target.help2 = null;
    target.divider3 = null;
    target.tv3 = null;
    target.imageview4 = null;
    target.imageview5 = null;
    target.help3 = null;
    target.divider4 = null;
    target.tv4 = null;
    target.imageview6 = null;
    target.imageview7 = null;
    target.help4 = null;
  }
}
