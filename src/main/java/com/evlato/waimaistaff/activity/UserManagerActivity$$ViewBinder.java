/*
 * Connects a UserManagerActivity to its layout views and later disconnects it. bind looks up each
 * view by ID in source, casts it to the field's type and stores it on the target. For the eight
 * clickable IDs it also records the view in an InnerUnbinder and attaches a debouncing listener
 * that forwards to target.onClick. The InnerUnbinder that bind returns undoes this: its unbind
 * clears those listeners and nulls every bound field, and it can be called only once.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

/**
 * T can be UserManagerActivity or a subclass, and it gives direct access to the activity's
 * package-private view fields.
 */
public class UserManagerActivity$$ViewBinder<T extends com.evlato.waimaistaff.activity.UserManagerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it as soon as
    // its listener is set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout in source has no such ID, and the description string
    // names the field and method in that error. So every ID below must exist in the inflated
    // layout.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // castView checks that the found view fits the declared field type before it is assigned to
    // the target.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept on the unbinder so its listener can still be removed after target.titleBack has been
    // nulled.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has processed the one
    // just handled, so a fast double tap opens one screen. doClick passes the clicked view so the
    // single onClick can branch on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_title_layout, "field 'userTitleLayout' and method 'onClick'");
    target.userTitleLayout = finder.castView(view, R.id.user_title_layout, "field 'userTitleLayout'");
    unbinder.userTitleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = finder.castView(view, R.id.sex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.set_sex, "field 'setSex' and method 'onClick'");
    target.setSex = finder.castView(view, R.id.set_sex, "field 'setSex'");
    unbinder.setSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.identity_status, "field 'identityStatus'");
    target.identityStatus = finder.castView(view, R.id.identity_status, "field 'identityStatus'");
    view = finder.findRequiredView(source, R.id.set_identity, "field 'setIdentity' and method 'onClick'");
    target.setIdentity = finder.castView(view, R.id.set_identity, "field 'setIdentity'");
    unbinder.setIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bank_status, "field 'bankStatus'");
    target.bankStatus = finder.castView(view, R.id.bank_status, "field 'bankStatus'");
    view = finder.findRequiredView(source, R.id.set_bank, "field 'setBank' and method 'onClick'");
    target.setBank = finder.castView(view, R.id.set_bank, "field 'setBank'");
    unbinder.setBankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.skill_count, "field 'skillCount'");
    target.skillCount = finder.castView(view, R.id.skill_count, "field 'skillCount'");
    view = finder.findRequiredView(source, R.id.update_skill, "field 'updateSkill' and method 'onClick'");
    target.updateSkill = finder.castView(view, R.id.update_skill, "field 'updateSkill'");
    unbinder.updateSkillView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.update_pwd, "field 'updatePwd' and method 'onClick'");
    target.updatePwd = finder.castView(view, R.id.update_pwd, "field 'updatePwd'");
    unbinder.updatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress_wheel, "field 'progress'");
    view = finder.findRequiredView(source, R.id.skill_type, "field 'skillType'");
    target.skillType = finder.castView(view, R.id.skill_type, "field 'skillType'");
    view = finder.findRequiredView(source, R.id.tv_groupInfo, "field 'tvGroupInfo'");
    target.tvGroupInfo = finder.castView(view, R.id.tv_groupInfo, "field 'tvGroupInfo'");
    // update_intro is bound for clicks only and the activity has no field for it, so this unbinder
    // reference is the only handle kept for clearing its listener.
    view = finder.findRequiredView(source, R.id.update_intro, "method 'onClick'");
    unbinder.updateIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must hold this unbinder to release the bindings later.
    return unbinder;
  }

  /**
   * A subclass binder can override this to return its own InnerUnbinder subclass that clears extra
   * bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target plus every view that received a click listener, so that unbinding can reach
   * views that have no field on the activity.
   */
  protected static class InnerUnbinder<T extends com.evlato.waimaistaff.activity.UserManagerActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View userTitleLayoutView;

    View setSexView;

    View setIdentityView;

    View setBankView;

    View updateSkillView;

    View updatePwdView;

    View updateIntroView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call finds target already null and throws, so each unbinder can be released
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared after the work so that unbind's null check can detect a repeated call.
      target = null;
    }

    /**
     * Removes every listener set in bind and nulls every activity field bind assigned. The view
     * references held on this unbinder itself are left as they are.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.head = null;
      target.userName = null;
      target.userPhone = null;
      userTitleLayoutView.setOnClickListener(null);
      target.userTitleLayout = null;
      target.sex = null;
      setSexView.setOnClickListener(null);
      target.setSex = null;
      target.identityStatus = null;
      setIdentityView.setOnClickListener(null);
      target.setIdentity = null;
      target.bankStatus = null;
      setBankView.setOnClickListener(null);
      target.setBank = null;
      target.skillCount = null;
      updateSkillView.setOnClickListener(null);
      target.updateSkill = null;
      updatePwdView.setOnClickListener(null);
      target.updatePwd = null;
      target.progress = null;
      target.skillType = null;
      target.tvGroupInfo = null;
      updateIntroView.setOnClickListener(null);
    }
  }
}
