/*
 * Binds each view field of a HouseAndWeixiuOrderAdapter.ReceivingHolder to the child view with the
 * matching resource id, then clears those fields again on unbind. bind looks up all thirteen
 * fields one after another and casts each to its field type. It returns an InnerUnbinder that
 * holds the target until unbind sets every assigned field back to null.
 */
package com.evlato.waimaistaff.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

public class HouseAndWeixiuOrderAdapter$ReceivingHolder$$ViewBinder<T extends HouseAndWeixiuOrderAdapter.ReceivingHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is protected, so a subclass can supply its own InnerUnbinder subtype here; it
    // is returned only after every field is assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view under source by id and fails if it is absent, then casts it to the
    // field's declared type; the quoted string only names the field in any failure message.
    view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
    target.orderType = finder.castView(view, R.id.order_type, "field 'orderType'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderId'");
    target.orderId = finder.castView(view, R.id.order_id, "field 'orderId'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_address, "field 'orderAddress'");
    target.orderAddress = finder.castView(view, R.id.order_address, "field 'orderAddress'");
    view = finder.findRequiredView(source, R.id.order_note, "field 'orderNote'");
    target.orderNote = finder.castView(view, R.id.order_note, "field 'orderNote'");
    // callPhone is cast to ImageView to match its field; the other twelve fields are TextViews.
    view = finder.findRequiredView(source, R.id.call_phone, "field 'callPhone'");
    target.callPhone = finder.castView(view, R.id.call_phone, "field 'callPhone'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.look_path, "field 'lookPath'");
    target.lookPath = finder.castView(view, R.id.look_path, "field 'lookPath'");
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps the bound holder so that one unbind call can release all of its view references.
   */
  protected static class InnerUnbinder<T extends HouseAndWeixiuOrderAdapter.ReceivingHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here, because the first call has already set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the thirteen fields that bind assigned, so the holder no longer refers to the
     * views.
     */
    protected void unbind(T target) {
      target.orderType = null;
      target.userName = null;
      target.userPhone = null;
      target.orderStatus = null;
      target.orderId = null;
      target.orderTime = null;
      target.orderAddress = null;
      target.orderNote = null;
      target.callPhone = null;
      target.orderMoney = null;
      target.lookPath = null;
      target.receiving = null;
      target.distance = null;
    }
  }
}
