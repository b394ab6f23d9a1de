/*
 * Holds the view bindings for VisitorActivity. Four plain views are found by id, checked against
 * their field types and stored. The four buttons are also stored in the activity and each gets a
 * click listener that forwards to onViewClicked. Each button view is kept in a field of its own so
 * unbind can remove its listener. unbind nulls the activity fields, detaches the listeners and
 * drops the activity reference; a second call throws IllegalStateException.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;

public class VisitorActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as cleared.
   */
  private VisitorActivity target;

  /**
   * Kept only so unbind can remove this button's click listener.
   */
  private View newsVisitorView;

  private View enrolVisitorView;

  private View musicVisitorView;

  private View qrcodeVisitorView;

  public VisitorActivity_ViewBinding(final VisitorActivity target, View source) {
    this.target = target;

    // Reused for each button: it is found once, stored in the activity, kept here and given its
    // listener.
    View view;
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mConvenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mConvenientBanner'", ConvenientBanner.class);
    // Looked up untyped and then cast, so the same View can be both stored and given a listener;
    // the message names the field and the method for the missing-view error.
    view = Utils.findRequiredView(source, R.id.news_visitor, "field 'newsVisitor' and method 'onViewClicked'");
    target.newsVisitor = Utils.castView(view, R.id.news_visitor, "field 'newsVisitor'", Button.class);
    newsVisitorView = view;
    // The debouncing listener ignores a click that comes before the previous one has been handled,
    // so a fast double tap does not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The listener captures the activity through the final parameter and keeps it reachable
        // until unbind removes the listener.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.enrol_visitor, "field 'enrolVisitor' and method 'onViewClicked'");
    target.enrolVisitor = Utils.castView(view, R.id.enrol_visitor, "field 'enrolVisitor'", Button.class);
    enrolVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_visitor, "field 'musicVisitor' and method 'onViewClicked'");
    target.musicVisitor = Utils.castView(view, R.id.music_visitor, "field 'musicVisitor'", Button.class);
    musicVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_visitor, "field 'qrcodeVisitor' and method 'onViewClicked'");
    target.qrcodeVisitor = Utils.castView(view, R.id.qrcode_visitor, "field 'qrcodeVisitor'", Button.class);
    qrcodeVisitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VisitorActivity target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userIcon = null;
    target.userName = null;
    target.toolbar = null;
    target.mConvenientBanner = null;
    target.newsVisitor = null;
    target.enrolVisitor = null;
    target.musicVisitor = null;
    target.qrcodeVisitor = null;

    // The listeners are removed so these views no longer hold the activity through the captured
    // target.
    newsVisitorView.setOnClickListener(null);
    newsVisitorView = null;
    enrolVisitorView.setOnClickListener(null);
    enrolVisitorView = null;
    musicVisitorView.setOnClickListener(null);
    musicVisitorView = null;
    qrcodeVisitorView.setOnClickListener(null);
    qrcodeVisitorView = null;
  }
}
