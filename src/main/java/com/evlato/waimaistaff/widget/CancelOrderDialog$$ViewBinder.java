/*
 * Connects CancelOrderDialog's annotated fields to the views in its inflated layout and routes
 * clicks on the three option views to the dialog's onClick. bind looks up each id in source, casts
 * the view to the field's type and stores it on target. The returned unbinder keeps the views that
 * received listeners so it can detach them later. bind must run after the layout is set, because
 * every lookup is required.
 */
package com.evlato.waimaistaff.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

public class CancelOrderDialog$$ViewBinder<T extends com.evlato.waimaistaff.widget.CancelOrderDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from source, so a layout missing any of these
    // ids fails at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.youshi, "field 'youshi' and method 'onClick'");
    target.youshi = finder.castView(view, R.id.youshi, "field 'youshi'");
    unbinder.youshiView = view;
    // The debouncing listener ignores further clicks until its re-enable step runs on the main
    // thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.laibuji, "field 'laibuji' and method 'onClick'");
    target.laibuji = finder.castView(view, R.id.laibuji, "field 'laibuji'");
    unbinder.laibujiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bushufu, "field 'bushufu' and method 'onClick'");
    target.bushufu = finder.castView(view, R.id.bushufu, "field 'bushufu'");
    unbinder.bushufuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.note, "field 'note'");
    target.note = finder.castView(view, R.id.note, "field 'note'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.evlato.waimaistaff.widget.CancelOrderDialog> implements Unbinder {
    private T target;

    View youshiView;

    View laibujiView;

    View bushufuView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because target is set to null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.title = null;
      // Listeners are removed through the saved views, since the target's fields are cleared in
      // the same pass.
      youshiView.setOnClickListener(null);
      target.youshi = null;
      laibujiView.setOnClickListener(null);
      target.laibuji = null;
      bushufuView.setOnClickListener(null);
      target.bushufu = null;
      target.ok = null;
      target.cancel = null;
      target.note = null;
    }
  }
}
