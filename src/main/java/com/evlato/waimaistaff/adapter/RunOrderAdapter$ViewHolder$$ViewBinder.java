/*
 * Looks up each of the 25 widget fields of a RunOrderAdapter.ViewHolder by layout id and assigns
 * it, then returns an Unbinder that can clear them again. bind() finds and casts each view through
 * ButterKnife's Finder in a fixed order, and the InnerUnbinder it returns keeps the holder until
 * unbind() nulls the same fields. Unbinding works once: a second unbind() throws.
 */
package com.evlato.waimaistaff.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

/**
 * The type bound T accepts the holder or any subclass, so the field assignments compile against
 * RunOrderAdapter.ViewHolder's package-visible fields.
 */
public class RunOrderAdapter$ViewHolder$$ViewBinder<T extends RunOrderAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView, which fails with an error if the view is absent
   * from source, so a layout missing any of these ids stops binding partway. castView then casts
   * the found view to the field's declared type, such as TextView, ImageView, LinearLayout,
   * RelativeLayout or CountdownView.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and holds the same target, so it clears exactly
    // the fields assigned below.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field so a failed lookup or cast can say which binding broke; the
    // same text is passed to both calls of each pair.
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.tv_send_time, "field 'tvSendTime'");
    target.tvSendTime = finder.castView(view, R.id.tv_send_time, "field 'tvSendTime'");
    view = finder.findRequiredView(source, R.id.tv_fright, "field 'tvFright'");
    target.tvFright = finder.castView(view, R.id.tv_fright, "field 'tvFright'");
    view = finder.findRequiredView(source, R.id.tv_distance_one, "field 'tvDistanceOne'");
    target.tvDistanceOne = finder.castView(view, R.id.tv_distance_one, "field 'tvDistanceOne'");
    view = finder.findRequiredView(source, R.id.iv_order_take, "field 'ivOrderTake'");
    target.ivOrderTake = finder.castView(view, R.id.iv_order_take, "field 'ivOrderTake'");
    view = finder.findRequiredView(source, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    target.tvDistanceTwo = finder.castView(view, R.id.tv_distance_two, "field 'tvDistanceTwo'");
    view = finder.findRequiredView(source, R.id.ll_take_info, "field 'llTakeInfo'");
    target.llTakeInfo = finder.castView(view, R.id.ll_take_info, "field 'llTakeInfo'");
    view = finder.findRequiredView(source, R.id.ll_send_info, "field 'llSendInfo'");
    target.llSendInfo = finder.castView(view, R.id.ll_send_info, "field 'llSendInfo'");
    view = finder.findRequiredView(source, R.id.tv_take_name, "field 'tvTakeName'");
    target.tvTakeName = finder.castView(view, R.id.tv_take_name, "field 'tvTakeName'");
    view = finder.findRequiredView(source, R.id.tv_take_phone, "field 'tvTakePhone'");
    target.tvTakePhone = finder.castView(view, R.id.tv_take_phone, "field 'tvTakePhone'");
    view = finder.findRequiredView(source, R.id.tv_take_address, "field 'tvTakeAddress'");
    target.tvTakeAddress = finder.castView(view, R.id.tv_take_address, "field 'tvTakeAddress'");
    view = finder.findRequiredView(source, R.id.iv_take_call, "field 'ivTakeCall'");
    target.ivTakeCall = finder.castView(view, R.id.iv_take_call, "field 'ivTakeCall'");
    view = finder.findRequiredView(source, R.id.ll_take_address, "field 'llTakeAddress'");
    target.llTakeAddress = finder.castView(view, R.id.ll_take_address, "field 'llTakeAddress'");
    view = finder.findRequiredView(source, R.id.tv_send_name, "field 'tvSendName'");
    target.tvSendName = finder.castView(view, R.id.tv_send_name, "field 'tvSendName'");
    view = finder.findRequiredView(source, R.id.tv_send_phone, "field 'tvSendPhone'");
    target.tvSendPhone = finder.castView(view, R.id.tv_send_phone, "field 'tvSendPhone'");
    view = finder.findRequiredView(source, R.id.tv_send_address, "field 'tvSendAddress'");
    target.tvSendAddress = finder.castView(view, R.id.tv_send_address, "field 'tvSendAddress'");
    view = finder.findRequiredView(source, R.id.iv_send_call, "field 'ivSendCall'");
    target.ivSendCall = finder.castView(view, R.id.iv_send_call, "field 'ivSendCall'");
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
    target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.ll_order_status, "field 'llOrderStatus'");
    target.llOrderStatus = finder.castView(view, R.id.ll_order_status, "field 'llOrderStatus'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.tv_giveup, "field 'tvGiveup'");
    target.tvGiveup = finder.castView(view, R.id.tv_giveup, "field 'tvGiveup'");
    view = finder.findRequiredView(source, R.id.rl_order, "field 'rlOrder'");
    target.rlOrder = finder.castView(view, R.id.rl_order, "field 'rlOrder'");
    view = finder.findRequiredView(source, R.id.countdownview, "field 'countdownview'");
    // countdownview is the last lookup, so when bind returns, every field of the holder is
    // non-null.
    target.countdownview = finder.castView(view, R.id.countdownview, "field 'countdownview'");
    return unbinder;
  }

  /**
   * Overridable hook, so a subclass binder can return its own InnerUnbinder that also clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the bound holder between bind and unbind; a null target marks the bindings as already
   * cleared.
   */
  protected static class InnerUnbinder<T extends RunOrderAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the once-only check cannot be bypassed; subclasses extend the protected unbind(T)
     * instead.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference makes a repeated call hit the IllegalStateException above, and
      // releases the holder from this unbinder.
      target = null;
    }

    /**
     * Nulls the same 25 fields that bind assigned, so the holder no longer references the inflated
     * views once unbound.
     */
    protected void unbind(T target) {
      target.tvOrderType = null;
      target.tvSendTime = null;
      target.tvFright = null;
      target.tvDistanceOne = null;
      target.ivOrderTake = null;
      target.tvDistanceTwo = null;
      target.llTakeInfo = null;
      target.llSendInfo = null;
      target.tvTakeName = null;
      target.tvTakePhone = null;
      target.tvTakeAddress = null;
      target.ivTakeCall = null;
      target.llTakeAddress = null;
      target.tvSendName = null;
      target.tvSendPhone = null;
      target.tvSendAddress = null;
      target.ivSendCall = null;
      target.tvOne = null;
      target.tvTwo = null;
      target.llOrderStatus = null;
      target.tvOrderTime = null;
      target.tvTip = null;
      target.tvGiveup = null;
      target.rlOrder = null;
      target.countdownview = null;
    }
  }
}
