/*
 * Copies the views of the completed-order layout into the four annotated fields of
 * CompletedFragment, and returns an unbinder that later sets them back to null. bind looks up each
 * view by id in the given source and casts it to the field's type. The unbinder clears the same
 * four fields and can be used only once.
 */
package com.evlato.waimaistaff.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.evlato.waimaistaff.R;

public class CompletedFragment$$ViewBinder<T extends CompletedFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup, so a subclass that overrides createUnbinder
        // can supply one that also clears its own fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // If the id is missing from the layout, findRequiredView throws; if the view has a
        // different type, castView throws. The quoted field name goes into that error.
        view = finder.findRequiredView(source, R.id.completed_list, "field 'completedList'");
        target.completedList = finder.castView(view, R.id.completed_list, "field 'completedList'");
        view = finder.findRequiredView(source, R.id.completed_refresh_layout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.completed_refresh_layout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
        target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
        view = finder.findRequiredView(source, R.id.no_net, "field 'noNet'");
        target.noNet = finder.castView(view, R.id.no_net, "field 'noNet'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends CompletedFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The first unbind drops the target reference, so a second call fails here instead of
            // silently clearing nothing.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.completedList = null;
            target.refreshLayout = null;
            target.noData = null;
            target.noNet = null;
        }
    }
}
