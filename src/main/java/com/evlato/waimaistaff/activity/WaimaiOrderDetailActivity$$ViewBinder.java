/*
 * Looks up every view the order-detail activity needs by its layout id, casts it into the matching
 * activity field, and wires six clickable views to the activity's single onClick. bind makes the
 * lookups in layout order and records each clickable view on an InnerUnbinder, which it returns.
 * Calling unbind on that object later removes those click listeners and nulls every field that
 * bind filled. The description string passed to findRequiredView and castView names the field, and
 * the method where there is one, so if an id is missing or a view has the wrong type, binding
 * stops with that name in the error.
 */
package com.evlato.waimaistaff.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.widget.GridViewForScrollView;
import com.evlato.waimaistaff.widget.ListViewForScrollView;

/**
 * The type parameter accepts any subclass of the activity, so a subclass inherits these bindings
 * without needing its own binder.
 */
public class WaimaiOrderDetailActivity$$ViewBinder<T extends WaimaiOrderDetailActivity>
    implements ViewBinder<T> {
  /**
   * view is a scratch variable reused for each lookup. Only the six views that get click listeners
   * are also kept on the unbinder, because unbind needs them to detach the listeners after the
   * activity fields are nulled.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable view can be stored on it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // For clickable views the description names both the field and onClick, so a missing view
    // reports both of the bindings that depend on it.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // All six listeners forward to the same target.onClick, which tells them apart by view id.
        // Adding a clickable view therefore needs a lookup here, a field on InnerUnbinder and a
        // case in the activity's switch.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_type, "field 'buyType'");
    target.buyType = finder.castView(view, R.id.buy_type, "field 'buyType'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderIdTv'");
    target.orderIdTv = finder.castView(view, R.id.order_id, "field 'orderIdTv'");
    view = finder.findRequiredView(source, R.id.shou_time, "field 'shouTime'");
    target.shouTime = finder.castView(view, R.id.shou_time, "field 'shouTime'");
    view = finder.findRequiredView(source, R.id.order_note, "field 'orderNote'");
    target.orderNote = finder.castView(view, R.id.order_note, "field 'orderNote'");
    view = finder.findRequiredView(source, R.id.client_name, "field 'clientName'");
    target.clientName = finder.castView(view, R.id.client_name, "field 'clientName'");
    view = finder.findRequiredView(source, R.id.client_phone, "field 'clientPhone'");
    target.clientPhone = finder.castView(view, R.id.client_phone, "field 'clientPhone'");
    view = finder.findRequiredView(source, R.id.client_address, "field 'clientAddress'");
    target.clientAddress = finder.castView(view, R.id.client_address, "field 'clientAddress'");
    view = finder.findRequiredView(source, R.id.client_distance, "field 'clientDistance'");
    target.clientDistance = finder.castView(view, R.id.client_distance, "field 'clientDistance'");
    view = finder.findRequiredView(source, R.id.call_phone_top, "field 'callPhoneTop' and method 'onClick'");
    target.callPhoneTop = finder.castView(view, R.id.call_phone_top, "field 'callPhoneTop'");
    unbinder.callPhoneTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.shop_phone, "field 'shopPhone'");
    target.shopPhone = finder.castView(view, R.id.shop_phone, "field 'shopPhone'");
    view = finder.findRequiredView(source, R.id.shop_address, "field 'shopAddress'");
    target.shopAddress = finder.castView(view, R.id.shop_address, "field 'shopAddress'");
    view = finder.findRequiredView(source, R.id.shop_distance, "field 'shopDistance'");
    target.shopDistance = finder.castView(view, R.id.shop_distance, "field 'shopDistance'");
    view = finder.findRequiredView(source, R.id.call_phone_bottom, "field 'callPhoneBottom' and method 'onClick'");
    target.callPhoneBottom = finder.castView(view, R.id.call_phone_bottom, "field 'callPhoneBottom'");
    unbinder.callPhoneBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castView checks the found view against the field's declared type, here the custom
    // ListViewForScrollView, so a plain ListView under this id fails at bind time rather than when
    // the field is used.
    view = finder.findRequiredView(source, R.id.goods_list, "field 'goodsList'");
    target.goodsList = finder.castView(view, R.id.goods_list, "field 'goodsList'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.jiesuan_money, "field 'jiesuanMoney'");
    target.jiesuanMoney = finder.castView(view, R.id.jiesuan_money, "field 'jiesuanMoney'");
    view = finder.findRequiredView(source, R.id.jiesuan_status, "field 'jiesuanStatus'");
    target.jiesuanStatus = finder.castView(view, R.id.jiesuan_status, "field 'jiesuanStatus'");
    view = finder.findRequiredView(source, R.id.jiesuan_layout, "field 'jiesuanLayout'");
    target.jiesuanLayout = finder.castView(view, R.id.jiesuan_layout, "field 'jiesuanLayout'");
    view = finder.findRequiredView(source, R.id.evaluation_head, "field 'evaluationHead'");
    target.evaluationHead = finder.castView(view, R.id.evaluation_head, "field 'evaluationHead'");
    view = finder.findRequiredView(source, R.id.evaluation_name, "field 'evaluationName'");
    target.evaluationName = finder.castView(view, R.id.evaluation_name, "field 'evaluationName'");
    view = finder.findRequiredView(source, R.id.evaluation_time, "field 'evaluationTime'");
    target.evaluationTime = finder.castView(view, R.id.evaluation_time, "field 'evaluationTime'");
    view = finder.findRequiredView(source, R.id.evaluation_content, "field 'evaluationContent'");
    target.evaluationContent = finder.castView(view, R.id.evaluation_content, "field 'evaluationContent'");
    // As with goodsList, the field's type is the custom GridViewForScrollView, so the layout must
    // use that widget under comment_pics.
    view = finder.findRequiredView(source, R.id.comment_pics, "field 'commentPics'");
    target.commentPics = finder.castView(view, R.id.comment_pics, "field 'commentPics'");
    view = finder.findRequiredView(source, R.id.evaluation_star, "field 'evaluationStar'");
    target.evaluationStar = finder.castView(view, R.id.evaluation_star, "field 'evaluationStar'");
    view = finder.findRequiredView(source, R.id.arrow_top, "field 'arrowTop'");
    target.arrowTop = finder.castView(view, R.id.arrow_top, "field 'arrowTop'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.reply_time, "field 'replyTime'");
    target.replyTime = finder.castView(view, R.id.reply_time, "field 'replyTime'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.evaluation_layout, "field 'evaluationLayout'");
    target.evaluationLayout = finder.castView(view, R.id.evaluation_layout, "field 'evaluationLayout'");
    view = finder.findRequiredView(source, R.id.look_path, "field 'lookPath' and method 'onClick'");
    target.lookPath = finder.castView(view, R.id.look_path, "field 'lookPath'");
    unbinder.lookPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.pei_time, "field 'peiTime'");
    target.peiTime = finder.castView(view, R.id.pei_time, "field 'peiTime'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The returned unbinder is the only object that can undo these bindings; each clickable view
    // it holds was recorded in the same order as the lookups above.
    return unbinder;
  }

  /**
   * createUnbinder is protected, so a subclass binder can return its own InnerUnbinder subclass
   * that also clears any bindings the subclass adds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * InnerUnbinder keeps the bound activity and the six clickable views. It clears the views
   * through its own references because the activity's fields are nulled during unbind.
   */
  protected static class InnerUnbinder<T extends WaimaiOrderDetailActivity> implements Unbinder {
    private T target;

    /**
     * The view fields are package-private so that bind, in the enclosing class, can assign them
     * directly as each clickable view is found.
     */
    View titleBackView;

    View titleRightView;

    View callPhoneTopView;

    View callPhoneBottomView;

    View lookPathView;

    View receivingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * unbind may run only once. A second call finds target already null and throws, so the
     * activity's fields are never cleared twice. target is nulled last, after the overridable
     * unbind(T) has finished with it.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed using the stored view references, and then the matching field is
     * nulled, in the same order as bind. An override should call this method so that all of these
     * fields and listeners are still cleared.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
      target.buyType = null;
      target.orderStatus = null;
      target.orderIdTv = null;
      target.shouTime = null;
      target.orderNote = null;
      target.clientName = null;
      target.clientPhone = null;
      target.clientAddress = null;
      target.clientDistance = null;
      callPhoneTopView.setOnClickListener(null);
      target.callPhoneTop = null;
      target.shopName = null;
      target.shopPhone = null;
      target.shopAddress = null;
      target.shopDistance = null;
      callPhoneBottomView.setOnClickListener(null);
      target.callPhoneBottom = null;
      target.goodsList = null;
      target.money = null;
      target.jiesuanMoney = null;
      target.jiesuanStatus = null;
      target.jiesuanLayout = null;
      target.evaluationHead = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.commentPics = null;
      target.evaluationStar = null;
      target.arrowTop = null;
      target.replyContent = null;
      target.replyTime = null;
      target.replyLayout = null;
      target.evaluationLayout = null;
      lookPathView.setOnClickListener(null);
      target.lookPath = null;
      receivingView.setOnClickListener(null);
      target.receiving = null;
      target.progressWheel = null;
      target.peiTime = null;
      target.refreshLayout = null;
    }
  }
}
