/*
 * Binds HouseOrderDetailActivity's view fields and click handling through ButterKnife's Finder.
 * bind looks up each required view in the source by its R.id, casts it into the matching field on
 * the target, and gives six clickable views a DebouncingOnClickListener that forwards to
 * target.onClick. The returned InnerUnbinder keeps its own references to those six clickable
 * views. Its unbind uses them to detach the listeners and then nulls every bound field. Calls must
 * go bind first, then at most one unbind; a second unbind throws.
 */
package com.evlato.waimaistaff.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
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

/**
 * Generic over T so that a subclass of HouseOrderDetailActivity can be bound with the same
 * lookups, since every field is reached through target.
 */
public class HouseOrderDetailActivity$$ViewBinder<T extends HouseOrderDetailActivity> implements ViewBinder<T> {
  /**
   * Must run after the layout holding all these ids is inflated into source. findRequiredView
   * throws as soon as one id is missing, and the views before it are already assigned by then.
   */
  @Override 
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded on it as it
    // is bound. createUnbinder is the hook a subclass overrides to supply its own InnerUnbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string is used only in the exception message when the id is absent, naming
    // both the field and the click method that needed it.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // castView casts to the field's declared type, ImageView here, and reports the same field
    // description if the view found has a different type.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The view is stored on the unbinder rather than read back from target.titleBack later,
    // because unbind clears the target fields in the same pass that detaches listeners.
    unbinder.titleBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // dispatched, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    // Same three steps as titleBack: assign the field, keep the view on the unbinder, forward
    // clicks to the shared onClick.
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From orderStatus to orderNote the views are display-only text fields, so they get no
    // listener and no unbinder reference.
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderId'");
    target.orderId = finder.castView(view, R.id.order_id, "field 'orderId'");
    view = finder.findRequiredView(source, R.id.order_items, "field 'orderItems'");
    target.orderItems = finder.castView(view, R.id.order_items, "field 'orderItems'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_note, "field 'orderNote'");
    target.orderNote = finder.castView(view, R.id.order_note, "field 'orderNote'");
    // playerVoice toggles playback in the activity's onClick, so the debounce keeps one double tap
    // from both starting and stopping a clip.
    view = finder.findRequiredView(source, R.id.player_voice, "field 'playerVoice' and method 'onClick'");
    target.playerVoice = finder.castView(view, R.id.player_voice, "field 'playerVoice'");
    unbinder.playerVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice_time, "field 'voiceTime'");
    target.voiceTime = finder.castView(view, R.id.voice_time, "field 'voiceTime'");
    view = finder.findRequiredView(source, R.id.voice_layout, "field 'voiceLayout'");
    target.voiceLayout = finder.castView(view, R.id.voice_layout, "field 'voiceLayout'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.order_address, "field 'orderAddress'");
    target.orderAddress = finder.castView(view, R.id.order_address, "field 'orderAddress'");
    view = finder.findRequiredView(source, R.id.order_distance, "field 'orderDistance'");
    target.orderDistance = finder.castView(view, R.id.order_distance, "field 'orderDistance'");
    view = finder.findRequiredView(source, R.id.call_phone, "field 'callPhone' and method 'onClick'");
    target.callPhone = finder.castView(view, R.id.call_phone, "field 'callPhone'");
    unbinder.callPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pics, "field 'pics'");
    target.pics = finder.castView(view, R.id.pics, "field 'pics'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.look_path, "field 'lookPath' and method 'onClick'");
    target.lookPath = finder.castView(view, R.id.look_path, "field 'lookPath'");
    unbinder.lookPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // receiving is the status-driven action button; its click goes through the same onClick, which
    // decides the action from the loaded order status.
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No view from here to the end gets a listener, so only target fields are assigned and unbind
    // needs nothing beyond nulling them.
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.evaluation_name, "field 'evaluationName'");
    target.evaluationName = finder.castView(view, R.id.evaluation_name, "field 'evaluationName'");
    view = finder.findRequiredView(source, R.id.evaluation_time, "field 'evaluationTime'");
    target.evaluationTime = finder.castView(view, R.id.evaluation_time, "field 'evaluationTime'");
    view = finder.findRequiredView(source, R.id.evaluation_content, "field 'evaluationContent'");
    target.evaluationContent = finder.castView(view, R.id.evaluation_content, "field 'evaluationContent'");
    view = finder.findRequiredView(source, R.id.evaluation_star, "field 'evaluationStar'");
    target.evaluationStar = finder.castView(view, R.id.evaluation_star, "field 'evaluationStar'");
    view = finder.findRequiredView(source, R.id.evaluation_layout, "field 'evaluationLayout'");
    target.evaluationLayout = finder.castView(view, R.id.evaluation_layout, "field 'evaluationLayout'");
    view = finder.findRequiredView(source, R.id.set_money, "field 'setMoney'");
    target.setMoney = finder.castView(view, R.id.set_money, "field 'setMoney'");
    view = finder.findRequiredView(source, R.id.evaluation, "field 'evaluation'");
    target.evaluation = finder.castView(view, R.id.evaluation, "field 'evaluation'");
    view = finder.findRequiredView(source, R.id.pics_layout, "field 'picsLayout'");
    target.picsLayout = finder.castView(view, R.id.pics_layout, "field 'picsLayout'");
    view = finder.findRequiredView(source, R.id.voice_img, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.voice_img, "field 'voiceImg'");
    // The three jiesuan views are bound like any other field; the activity shows jiesuanLayout and
    // fills jiesuanMoney only once an order is locked.
    view = finder.findRequiredView(source, R.id.jiesuan_layout, "field 'jiesuanLayout'");
    target.jiesuanLayout = finder.castView(view, R.id.jiesuan_layout, "field 'jiesuanLayout'");
    view = finder.findRequiredView(source, R.id.jiesuan_money, "field 'jiesuanMoney'");
    target.jiesuanMoney = finder.castView(view, R.id.jiesuan_money, "field 'jiesuanMoney'");
    view = finder.findRequiredView(source, R.id.jiesuan_status, "field 'jiesuanStatus'");
    target.jiesuanStatus = finder.castView(view, R.id.jiesuan_status, "field 'jiesuanStatus'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.reply_time, "field 'replyTime'");
    target.replyTime = finder.castView(view, R.id.reply_time, "field 'replyTime'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.evaluation_head, "field 'evaluationHead'");
    target.evaluationHead = finder.castView(view, R.id.evaluation_head, "field 'evaluationHead'");
    view = finder.findRequiredView(source, R.id.comment_pics, "field 'commentPics'");
    target.commentPics = finder.castView(view, R.id.comment_pics, "field 'commentPics'");
    // refreshLayout is bound last here although the activity declares it earlier; the order only
    // decides which missing id is reported first.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The caller owns the returned unbinder and must call unbind once when the views are no longer
    // needed.
    return unbinder;
  }

  /**
   * Overridable factory; the subclass it returns decides which unbind(T) body runs.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target until unbind. The six View fields are package-visible so bind can fill them
   * directly, and they mirror exactly the clickable views.
   */
  protected static class InnerUnbinder<T extends HouseOrderDetailActivity> implements Unbinder {
    /**
     * Becomes null after the first unbind, which is how a repeated call is detected.
     */
    private T target;

    View titleBackView;

    View titleRightView;

    View playerVoiceView;

    View callPhoneView;

    View lookPathView;

    View receivingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after the protected unbind makes this one-shot: a second call finds null
      // and throws instead of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Each listener is cleared just before its field is nulled, using the unbinder's saved view
     * references. The fields are cleared in the same order bind assigned them, with refreshLayout
     * last.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
      target.orderStatus = null;
      target.orderId = null;
      target.orderItems = null;
      target.orderTime = null;
      target.orderNote = null;
      playerVoiceView.setOnClickListener(null);
      target.playerVoice = null;
      target.voiceTime = null;
      target.voiceLayout = null;
      target.userName = null;
      target.userPhone = null;
      target.orderAddress = null;
      target.orderDistance = null;
      callPhoneView.setOnClickListener(null);
      target.callPhone = null;
      target.pics = null;
      target.money = null;
      lookPathView.setOnClickListener(null);
      target.lookPath = null;
      receivingView.setOnClickListener(null);
      target.receiving = null;
      target.progressWheel = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.evaluationStar = null;
      target.evaluationLayout = null;
      target.setMoney = null;
      target.evaluation = null;
      target.picsLayout = null;
      target.voiceImg = null;
      target.jiesuanLayout = null;
      target.jiesuanMoney = null;
      target.jiesuanStatus = null;
      target.replyContent = null;
      target.replyTime = null;
      target.replyLayout = null;
      target.evaluationHead = null;
      target.commentPics = null;
      target.refreshLayout = null;
    }
  }
}
