/*
 * Wires the password screen's views into the activity's fields and clears them again. bind looks
 * up each required view in source by id, casts it to the field's type and stores it on the target.
 * It then returns an InnerUnbinder that holds the target; calling unbind on that object sets the
 * same nine fields back to null. bind needs the layout that holds these ids to be in place
 * already, and unbind works only once.
 */
package com.evlato.waimaistaff.activity;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

public class UpdatePasswordActivity$$ViewBinder<T extends com.evlato.waimaistaff.activity.UpdatePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup so it can be returned once every field is set.
    // createUnbinder is protected, so a subclass can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails at once if the id is missing from source, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.update_user_phone, "field 'updateUserPhone'");
    target.updateUserPhone = finder.castView(view, R.id.update_user_phone, "field 'updateUserPhone'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verification'");
    target.verification = finder.castView(view, R.id.verification, "field 'verification'");
    view = finder.findRequiredView(source, R.id.update_user_code, "field 'updateUserCode'");
    target.updateUserCode = finder.castView(view, R.id.update_user_code, "field 'updateUserCode'");
    view = finder.findRequiredView(source, R.id.update_user_pwd, "field 'updateUserPwd'");
    target.updateUserPwd = finder.castView(view, R.id.update_user_pwd, "field 'updateUserPwd'");
    view = finder.findRequiredView(source, R.id.update_user_again_pwd, "field 'updateUserAgainPwd'");
    target.updateUserAgainPwd = finder.castView(view, R.id.update_user_again_pwd, "field 'updateUserAgainPwd'");
    view = finder.findRequiredView(source, R.id.update_btn, "field 'updateBtn'");
    target.updateBtn = finder.castView(view, R.id.update_btn, "field 'updateBtn'");
    view = finder.findRequiredView(source, R.id.snackbar_content, "field 'snackbarContent'");
    target.snackbarContent = finder.castView(view, R.id.snackbar_content, "field 'snackbarContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.evlato.waimaistaff.activity.UpdatePasswordActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only field references are cleared here, because this binder attaches no listeners that would
     * need removing.
     */
    protected void unbind(T target) {
      target.titleBack = null;
      target.titleName = null;
      target.updateUserPhone = null;
      target.verification = null;
      target.updateUserCode = null;
      target.updateUserPwd = null;
      target.updateUserAgainPwd = null;
      target.updateBtn = null;
      target.snackbarContent = null;
    }
  }
}
