/*
 * Wires the registration screen's views into the activity's fields, and later clears them. bind
 * looks up each of the fifteen ids in source, casts each view to the field's declared type and
 * stores it on the target. It then returns an unbinder that holds that target; calling unbind on
 * it sets the same fifteen fields back to null. bind must run before the fields are read, and each
 * bind can be undone once.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.widget.GridViewForScrollView;

public class RegisterActivity$$ViewBinder<T extends com.evlato.waimaistaff.activity.RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is made first through the overridable createUnbinder, so a subclass can return
    // its own InnerUnbinder that clears extra fields as well.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each id goes through the same two steps: findRequiredView fetches the view from source,
    // using the quoted field name in its error if the id is absent, and castView narrows it to the
    // field's type under the same name.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.register_user_name, "field 'userNameEt'");
    target.userNameEt = finder.castView(view, R.id.register_user_name, "field 'userNameEt'");
    view = finder.findRequiredView(source, R.id.register_user_phone, "field 'userPhoneEt'");
    target.userPhoneEt = finder.castView(view, R.id.register_user_phone, "field 'userPhoneEt'");
    view = finder.findRequiredView(source, R.id.verification, "field 'verificationTv'");
    target.verificationTv = finder.castView(view, R.id.verification, "field 'verificationTv'");
    view = finder.findRequiredView(source, R.id.login_user_code, "field 'userCodeEt'");
    target.userCodeEt = finder.castView(view, R.id.login_user_code, "field 'userCodeEt'");
    view = finder.findRequiredView(source, R.id.login_user_pwd, "field 'userPwdEt'");
    target.userPwdEt = finder.castView(view, R.id.login_user_pwd, "field 'userPwdEt'");
    view = finder.findRequiredView(source, R.id.login_user_again_pwd, "field 'userAgainPwdEt'");
    target.userAgainPwdEt = finder.castView(view, R.id.login_user_again_pwd, "field 'userAgainPwdEt'");
    view = finder.findRequiredView(source, R.id.choose_skill, "field 'chooseSkill'");
    target.chooseSkill = finder.castView(view, R.id.choose_skill, "field 'chooseSkill'");
    view = finder.findRequiredView(source, R.id.skill_grid, "field 'skillGv'");
    target.skillGv = finder.castView(view, R.id.skill_grid, "field 'skillGv'");
    view = finder.findRequiredView(source, R.id.skill, "field 'skill'");
    target.skill = finder.castView(view, R.id.skill, "field 'skill'");
    view = finder.findRequiredView(source, R.id.check, "field 'checkCb'");
    target.checkCb = finder.castView(view, R.id.check, "field 'checkCb'");
    view = finder.findRequiredView(source, R.id.agreement, "field 'agreementTv'");
    target.agreementTv = finder.castView(view, R.id.agreement, "field 'agreementTv'");
    view = finder.findRequiredView(source, R.id.register_btn, "field 'registerBtn'");
    target.registerBtn = finder.castView(view, R.id.register_btn, "field 'registerBtn'");
    view = finder.findRequiredView(source, R.id.tv_chooseCity, "field 'tvChooseCity'");
    target.tvChooseCity = finder.castView(view, R.id.tv_chooseCity, "field 'tvChooseCity'");
    // The caller keeps this unbinder; the fields stay set until its unbind runs.
    return unbinder;
  }

  /** Creates the unbinder to use. */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.evlato.waimaistaff.activity.RegisterActivity> implements Unbinder {
    /**
     * Held only until unbind runs; null marks that the bindings were already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target null and throws, so each bind can be undone only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing means this unbinder no longer keeps the activity
      // reachable.
      target = null;
    }

    /**
     * Overridable per-target clearing step; it resets exactly the fifteen fields that bind filled.
     */
    protected void unbind(T target) {
      target.titleBack = null;
      target.titleName = null;
      target.userNameEt = null;
      target.userPhoneEt = null;
      target.verificationTv = null;
      target.userCodeEt = null;
      target.userPwdEt = null;
      target.userAgainPwdEt = null;
      target.chooseSkill = null;
      target.skillGv = null;
      target.skill = null;
      target.checkCb = null;
      target.agreementTv = null;
      target.registerBtn = null;
      target.tvChooseCity = null;
    }
  }
}
