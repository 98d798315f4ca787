package com.evlato.waimaistaff.fragment;

import android.support.v4.app.Fragment;

/**
 * Lazy-loading base for the ViewPager pages: isVisible follows the page's user-visible hint, and
 * lazyLoad() is called whenever the page becomes visible. Subclasses also call it from onResume
 * and load only when their own isPrepared flag and isVisible both hold.
 */
public abstract class CustomerBaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is read back through getUserVisibleHint after the super call, so it matches
        // what the fragment itself reports.
        isVisible = getUserVisibleHint();
        if (isVisible) {
            // This runs on every switch to this page, not only the first, and possibly before
            // onCreateView. Subclasses check their own isPrepared flag before loading.
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
