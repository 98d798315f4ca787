/*
 * Copies six views of the income statistics layout (two line charts and four text views) into the
 * annotated fields of IncomeCountFragment, and returns an unbinder that sets the same six to null.
 * bind finds each view by id in the source and casts it to the field's type. The unbinder works
 * only once.
 */
package com.evlato.waimaistaff.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.LineChart;
import com.evlato.waimaistaff.R;

public class IncomeCountFragment$$ViewBinder<T extends IncomeCountFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, so a subclass that overrides createUnbinder
        // can return one that also clears extra fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is absent from the layout, and castView throws when
        // the view is not the field's type. The quoted field name is put into that error message.
        view = finder.findRequiredView(source, R.id.line_chart_week, "field 'mLineChart'");
        target.mLineChart = finder.castView(view, R.id.line_chart_week, "field 'mLineChart'");
        view = finder.findRequiredView(source, R.id.line_chart_month, "field 'mLineChartMonth'");
        target.mLineChartMonth = finder.castView(view, R.id.line_chart_month, "field 'mLineChartMonth'");
        view = finder.findRequiredView(source, R.id.income_today_money, "field 'incomeTodayMoney'");
        target.incomeTodayMoney = finder.castView(view, R.id.income_today_money, "field 'incomeTodayMoney'");
        view = finder.findRequiredView(source, R.id.income_month_money, "field 'incomeMonthMoney'");
        target.incomeMonthMoney = finder.castView(view, R.id.income_month_money, "field 'incomeMonthMoney'");
        view = finder.findRequiredView(source, R.id.income_week_money, "field 'incomeWeekMoney'");
        target.incomeWeekMoney = finder.castView(view, R.id.income_week_money, "field 'incomeWeekMoney'");
        view = finder.findRequiredView(source, R.id.income_total_money, "field 'incomeTotalMoney'");
        target.incomeTotalMoney = finder.castView(view, R.id.income_total_money, "field 'incomeTotalMoney'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends IncomeCountFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first unbind, so a repeated call throws here instead
            // of clearing nothing.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        /**
         * Clears every field that bind set, so the fragment holds no reference to views that have
         * been discarded.
         */
        protected void unbind(T target) {
            target.mLineChart = null;
            target.mLineChartMonth = null;
            target.incomeTodayMoney = null;
            target.incomeMonthMoney = null;
            target.incomeWeekMoney = null;
            target.incomeTotalMoney = null;
        }
    }
}
