/*
 * Binds six view fields of a ScheduleActivity to views found by id, and routes clicks on the
 * choose_week view to the activity's onViewClicked. unbind nulls the fields, removes that click
 * listener and drops the target, so it can run only once.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenix.edu.jiaowu.R;
import com.obrenix.edu.jiaowu.Views.CircleImageView;
import com.obrenix.edu.jiaowu.Views.TimetableView;

public class ScheduleActivity_ViewBinding implements Unbinder {
    private ScheduleActivity target;

    /**
     * The view is kept so that unbind can detach the click listener it was given.
     */
    private View chooseWeekView;

    public ScheduleActivity_ViewBinding(ScheduleActivity target, View source) {
        this.target = target;

        target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", CircleImageView.class);
        target.weektext = Utils.findRequiredViewAsType(source, R.id.weektextview, "field 'weektext'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler: the raw view is kept in view,
        // then cast for the LinearLayout field, so a missing id or wrong type fails here.
        target.chooseWeek = Utils.castView(view = Utils.findRequiredView(source, R.id.choose_week, "field 'chooseWeek' and method 'onViewClicked'"), R.id.choose_week, "field 'chooseWeek'", LinearLayout.class);
        chooseWeekView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so the dialog is
        // not opened twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked();
            }
        });
        target.termSpinner = Utils.findRequiredViewAsType(source, R.id.term_spinner, "field 'termSpinner'", Spinner.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.timetableview = Utils.findRequiredViewAsType(source, R.id.timetableview, "field 'timetableview'", TimetableView.class);
    }

    @Override
    public void unbind() {
        ScheduleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
        target.weektext = null;
        target.chooseWeek = null;
        target.termSpinner = null;
        target.toolbar = null;
        target.timetableview = null;

        // Removing the listener ends its reference to the target, which was captured when the
        // listener was created.
        chooseWeekView.setOnClickListener(null);
        chooseWeekView = null;
    }
}
