/*
 * Binds the path-viewing activity's views in ButterKnife's generated-binder style. bind looks up
 * seven required views in source, casts each into the matching field of target, and gives three of
 * them (back, receiving, right title) debouncing click listeners that forward to target.onClick.
 * Those three views are kept in the returned InnerUnbinder, whose unbind removes their listeners,
 * nulls every bound field and drops target, so a second unbind throws.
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

public class WaimaiLookPathActivityGMS$$ViewBinder<T extends WaimaiLookPathActivityGMS> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory, so a subclass binder can supply a subclass
    // of InnerUnbinder with more views to clear.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout; the
    // description names both the field and the click method bound to this view.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Only views that get a listener are remembered, because unbind must detach those listeners;
    // plain field views need no handle.
    unbinder.titleBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on this view reaches
    // target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.money_label, "field 'moneyLabel'");
    target.moneyLabel = finder.castView(view, R.id.money_label, "field 'moneyLabel'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.money_layout, "field 'moneyLayout'");
    target.moneyLayout = finder.castView(view, R.id.money_layout, "field 'moneyLayout'");
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    return unbinder;
  }

  /**
   * Returns the raw InnerUnbinder type, so the assignment to InnerUnbinder<T> is unchecked.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds target until unbind; a null target marks bindings as cleared.
   */
  protected static class InnerUnbinder<T extends WaimaiLookPathActivityGMS> implements Unbinder {
    private T target;

    View titleBackView;

    View receivingView;

    View titleRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a second unbind, which would otherwise null fields on an already released
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled after the field clearing, so the state check above fails on any later call.
      target = null;
    }

    protected void unbind(T target) {
      // Listeners are removed alongside nulling fields so the anonymous listeners, which capture
      // target, stop referencing the activity.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.moneyLabel = null;
      target.orderMoney = null;
      target.moneyLayout = null;
      receivingView.setOnClickListener(null);
      target.receiving = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
    }
  }
}
