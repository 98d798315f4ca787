/*
 * Finds the six views of a DialogActivity layout by resource id, casts each to its field type,
 * assigns it, and returns an unbinder that nulls those fields again. No click listeners are
 * attached, so unbinding only clears fields. Every lookup is required, so a layout lacking any of
 * these ids makes bind fail with the quoted field description.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

public class DialogActivity$$ViewBinder<T extends DialogActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tip_title, "field 'tipTitle'");
    target.tipTitle = finder.castView(view, R.id.tip_title, "field 'tipTitle'");
    view = finder.findRequiredView(source, R.id.ll_tip_title, "field 'llTipTitle'");
    target.llTipTitle = finder.castView(view, R.id.ll_tip_title, "field 'llTipTitle'");
    view = finder.findRequiredView(source, R.id.tip_message, "field 'tipMessage'");
    target.tipMessage = finder.castView(view, R.id.tip_message, "field 'tipMessage'");
    view = finder.findRequiredView(source, R.id.ll_tip_message, "field 'llTipMessage'");
    target.llTipMessage = finder.castView(view, R.id.ll_tip_message, "field 'llTipMessage'");
    view = finder.findRequiredView(source, R.id.tip_negative, "field 'tipNegative'");
    target.tipNegative = finder.castView(view, R.id.tip_negative, "field 'tipNegative'");
    view = finder.findRequiredView(source, R.id.tip_positive, "field 'tipPositive'");
    target.tipPositive = finder.castView(view, R.id.tip_positive, "field 'tipPositive'");
    return unbinder;
  }

  /**
   * Being protected and non-static, it can be overridden to return a subclass of InnerUnbinder
   * that clears additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends DialogActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind nulls target, so any later call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the activity's references are cleared; the views themselves are left as they are.
     */
    protected void unbind(T target) {
      target.tipTitle = null;
      target.llTipTitle = null;
      target.tipMessage = null;
      target.llTipMessage = null;
      target.tipNegative = null;
      target.tipPositive = null;
    }
  }
}
