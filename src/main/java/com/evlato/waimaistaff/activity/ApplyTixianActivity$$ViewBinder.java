/*
 * Looks up each required view of the withdrawal screen in a source, casts it into the matching
 * field of an ApplyTixianActivity, and sends clicks on five of those views to the activity's
 * single onClick. The clickable views are also kept in the InnerUnbinder that bind returns, so
 * that a later unbind can remove their listeners and null every field bind set. Fields are usable
 * only after bind, and one bind allows one unbind.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

// Generated code from Butter Knife. Do not modify!
public class ApplyTixianActivity$$ViewBinder<T extends ApplyTixianActivity> implements ViewBinder<T> {
  /**
   * If a listed id is absent, findRequiredView fails, and the quoted text naming the field and
   * method ends up in the error, so the layout must hold every id used here.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The exact view instance is kept so unbind can clear its listener later without looking it up
    // again.
    unbinder.view2131558588 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, then
    // hands the view to the activity's shared onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views get a field but no listener, so the unbinder does not track them.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.view2131558837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.choose_bank, "field 'chooseBank' and method 'onClick'");
    target.chooseBank = finder.castView(view, R.id.choose_bank, "field 'chooseBank'");
    unbinder.view2131558559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onClick'");
    target.forgetPwd = finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
    unbinder.view2131558563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm_tixian, "field 'confirmTixian' and method 'onClick'");
    target.confirmTixian = finder.castView(view, R.id.confirm_tixian, "field 'confirmTixian'");
    unbinder.view2131558564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    return unbinder;
  }

  /**
   * Kept as its own method so a subclass of this binder can supply a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ApplyTixianActivity> implements Unbinder {
    private T target;

    View view2131558588;

    View view2131558837;

    View view2131558559;

    View view2131558563;

    View view2131558564;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The null check makes a second unbind throw instead of clearing twice, and target is nulled
     * only after every field has been cleared.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed and fields nulled in the same order bind set them; this relies on bind
     * having finished, since the stored views are what get their listeners cleared.
     */
    protected void unbind(T target) {
      view2131558588.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      view2131558837.setOnClickListener(null);
      target.titleRight = null;
      view2131558559.setOnClickListener(null);
      target.chooseBank = null;
      target.tixianMoney = null;
      target.password = null;
      view2131558563.setOnClickListener(null);
      target.forgetPwd = null;
      view2131558564.setOnClickListener(null);
      target.confirmTixian = null;
      target.money = null;
      target.tip = null;
    }
  }
}
