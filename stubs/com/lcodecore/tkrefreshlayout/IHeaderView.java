// Stand-in for TwinklingRefreshLayout 1.0.x com.lcodecore.tkrefreshlayout.IHeaderView (library not served by any registry).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown above the content while refreshing. */
public interface IHeaderView {
    View getView();
}
