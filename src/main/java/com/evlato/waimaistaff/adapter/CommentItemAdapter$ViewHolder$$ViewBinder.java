/*
 * Connects each widget in a comment row's layout to the matching field of
 * CommentItemAdapter.ViewHolder, and returns an Unbinder that later clears those fields. bind
 * looks up each view by resource id through the Finder, casts it to the field's type and stores it
 * on the holder. The returned InnerUnbinder keeps the holder only until its first unbind call,
 * which nulls every bound field.
 */
package com.evlato.waimaistaff.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CommentItemAdapter$ViewHolder$$ViewBinder<T extends CommentItemAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * The twelve lookups all use findRequiredView, so a layout that lacks any of these ids fails at
   * bind time rather than leaving a field null.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and takes the same target, so it clears exactly
    // the holder being filled here.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name is only a label that Butter Knife puts into its error message when the
    // id is missing or the view has the wrong type.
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
    view = finder.findRequiredView(source, R.id.evaluation_layout, "field 'evaluationLayout'");
    target.evaluationLayout = finder.castView(view, R.id.evaluation_layout, "field 'evaluationLayout'");
    view = finder.findRequiredView(source, R.id.comment_pics, "field 'commentPics'");
    target.commentPics = finder.castView(view, R.id.comment_pics, "field 'commentPics'");
    view = finder.findRequiredView(source, R.id.reply_content, "field 'replyContent'");
    target.replyContent = finder.castView(view, R.id.reply_content, "field 'replyContent'");
    view = finder.findRequiredView(source, R.id.reply_time, "field 'replyTime'");
    target.replyTime = finder.castView(view, R.id.reply_time, "field 'replyTime'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    view = finder.findRequiredView(source, R.id.reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.reply, "field 'reply'");
    view = finder.findRequiredView(source, R.id.reply_btn_layout, "field 'replyBtnLayout'");
    target.replyBtnLayout = finder.castView(view, R.id.reply_btn_layout, "field 'replyBtnLayout'");
    return unbinder;
  }

  /**
   * This is an overridable hook, so a subclass binder can return its own InnerUnbinder that also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CommentItemAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first unbind, a second call lands here and throws
      // instead of clearing an already-released holder again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference lets the unbinder outlive the holder without keeping its views
      // reachable.
      target = null;
    }

    /**
     * This clears the same twelve fields that bind assigned, in the same order; a subclass that
     * overrides it can clear more.
     */
    protected void unbind(T target) {
      target.evaluationHead = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.evaluationStar = null;
      target.evaluationLayout = null;
      target.commentPics = null;
      target.replyContent = null;
      target.replyTime = null;
      target.replyLayout = null;
      target.reply = null;
      target.replyBtnLayout = null;
    }
  }
}
