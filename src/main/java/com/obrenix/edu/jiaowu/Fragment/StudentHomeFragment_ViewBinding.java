/*
 * Wires StudentHomeFragment's two annotated view fields. The constructor looks each id up in the
 * inflated source view and casts the view to the field's type. unbind nulls both fields and drops
 * the fragment reference. A second unbind call throws IllegalStateException, so a binding can be
 * released only once.
 */
package com.obrenix.edu.jiaowu.Fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obrenix.edu.jiaowu.R;

public class StudentHomeFragment_ViewBinding implements Unbinder {
    private StudentHomeFragment target;

    public StudentHomeFragment_ViewBinding(StudentHomeFragment target, View source) {
        this.target = target;

        target.mConvenientBanner = Utils.findRequiredViewAsType(source, R.id.convenientBanner, "field 'mConvenientBanner'", ConvenientBanner.class);
        target.mHomeChoose = Utils.findRequiredViewAsType(source, R.id.home_choose, "field 'mHomeChoose'", GridView.class);
    }

    @Override
    public void unbind() {
        StudentHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mConvenientBanner = null;
        target.mHomeChoose = null;
    }
}
