/*
 * Binds the views of a PaotuiOrderDetailActivity layout to the activity's fields and connects six
 * of them to the activity's click handler. bind looks up each view by resource id in source
 * through the Finder, casts it into the matching target field, and for each clickable view saves
 * the view in an InnerUnbinder and installs a debouncing listener that forwards to target.onClick.
 * The returned unbinder later clears those listeners through the saved views and nulls every field
 * bound here, and it can be used only once. Because every lookup is required, bind has to run
 * after the layout has been set on source.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

/**
 * The type bound T lets a subclass of the activity reuse this binder, since only the declared
 * fields are touched.
 */
public class PaotuiOrderDetailActivity$$ViewBinder<T extends PaotuiOrderDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so that each clickable view can be recorded on it while it is
    // being bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method for that error message.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    // castView converts the found view to the field's declared type (ImageView here) and reports
    // the same description if the types don't match.
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The view is kept on the unbinder so that unbind can still reach it to remove the listener
    // after target.titleBack has been set to null.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled
    // on the main thread, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward to the same onClick, which then picks the action by the id of
        // the view it receives.
        target.onClick(p0);
      }
    });
    // Views bound only to a field get no listener, so they are not saved on the unbinder; unbind
    // only nulls their fields.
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
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_note, "field 'orderNote'");
    target.orderNote = finder.castView(view, R.id.order_note, "field 'orderNote'");
    view = finder.findRequiredView(source, R.id.voice_img, "field 'voiceImg'");
    target.voiceImg = finder.castView(view, R.id.voice_img, "field 'voiceImg'");
    // The clickable view here is the whole FrameLayout, so a tap anywhere on the voice frame
    // toggles playback.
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
    view = finder.findRequiredView(source, R.id.call_phone, "field 'callPhone' and method 'onClick'");
    target.callPhone = finder.castView(view, R.id.call_phone, "field 'callPhone'");
    unbinder.callPhoneView = view;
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
    // receiving is the main action button, whose meaning changes with the order status that the
    // activity displays.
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
    // If any id is missing, bind throws before this return, which leaves earlier fields assigned
    // and no unbinder for the caller.
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    return unbinder;
  }

  /**
   * Protected hook: a binder subclass can return its own InnerUnbinder subclass that also releases
   * extra bindings.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the six clickable views so that bindings can be released in one call,
   * typically when the target is destroyed.
   */
  protected static class InnerUnbinder<T extends PaotuiOrderDetailActivity> implements Unbinder {
    /**
     * A non-null target means the bindings are still live, and setting it to null after unbinding
     * makes a second unbind fail.
     */
    private T target;

    /**
     * Package-private so that bind can store the view directly; it stays set after unbind because
     * only the target's fields are cleared.
     */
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
      // A second call fails fast instead of clearing an activity's fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The fields are cleared while target is still set, and only then is target dropped.
      unbind(target);
      target = null;
    }

    /**
     * Overridable step that follows the order used in bind; for each clickable view the listener
     * is removed before the field is cleared.
     */
    protected void unbind(T target) {
      // Removing the listener drops the anonymous callback, which holds a reference to the target,
      // so the view no longer keeps the activity reachable.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      titleRightView.setOnClickListener(null);
      target.titleRight = null;
      target.buyType = null;
      target.orderStatus = null;
      target.orderIdTv = null;
      target.orderTime = null;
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
      callPhoneView.setOnClickListener(null);
      target.callPhone = null;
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
