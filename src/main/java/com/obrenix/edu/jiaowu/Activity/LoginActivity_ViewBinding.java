/*
 * Fills LoginActivity's five view fields by looking up each id under the given root view and
 * casting it to the widget type the field declares. unbind() sets the same fields back to null and
 * can run only once per binding.
 */
package com.obrenix.edu.jiaowu.Activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.processbutton.iml.ActionProcessButton;
import com.obrenix.edu.jiaowu.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.mEditUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'mEditUsername'", AutoCompleteTextView.class);
    target.mEditPassword = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'mEditPassword'", EditText.class);
    target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", ActionProcessButton.class);
    target.mForgetPwd = Utils.findRequiredViewAsType(source, R.id.forgetPwd, "field 'mForgetPwd'", TextView.class);
    target.mVisiror = Utils.findRequiredViewAsType(source, R.id.visiror, "field 'mVisiror'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the next line drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditUsername = null;
    target.mEditPassword = null;
    target.mLogin = null;
    target.mForgetPwd = null;
    target.mVisiror = null;
  }
}
