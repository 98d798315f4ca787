// Stand-in for TwinklingRefreshLayout 1.0.x com.lcodecore.tkrefreshlayout.IBottomView (library not served by any registry).
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The view shown below the content while loading more. */
public interface IBottomView {
    View getView();
}
