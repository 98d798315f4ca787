/*
 * Wires the views of IncomeDetailActivity's layout into its fields, attaches the back-button
 * click, and returns an unbinder that undoes both. bind looks up each required view by id and
 * casts it to the field's type. For the back button it also keeps the view inside the unbinder, so
 * the listener can be detached later. unbind may run only once: it clears the listener, nulls
 * every bound field and drops the target, so a second call throws.
 */
package com.evlato.waimaistaff.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.widget.ListViewForScrollView;
import com.evlato.waimaistaff.widget.ListenerScrollView;

public class IncomeDetailActivity$$ViewBinder<T extends IncomeDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so the back-button view can be recorded in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The unbinder holds this view itself because the activity field is nulled during unbind, yet
    // the listener still has to be removed from the view.
    unbinder.titleBackView = view;
    // The debouncing listener is used so that rapid repeated taps on the back button produce a
    // single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.income_detail_list, "field 'incomeDetailList'");
    target.incomeDetailList = finder.castView(view, R.id.income_detail_list, "field 'incomeDetailList'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.no_income, "field 'noIncome'");
    target.noIncome = finder.castView(view, R.id.no_income, "field 'noIncome'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own unbinder subclass.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends IncomeDetailActivity> implements Unbinder {
    private T target;

    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks bindings that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the target here is what makes any second unbind call throw.
      target = null;
    }

    protected void unbind(T target) {
      // The anonymous listener captures the activity, so removing it stops the view from keeping
      // the activity reachable.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.incomeDetailList = null;
      target.scrollView = null;
      target.refreshLayout = null;
      target.noIncome = null;
    }
  }
}
