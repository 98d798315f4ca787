/*
 * Connects a MoneyManagerActivity to its layout. bind looks up nine views by id and casts each
 * into the matching target field. It routes clicks on the back, incomeDetail, tixianDetail and
 * applyTixian views to the target's onClick through debouncing listeners. Those four clickable
 * views are kept on the returned InnerUnbinder, whose unbind detaches their listeners and nulls
 * every field set here. The unbinder's target reference marks whether bindings are live, so unbind
 * succeeds only once.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

public class MoneyManagerActivity$$ViewBinder<T extends MoneyManagerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each required lookup fails with its quoted description when source lacks the id, so binding
    // stops at the first missing view.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Stored so unbind can clear the listener attached next.
    unbinder.titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.tixian_money, "field 'tixianMoney'");
    target.tixianMoney = finder.castView(view, R.id.tixian_money, "field 'tixianMoney'");
    view = finder.findRequiredView(source, R.id.income_detail, "field 'incomeDetail' and method 'onClick'");
    target.incomeDetail = finder.castView(view, R.id.income_detail, "field 'incomeDetail'");
    unbinder.incomeDetailView = view;
    // All four listeners call the same onClick, which tells the views apart by id. The debouncing
    // base class drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tixian_detail, "field 'tixianDetail' and method 'onClick'");
    target.tixianDetail = finder.castView(view, R.id.tixian_detail, "field 'tixianDetail'");
    unbinder.tixianDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_tixian, "field 'applyTixian' and method 'onClick'");
    target.applyTixian = finder.castView(view, R.id.apply_tixian, "field 'applyTixian'");
    unbinder.applyTixianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.balance, "field 'balance'");
    target.balance = finder.castView(view, R.id.balance, "field 'balance'");
    view = finder.findRequiredView(source, R.id.tixian_wait_money, "field 'tixianWaitMoney'");
    target.tixianWaitMoney = finder.castView(view, R.id.tixian_wait_money, "field 'tixianWaitMoney'");
    view = finder.findRequiredView(source, R.id.wait_tixian_layout, "field 'waitTixianLayout'");
    target.waitTixianLayout = finder.castView(view, R.id.wait_tixian_layout, "field 'waitTixianLayout'");
    return unbinder;
  }

  /**
   * Overridable hook for the unbinder instance that bind returns.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the four clickable views between bind and unbind.
   */
  protected static class InnerUnbinder<T extends MoneyManagerActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View incomeDetailView;

    View tixianDetailView;

    View applyTixianView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Throws IllegalStateException on a second call, since target is nulled after the first one.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field for field. Listeners are cleared first through the stored views, then
     * each field is set to null so the activity no longer holds the views.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.tixianMoney = null;
      incomeDetailView.setOnClickListener(null);
      target.incomeDetail = null;
      tixianDetailView.setOnClickListener(null);
      target.tixianDetail = null;
      applyTixianView.setOnClickListener(null);
      target.applyTixian = null;
      target.balance = null;
      target.tixianWaitMoney = null;
      target.waitTixianLayout = null;
    }
  }
}
