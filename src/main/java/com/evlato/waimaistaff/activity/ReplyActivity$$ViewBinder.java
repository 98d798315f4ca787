/*
 * Wires the reply screen's views into the activity's fields and returns an unbinder that undoes
 * the wiring. bind looks up each view by id through the Finder, casts it into the matching field,
 * and for the back and confirm views also routes debounced clicks to the activity's onClick. Those
 * two views are kept in the InnerUnbinder, which later removes their listeners and nulls every
 * bound field. The unbinder works once; a second unbind call throws.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.widget.GridViewForScrollView;

public class ReplyActivity$$ViewBinder<T extends ReplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is protected and can be overridden to return a subclass of InnerUnbinder with
    // extra cleanup.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView raises an error when the id is absent from the layout, and the quoted
    // description names the field and method in that error.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The view is kept here because unbind nulls target.titleBack but still has to remove this
    // view's listener.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener ignores repeat clicks until the first one has been dispatched, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContentEt'");
    target.replyContentEt = finder.castView(view, R.id.reply_content, "field 'replyContentEt'");
    view = finder.findRequiredView(source, R.id.confirm_reply, "field 'confirmReply' and method 'onClick'");
    target.confirmReply = finder.castView(view, R.id.confirm_reply, "field 'confirmReply'");
    unbinder.confirmReplyView = view;
    // Same debounced routing as the back view, so a double tap on confirm does not send two
    // replies.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.evaluation_head, "field 'evaluationHead'");
    target.evaluationHead = finder.castView(view, R.id.evaluation_head, "field 'evaluationHead'");
    view = finder.findRequiredView(source, R.id.evaluation_name, "field 'evaluationName'");
    target.evaluationName = finder.castView(view, R.id.evaluation_name, "field 'evaluationName'");
    view = finder.findRequiredView(source, R.id.evaluation_time, "field 'evaluationTime'");
    target.evaluationTime = finder.castView(view, R.id.evaluation_time, "field 'evaluationTime'");
    view = finder.findRequiredView(source, R.id.evaluation_content, "field 'evaluationContent'");
    target.evaluationContent = finder.castView(view, R.id.evaluation_content, "field 'evaluationContent'");
    view = finder.findRequiredView(source, R.id.evaluation_star, "field 'evaluationStar'");
    target.evaluationStar = finder.castView(view, R.id.evaluation_star, "field 'evaluationStar'");
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.comment_pics, "field 'commentPics'");
    target.commentPics = finder.castView(view, R.id.comment_pics, "field 'commentPics'");
    // The caller keeps this unbinder; it is the only holder of the two clickable views once the
    // fields are cleared.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Holds the target plus the views whose listeners must be removed on unbind.
   */
  protected static class InnerUnbinder<T extends ReplyActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View confirmReplyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so a second call fails here instead of touching
      // already cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Removing the listener drops the anonymous class that captured target, so the view no
      // longer references the activity.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.replyContentEt = null;
      confirmReplyView.setOnClickListener(null);
      target.confirmReply = null;
      target.evaluationHead = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.evaluationStar = null;
      target.progressWheel = null;
      target.commentPics = null;
    }
  }
}
