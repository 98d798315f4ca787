/*
 * Shows history orders in two tabs, one completed and one abnormal, each a fragment in a ViewPager
 * linked to a TabLayout, with a date label above them. initData sets the label to today's
 * month-day and builds both fragments. Picking a date in the dialog updates the label and passes
 * the picked string to both fragments through setDate. year, month and day are set only in
 * initData, so the picker always opens on the current month.
 */
package com.evlato.waimaistaff.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.ViewPagerAdapter;
import com.evlato.waimaistaff.fragment.AbnormalFragment;
import com.evlato.waimaistaff.fragment.CompletedFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryOrderActivity extends BaseActivity {
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tab_viewpager)
    ViewPager tabViewpager;

    private ViewPagerAdapter adapter;
    private int pageNum = 1;
    private CompletedFragment completedFragment;
    private AbnormalFragment abnormalFragment;
    View view;
    List<Fragment> fragments = new ArrayList<>();

    int year;
    int month;
    int day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        titleName.setText(R.string.历史订单);
        Calendar ca = Calendar.getInstance();
        year = ca.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based with January as 0, hence month + 1 for the label and the
        // picker. The sum is taken before the string join because evaluation runs left to right,
        // so month 2 and day 5 display as "3-5".
        month = ca.get(Calendar.MONTH);
        day = ca.get(Calendar.DATE);
        tvDate.setText(month + 1 + "-" + day);

        completedFragment = new CompletedFragment();
        abnormalFragment = new AbnormalFragment();

        // The pager's pages follow this list order: index 0 is the completed fragment and index 1
        // the abnormal one.
        fragments.add(completedFragment);
        fragments.add(abnormalFragment);

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        tabViewpager.setAdapter(adapter);
        tabLayout.setupWithViewPager(tabViewpager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @OnClick({R.id.title_back, R.id.ll_select_date})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_date:
                final AlertDialog dialog = new AlertDialog.Builder(this).create();
                // show() runs first so the dialog has built its own content; the later
                // setContentView on its window then replaces that with the picker.
                dialog.show();
                DatePicker picker = new DatePicker(this);
                picker.setDate(year,month + 1);
                picker.setMode(DPMode.SINGLE);
                picker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                    @Override
                    public void onDatePicked(String date) {
                        dialog.dismiss();
                        // Drops everything up to and including the first '-', so a year-first
                        // string keeps only its month-day part, matching the format set in
                        // initData.
                        tvDate.setText(date.substring(date.indexOf("-") + 1));
                        // Both fragments receive the same full string, so the two tabs always show
                        // the same date.
                        completedFragment.setDate(date);
                        abnormalFragment.setDate(date);
                    }
                });
                ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setContentView(picker,params);
                dialog.getWindow().setGravity(Gravity.CENTER);
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }
}
