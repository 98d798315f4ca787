/*
 * Binds the five views of the skill screen to the activity and sends taps on the back and save
 * views to the activity's onClick. The InnerUnbinder keeps those two views so that unbind can
 * remove their listeners before it nulls the fields. As with any unbinder here, a second unbind
 * throws.
 */
package com.evlato.waimaistaff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.widget.GridViewForScrollView;

public class UpdateSkillActivity$$ViewBinder<T extends com.evlato.waimaistaff.activity.UpdateSkillActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // The view is kept on the unbinder because its listener must later be removed from this exact
    // view.
    unbinder.titleBackView = view;
    // DebouncingOnClickListener passes a tap on to doClick only when no other tap has just been
    // handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.choose_skill, "field 'chooseSkill'");
    target.chooseSkill = finder.castView(view, R.id.choose_skill, "field 'chooseSkill'");
    view = finder.findRequiredView(source, R.id.skill_grid, "field 'skillGv'");
    target.skillGv = finder.castView(view, R.id.skill_grid, "field 'skillGv'");
    view = finder.findRequiredView(source, R.id.save, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.save, "field 'saveBtn'");
    unbinder.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.evlato.waimaistaff.activity.UpdateSkillActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View saveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // Taking the listeners off the saved views releases the anonymous listeners, which hold
      // target, along with the fields.
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.chooseSkill = null;
      target.skillGv = null;
      saveView.setOnClickListener(null);
      target.saveBtn = null;
    }
  }
}
