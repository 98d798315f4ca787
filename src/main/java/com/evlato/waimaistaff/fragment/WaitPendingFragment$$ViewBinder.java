/*
 * Binds the four list-screen views of a WaitPendingFragment to its fields and clears them again.
 * bind looks up each id in the given source, casts it into the matching target field and returns
 * an unbinder that holds the target. Calling unbind on that object nulls the same four fields.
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

public class WaitPendingFragment$$ViewBinder<T extends WaitPendingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is a required one, so a layout missing any of these ids fails here instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.wait_receiving_list, "field 'waitReceivingList'");
    target.waitReceivingList = finder.castView(view, R.id.wait_receiving_list, "field 'waitReceivingList'");
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WaitPendingFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so a second call throws instead of clearing
      // the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.waitReceivingList = null;
      target.noData = null;
      target.noNet = null;
      target.refreshLayout = null;
    }
  }
}
