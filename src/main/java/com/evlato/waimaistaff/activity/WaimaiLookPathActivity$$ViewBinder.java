/*
 * Connects the views of WaimaiLookPathActivity's layout to its fields and sends clicks on three of
 * them to its onClick, then undoes that on request. bind looks each view up by id through the
 * Finder and stores it on the target. For the clickable views it also keeps the view in the
 * InnerUnbinder, so unbind can later strip the listener. The returned Unbinder holds the target
 * until unbind is called once; a second call throws.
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

public class WaimaiLookPathActivity$$ViewBinder<T extends WaimaiLookPathActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the given description when the id is absent, so binding stops at
    // the first view the layout lacks.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept so unbind can remove this listener without looking the view up again.
    unbinder.view2131558588 = view;
    // The debouncing listener drops repeat clicks until the previous one has been dispatched, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.view2131558599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.view2131558837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money_layout, "field 'moneyLayout'");
    target.moneyLayout = finder.castView(view, R.id.money_layout, "field 'moneyLayout'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.money_label, "field 'moneyLabel'");
    target.moneyLabel = finder.castView(view, R.id.money_label, "field 'moneyLabel'");
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder which bind then fills with the clickable views.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends WaimaiLookPathActivity> implements Unbinder {
    private T target;

    View view2131558588;

    View view2131558599;

    View view2131558837;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks the bindings as already cleared, so a second unbind throws instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are detached along with the fields, so a view that outlives this binding can no
     * longer call into the activity.
     */
    protected void unbind(T target) {
      view2131558588.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      view2131558599.setOnClickListener(null);
      target.receiving = null;
      view2131558837.setOnClickListener(null);
      target.titleRight = null;
      target.moneyLayout = null;
      target.orderMoney = null;
      target.moneyLabel = null;
    }
  }
}
