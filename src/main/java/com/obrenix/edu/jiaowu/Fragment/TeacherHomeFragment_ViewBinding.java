/*
 * Wires TeacherHomeFragment's banner and grid fields. The constructor finds each id in the
 * inflated source view and casts it to the field's type. unbind nulls both fields and drops the
 * fragment reference. Calling unbind a second time throws IllegalStateException, so each binding
 * is released only once.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obrenix.edu.jiaowu.R;

public class TeacherHomeFragment_ViewBinding implements Unbinder {
    private TeacherHomeFragment target;

    public TeacherHomeFragment_ViewBinding(TeacherHomeFragment target, View source) {
        this.target = target;

        target.mConvenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mConvenientBanner'", ConvenientBanner.class);
        target.mHomeChoose = Utils.findRequiredViewAsType(source, R.id.home_choose, "field 'mHomeChoose'", GridView.class);
    }

    @Override
    public void unbind() {
        TeacherHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConvenientBanner = null;
        target.mHomeChoose = null;
    }
}
