/*
 * Binds each view field of a PaotuiOrderAdapter.PaotuiViewHolder to the view with the matching id
 * inside a source, and clears those fields again on request. bind looks up every id through the
 * Finder, casts the view into the holder's field, and returns an InnerUnbinder that keeps the same
 * target. Calling unbind on that object nulls the same fields in one pass, and it can be called
 * only once. The ids bound in bind and the fields cleared in InnerUnbinder.unbind cover the same
 * twenty-four fields and should stay matched.
 */
package com.evlato.waimaistaff.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

/**
 * The type parameter ties the binder to the holder class, so the package-private fields written
 * below can be reached and keep their declared view types.
 */
public class PaotuiOrderAdapter$PaotuiViewHolder$$ViewBinder<T extends PaotuiOrderAdapter.PaotuiViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is built first through an overridable factory, so a subclass can return its
        // own InnerUnbinder that clears extra fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // The view must exist under this id in the source. The quoted text names the field in any
        // error raised for it. The local view is reused for every pair that follows.
        view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
        // castView casts the found view to the type of the field it is assigned to, such as
        // TextView, ImageView or LinearLayout, and uses the same id and description when reporting
        // a failure.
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
        view = finder.findRequiredView(source, R.id.is_appoint, "field 'isAppoint'");
        target.isAppoint = finder.castView(view, R.id.is_appoint, "field 'isAppoint'");
        view = finder.findRequiredView(source, R.id.order_address, "field 'orderAddress'");
        target.orderAddress = finder.castView(view, R.id.order_address, "field 'orderAddress'");
        view = finder.findRequiredView(source, R.id.get_distance, "field 'getDistance'");
        target.getDistance = finder.castView(view, R.id.get_distance, "field 'getDistance'");
        view = finder.findRequiredView(source, R.id.to_address, "field 'toAddress'");
        target.toAddress = finder.castView(view, R.id.to_address, "field 'toAddress'");
        view = finder.findRequiredView(source, R.id.to_distance, "field 'toDistance'");
        target.toDistance = finder.castView(view, R.id.to_distance, "field 'toDistance'");
        view = finder.findRequiredView(source, R.id.call_phone, "field 'callPhone'");
        target.callPhone = finder.castView(view, R.id.call_phone, "field 'callPhone'");
        view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
        target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
        view = finder.findRequiredView(source, R.id.look_path, "field 'lookPath'");
        target.lookPath = finder.castView(view, R.id.look_path, "field 'lookPath'");
        view = finder.findRequiredView(source, R.id.receiving, "field 'receiving'");
        target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
        view = finder.findRequiredView(source, R.id.bottom_img, "field 'bottomImg'");
        target.bottomImg = finder.castView(view, R.id.bottom_img, "field 'bottomImg'");
        view = finder.findRequiredView(source, R.id.top_img, "field 'topImg'");
        target.topImg = finder.castView(view, R.id.top_img, "field 'topImg'");
        view = finder.findRequiredView(source, R.id.bottom_text, "field 'bottomText'");
        target.bottomText = finder.castView(view, R.id.bottom_text, "field 'bottomText'");
        view = finder.findRequiredView(source, R.id.top_text, "field 'topText'");
        target.topText = finder.castView(view, R.id.top_text, "field 'topText'");
        view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
        target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        // The field peiLayout is bound to the id pei_time_layout, and the description uses the
        // field name, so an error reports peiLayout.
        view = finder.findRequiredView(source, R.id.pei_time_layout, "field 'peiLayout'");
        target.peiLayout = finder.castView(view, R.id.pei_time_layout, "field 'peiLayout'");
        view = finder.findRequiredView(source, R.id.pei_time, "field 'peiTime'");
        target.peiTime = finder.castView(view, R.id.pei_time, "field 'peiTime'");
        view = finder.findRequiredView(source, R.id.money_label, "field 'moneyLabel'");
        target.moneyLabel = finder.castView(view, R.id.money_label, "field 'moneyLabel'");
        // The returned unbinder is the only object here that still holds the target. The caller
        // must keep it if the fields are to be cleared later.
        return unbinder;
    }

    /**
     * Factory hook that wraps the target in the unbinder returned by bind.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PaotuiOrderAdapter.PaotuiViewHolder> implements Unbinder {
        /**
         * Non-null until the first unbind, so null marks bindings that are already cleared.
         */
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call fails at once rather than clearing a holder it no longer holds.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // The subclass hook runs before the reference is dropped, so it still receives the
            // holder.
            unbind(target);
            // Dropping the reference releases the holder and makes any later unbind fail at the
            // check above.
            target = null;
        }

        /**
         * Nulls exactly the fields that bind assigned. A field added to bind but not here would
         * stay referenced after unbind.
         */
        protected void unbind(T target) {
            target.orderType = null;
            target.userName = null;
            target.userPhone = null;
            target.orderStatus = null;
            target.orderId = null;
            target.orderTime = null;
            target.isAppoint = null;
            target.orderAddress = null;
            target.getDistance = null;
            target.toAddress = null;
            target.toDistance = null;
            target.callPhone = null;
            target.orderMoney = null;
            target.lookPath = null;
            target.receiving = null;
            target.bottomImg = null;
            target.topImg = null;
            target.bottomText = null;
            target.topText = null;
            target.shopName = null;
            target.bottomLayout = null;
            target.peiLayout = null;
            target.peiTime = null;
            target.moneyLabel = null;
        }
    }
}
