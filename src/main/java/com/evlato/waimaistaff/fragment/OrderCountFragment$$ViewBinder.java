/*
 * Binds six views from the fragment's layout to its fields and returns an unbinder that later
 * clears them. bind looks up each required view by id in source, casts it to the field's type and
 * assigns it to target. The quoted field name goes into the error raised when a view is missing or
 * has the wrong type. The InnerUnbinder holds the target until its one allowed unbind call, which
 * nulls the same six fields and drops the reference.
 */
package com.evlato.waimaistaff.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.LineChart;
import com.evlato.waimaistaff.R;

public class OrderCountFragment$$ViewBinder<T extends OrderCountFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup through an overridable factory, so a subclass
    // binder can supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.line_chart_week, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.line_chart_week, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.line_chart_month, "field 'mLineCharMonth'");
    target.mLineCharMonth = finder.castView(view, R.id.line_chart_month, "field 'mLineCharMonth'");
    view = finder.findRequiredView(source, R.id.tv_today_order, "field 'tvTodayOrder'");
    target.tvTodayOrder = finder.castView(view, R.id.tv_today_order, "field 'tvTodayOrder'");
    view = finder.findRequiredView(source, R.id.tv_month_order, "field 'tvMonthOrder'");
    target.tvMonthOrder = finder.castView(view, R.id.tv_month_order, "field 'tvMonthOrder'");
    view = finder.findRequiredView(source, R.id.tv_week_order, "field 'tvWeekOrder'");
    target.tvWeekOrder = finder.castView(view, R.id.tv_week_order, "field 'tvWeekOrder'");
    view = finder.findRequiredView(source, R.id.tv_total_order, "field 'tvTotalOrder'");
    target.tvTotalOrder = finder.castView(view, R.id.tv_total_order, "field 'tvTotalOrder'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderCountFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields bind assigned, so the fragment keeps no reference to the views
     * after unbinding.
     */
    protected void unbind(T target) {
      target.mLineChart = null;
      target.mLineCharMonth = null;
      target.tvTodayOrder = null;
      target.tvMonthOrder = null;
      target.tvWeekOrder = null;
      target.tvTotalOrder = null;
    }
  }
}
