/*
 * Writes each view that MainActivity declares with @BindView into its field, and gives back an
 * object that later clears them. bind looks each id up in the source through the Finder and, for
 * typed fields, casts it to the field's type. It then returns an InnerUnbinder that holds the
 * activity. That unbinder's unbind() sets the same fields back to null and may run only once. The
 * two field lists must stay in step: every field set in bind needs a matching null assignment in
 * unbind(T).
 */
package com.evlato.waimaistaff.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

/**
 * The bound type is T extends MainActivity, so this code also serves subclasses of MainActivity.
 * It writes the activity's package-private fields directly.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * The lookup and assignment order follows the field declarations in MainActivity. source is
   * whatever the Finder searches for views, and the returned Unbinder is the only handle for
   * clearing the fields again.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and holds only the target. The view fields
    // themselves are cleared by name in InnerUnbinder.unbind(T).
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair of lines works the same way. findRequiredView fetches the view by id, and the
    // description string names the field for any error it reports. castView then converts the view
    // to the declared field type.
    view = finder.findRequiredView(source, R.id.tv_history_order, "field 'tvHistoryOrder'");
    target.tvHistoryOrder = finder.castView(view, R.id.tv_history_order, "field 'tvHistoryOrder'");
    view = finder.findRequiredView(source, R.id.main_toolbar, "field 'mainToolbar'");
    target.mainToolbar = finder.castView(view, R.id.main_toolbar, "field 'mainToolbar'");
    // bottomLine1, bottomLine2 and bottomLine3 are declared as plain View, so the found view is
    // assigned without a castView step.
    view = finder.findRequiredView(source, R.id.bottom_line1, "field 'bottomLine1'");
    target.bottomLine1 = view;
    view = finder.findRequiredView(source, R.id.wait_receiving, "field 'waitReceiving'");
    target.waitReceiving = finder.castView(view, R.id.wait_receiving, "field 'waitReceiving'");
    view = finder.findRequiredView(source, R.id.bottom_line2, "field 'bottomLine2'");
    target.bottomLine2 = view;
    view = finder.findRequiredView(source, R.id.pending_layout, "field 'pendingLayout'");
    target.pendingLayout = finder.castView(view, R.id.pending_layout, "field 'pendingLayout'");
    view = finder.findRequiredView(source, R.id.bottom_line3, "field 'bottomLine3'");
    target.bottomLine3 = view;
    view = finder.findRequiredView(source, R.id.complete_layout, "field 'completeLayout'");
    target.completeLayout = finder.castView(view, R.id.complete_layout, "field 'completeLayout'");
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mainViewpager'");
    target.mainViewpager = finder.castView(view, R.id.main_viewpager, "field 'mainViewpager'");
    view = finder.findRequiredView(source, R.id.main_drawerlayout, "field 'mainDrawerlayout'");
    target.mainDrawerlayout = finder.castView(view, R.id.main_drawerlayout, "field 'mainDrawerlayout'");
    view = finder.findRequiredView(source, R.id.receiving_text, "field 'receivingText'");
    target.receivingText = finder.castView(view, R.id.receiving_text, "field 'receivingText'");
    view = finder.findRequiredView(source, R.id.pending_text, "field 'pendingText'");
    target.pendingText = finder.castView(view, R.id.pending_text, "field 'pendingText'");
    view = finder.findRequiredView(source, R.id.complete_text, "field 'completeText'");
    target.completeText = finder.castView(view, R.id.complete_text, "field 'completeText'");
    view = finder.findRequiredView(source, R.id.manager_list, "field 'managerList'");
    target.managerList = finder.castView(view, R.id.manager_list, "field 'managerList'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    target.head = finder.castView(view, R.id.head, "field 'head'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.user_layout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.pending_count, "field 'pendingCount'");
    target.pendingCount = finder.castView(view, R.id.pending_count, "field 'pendingCount'");
    view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
    target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
    // The id and the field name differ here: R.id.is_verify fills goVerify. Renaming either side
    // needs the matching change in MainActivity's annotation and in unbind(T).
    view = finder.findRequiredView(source, R.id.is_verify, "field 'goVerify'");
    target.goVerify = finder.castView(view, R.id.is_verify, "field 'goVerify'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    return unbinder;
  }

  /**
   * A subclass of this binder can override this factory to return its own InnerUnbinder subtype
   * while reusing bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the activity only until unbind() runs. Afterwards target is null, which marks the
   * bindings as cleared.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * This method is final so the once-only check and the release of target cannot be skipped. A
     * second call finds target null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference after clearing the fields is what makes any later unbind() call
      // fail fast.
      target = null;
    }

    /**
     * This must null exactly the fields that bind assigned, in any order. A field added to bind
     * but not here would keep its view after unbinding.
     */
    protected void unbind(T target) {
      target.tvHistoryOrder = null;
      target.mainToolbar = null;
      target.bottomLine1 = null;
      target.waitReceiving = null;
      target.bottomLine2 = null;
      target.pendingLayout = null;
      target.bottomLine3 = null;
      target.completeLayout = null;
      target.mainViewpager = null;
      target.mainDrawerlayout = null;
      target.receivingText = null;
      target.pendingText = null;
      target.completeText = null;
      target.managerList = null;
      target.head = null;
      target.userPhone = null;
      target.userName = null;
      target.userLayout = null;
      target.pendingCount = null;
      target.noNet = null;
      target.goVerify = null;
      target.tv_type = null;
    }
  }
}
