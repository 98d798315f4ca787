// Stand-in for TwinklingRefreshLayout 1.0.x com.lcodecore.tkrefreshlayout.RefreshListenerAdapter (library not served by any registry).
package com.lcodecore.tkrefreshlayout;

/** Override the callbacks you need. */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
