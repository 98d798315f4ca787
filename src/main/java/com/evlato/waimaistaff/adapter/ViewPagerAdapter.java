package com.evlato.waimaistaff.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the history-order tabs: completed orders first, abnormal orders second. The tab labels
 * come from getPageTitle.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * This array has exactly two entries because getPageTitle indexes it by position. The fragment
     * list must therefore hold at most two pages, completed orders first and abnormal orders
     * second.
     */
    private String[] titles = {"已完成", "异常订单"};

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept as is, not copied, and getCount follows its current size.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
