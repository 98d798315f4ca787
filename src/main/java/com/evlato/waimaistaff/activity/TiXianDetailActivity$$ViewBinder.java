/*
 * Connects TiXianDetailActivity's fields to the views in its layout and wires its back button.
 * bind() looks up each required view by id in source, casts it into the matching target field, and
 * gives title_back a debouncing listener that calls target.onClick(). The InnerUnbinder it returns
 * keeps that clicked view, so unbind() can later detach the listener and null every bound field.
 * It may be used only once.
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

public class TiXianDetailActivity$$ViewBinder<T extends com.evlato.waimaistaff.activity.TiXianDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the clickable view can be stored in it as soon as it is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails if the id is missing from the layout; the description text names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The debouncing listener drops a rapid repeat tap, so finish() is not triggered twice by one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.tixian_detail_list, "field 'tixianDetailList'");
    target.tixianDetailList = finder.castView(view, R.id.tixian_detail_list, "field 'tixianDetailList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.no_tixian, "field 'noTixian'");
    target.noTixian = finder.castView(view, R.id.no_tixian, "field 'noTixian'");
    return unbinder;
  }

  /**
   * Protected so a binder subclass can return an unbinder subclass that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.evlato.waimaistaff.activity.TiXianDetailActivity> implements Unbinder {
    private T target;

    /**
     * Kept here because target.titleBack is nulled during unbind, and the listener still has to be
     * removed from this view.
     */
    View titleBackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() call finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listener is removed through the stored view before the target's fields are nulled.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.tixianDetailList = null;
      target.refreshLayout = null;
      target.scrollView = null;
      target.noTixian = null;
    }
  }
}
