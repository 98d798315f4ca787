/*
 * Binds SongOrderDetailActivity's view fields to the views found in its layout, wires click
 * listeners, and undoes both on demand. bind looks up each id in source through the Finder, casts
 * the view to the field's type and stores it on the target. For the seven clickable views it also
 * keeps the view on an InnerUnbinder and attaches a listener that forwards to target.onClick. The
 * returned InnerUnbinder is the handle for teardown: its unbind clears those listeners, nulls
 * every field bind set, and refuses a second call.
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
 * T lets the same binder fill a subclass of the activity, because every field is reached through
 * target with the declared bound.
 */
public class SongOrderDetailActivity$$ViewBinder<T extends SongOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created first so that each clickable view can be recorded on it as soon as it is found.
    // createUnbinder is the hook that decides which unbinder class is used.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error built from the description string when the id is not in
    // source. A layout missing any of these ids therefore stops binding at that point instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // castView converts to the field's declared type, here ImageView. A view of an incompatible
    // class makes it throw, again naming the field from the description.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept on the unbinder because only teardown needs this view, to detach its listener; the
    // target field is nulled separately.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops a tap that arrives while the previous one is still pending,
    // so a fast double tap reaches onClick once. All seven clickable views share the activity's
    // single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are assigned to the target but not recorded on the unbinder, since they
    // carry no listener to remove.
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.title_right, "field 'titleRight' and method 'onClick'");
    target.titleRight = finder.castView(view, R.id.title_right, "field 'titleRight'");
    unbinder.titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.buy_type, "field 'buyType'");
    target.buyType = finder.castView(view, R.id.buy_type, "field 'buyType'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'orderStatus'");
    target.orderStatus = finder.castView(view, R.id.order_status, "field 'orderStatus'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderIdTv'");
    target.orderIdTv = finder.castView(view, R.id.order_id, "field 'orderIdTv'");
    view = finder.findRequiredView(source, R.id.qu_time, "field 'quTime'");
    target.quTime = finder.castView(view, R.id.qu_time, "field 'quTime'");
    view = finder.findRequiredView(source, R.id.shou_time, "field 'shouTime'");
    target.shouTime = finder.castView(view, R.id.shou_time, "field 'shouTime'");
    view = finder.findRequiredView(source, R.id.order_note, "field 'orderNote'");
    target.orderNote = finder.castView(view, R.id.order_note, "field 'orderNote'");
    view = finder.findRequiredView(source, R.id.voice_img, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.voice_img, "field 'voiceImg'");
    // player_voice is bound as a FrameLayout field; a tap on it goes to the same onClick, which
    // toggles voice playback.
    view = finder.findRequiredView(source, R.id.player_voice, "field 'playerVoice' and method 'onClick'");
    target.playerVoice = finder.castView(view, R.id.player_voice, "field 'playerVoice'");
    unbinder.playerVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice_time, "field 'voiceTime'");
    target.voiceTime = finder.castView(view, R.id.voice_time, "field 'voiceTime'");
    view = finder.findRequiredView(source, R.id.voice_layout, "field 'voiceLayout'");
    target.voiceLayout = finder.castView(view, R.id.voice_layout, "field 'voiceLayout'");
    view = finder.findRequiredView(source, R.id.pics, "field 'pics'");
    target.pics = finder.castView(view, R.id.pics, "field 'pics'");
    view = finder.findRequiredView(source, R.id.pics_layout, "field 'picsLayout'");
    target.picsLayout = finder.castView(view, R.id.pics_layout, "field 'picsLayout'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'userPhone'");
    target.userPhone = finder.castView(view, R.id.user_phone, "field 'userPhone'");
    view = finder.findRequiredView(source, R.id.order_address, "field 'orderAddress'");
    target.orderAddress = finder.castView(view, R.id.order_address, "field 'orderAddress'");
    view = finder.findRequiredView(source, R.id.order_distance, "field 'orderDistance'");
    target.orderDistance = finder.castView(view, R.id.order_distance, "field 'orderDistance'");
    view = finder.findRequiredView(source, R.id.call_phone_top, "field 'callPhoneTop' and method 'onClick'");
    target.callPhoneTop = finder.castView(view, R.id.call_phone_top, "field 'callPhoneTop'");
    unbinder.callPhoneTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.to_user_name, "field 'toUserName'");
    target.toUserName = finder.castView(view, R.id.to_user_name, "field 'toUserName'");
    view = finder.findRequiredView(source, R.id.to_user_phone, "field 'toUserPhone'");
    target.toUserPhone = finder.castView(view, R.id.to_user_phone, "field 'toUserPhone'");
    view = finder.findRequiredView(source, R.id.to_order_address, "field 'toOrderAddress'");
    target.toOrderAddress = finder.castView(view, R.id.to_order_address, "field 'toOrderAddress'");
    view = finder.findRequiredView(source, R.id.to_order_distance, "field 'toOrderDistance'");
    target.toOrderDistance = finder.castView(view, R.id.to_order_distance, "field 'toOrderDistance'");
    view = finder.findRequiredView(source, R.id.call_phone_bottom, "field 'callPhoneBottom' and method 'onClick'");
    target.callPhoneBottom = finder.castView(view, R.id.call_phone_bottom, "field 'callPhoneBottom'");
    unbinder.callPhoneBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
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
    view = finder.findRequiredView(source, R.id.look_path, "field 'lookPath' and method 'onClick'");
    target.lookPath = finder.castView(view, R.id.look_path, "field 'lookPath'");
    unbinder.lookPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // receiving's click outcome is not fixed here; the activity's onClick chooses it from the
    // loaded order status.
    view = finder.findRequiredView(source, R.id.receiving, "field 'receiving' and method 'onClick'");
    target.receiving = finder.castView(view, R.id.receiving, "field 'receiving'");
    unbinder.receivingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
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
    // Bound last; the activity attaches its refresh listener only after bind returns, inside
    // initData.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    // The unbinder keeps a reference to the target until its unbind runs.
    return unbinder;
  }

  /**
   * Default factory. Overriding it lets a binder for a subclass return an InnerUnbinder subclass
   * whose unbind(T) can also clear that subclass's own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target plus each view that was given a click listener, so teardown can reach them
   * without looking them up again.
   */
  protected static class InnerUnbinder<T extends SongOrderDetailActivity> implements Unbinder {
    /**
     * Set to null by the first unbind; that null is how a repeated call is detected.
     */
    private T target;

    /**
     * Package-private so bind in the enclosing class can fill it directly; the six fields below
     * follow the same pattern.
     */
    View titleBackView;

    View titleRightView;

    View playerVoiceView;

    View callPhoneTopView;

    View callPhoneBottomView;

    View lookPathView;

    View receivingView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws instead of doing nothing, since the target's fields were already
      // cleared by the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The overridable unbind(T) does the clearing, while this final method keeps the guard and
      // the reset of target in one place.
      unbind(target);
      target = null;
    }

    /**
     * Reverses bind in the same order: listeners are removed from the seven stored views, and
     * every target field set by bind is set to null, so the activity no longer holds its views. A
     * subclass override adding fields would call this one to keep those steps.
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
      target.quTime = null;
      target.shouTime = null;
      target.orderNote = null;
      target.voiceImg = null;
      playerVoiceView.setOnClickListener(null);
      target.playerVoice = null;
      target.voiceTime = null;
      target.voiceLayout = null;
      target.pics = null;
      target.picsLayout = null;
      target.userName = null;
      target.userPhone = null;
      target.orderAddress = null;
      target.orderDistance = null;
      callPhoneTopView.setOnClickListener(null);
      target.callPhoneTop = null;
      target.toUserName = null;
      target.toUserPhone = null;
      target.toOrderAddress = null;
      target.toOrderDistance = null;
      callPhoneBottomView.setOnClickListener(null);
      target.callPhoneBottom = null;
      target.money = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.evaluationStar = null;
      target.evaluationLayout = null;
      lookPathView.setOnClickListener(null);
      target.lookPath = null;
      receivingView.setOnClickListener(null);
      target.receiving = null;
      target.progressWheel = null;
      target.replyContent = null;
      target.replyTime = null;
      target.replyLayout = null;
      target.evaluationHead = null;
      target.commentPics = null;
      target.refreshLayout = null;
    }
  }
}
