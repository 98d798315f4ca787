/*
 * Binds the six TextView fields of a TiXianDetailItemAdapter.ViewHolder to views in a row and
 * later clears them. bind looks up each id in source through the Finder, casts the view and stores
 * it in the matching field of the target. It then returns an InnerUnbinder that holds the target.
 * Calling unbind on that object nulls the same six fields, and a second unbind throws.
 */
package com.evlato.waimaistaff.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

public class TiXianDetailItemAdapter$ViewHolder$$ViewBinder<T extends TiXianDetailItemAdapter.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so every id listed
    // here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.tixian_status, "field 'tixianStatus'");
    target.tixianStatus = finder.castView(view, R.id.tixian_status, "field 'tixianStatus'");
    view = finder.findRequiredView(source, R.id.reject_reason, "field 'rejectReason'");
    target.rejectReason = finder.castView(view, R.id.reject_reason, "field 'rejectReason'");
    view = finder.findRequiredView(source, R.id.tixian_time, "field 'tixianTime'");
    target.tixianTime = finder.castView(view, R.id.tixian_time, "field 'tixianTime'");
    view = finder.findRequiredView(source, R.id.account, "field 'account'");
    target.account = finder.castView(view, R.id.account, "field 'account'");
    view = finder.findRequiredView(source, R.id.account_info, "field 'accountInfo'");
    target.accountInfo = finder.castView(view, R.id.account_info, "field 'accountInfo'");
    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the holder only until the first unbind, so its views can be released without also
   * dropping the holder.
   */
  protected static class InnerUnbinder<T extends TiXianDetailItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so a second call is stopped here instead of
      // clearing fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.tixianStatus = null;
      target.rejectReason = null;
      target.tixianTime = null;
      target.account = null;
      target.accountInfo = null;
      target.tixianMoney = null;
    }
  }
}
