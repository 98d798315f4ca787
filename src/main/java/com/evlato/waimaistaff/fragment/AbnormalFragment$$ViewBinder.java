/*
 * Attaches an AbnormalFragment's list, refresh layout and two LinearLayout placeholders to views
 * found by id in source, and later detaches them. bind stores each cast view in the target and
 * returns an InnerUnbinder. That unbinder nulls the four fields on its first unbind and throws
 * IllegalStateException if unbind is called again.
 */
package com.evlato.waimaistaff.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.evlato.waimaistaff.R;

public class AbnormalFragment$$ViewBinder<T extends AbnormalFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted field name when the id is missing, so the fragment's
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.completed_list, "field 'completedList'");
    target.completedList = finder.castView(view, R.id.completed_list, "field 'completedList'");
    view = finder.findRequiredView(source, R.id.completed_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.completed_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    return unbinder;
  }

  /**
   * Protected so that a subclass can return its own InnerUnbinder that clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AbnormalFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.completedList = null;
      target.refreshLayout = null;
      target.noData = null;
      target.noNet = null;
    }
  }
}
