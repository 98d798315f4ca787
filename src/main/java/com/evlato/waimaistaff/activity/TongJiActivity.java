/*
 * Statistics screen in which the order_count and income_count labels act as two tabs that switch
 * OrderCountFragment and IncomeCountFragment inside the content container. onCreate only binds the
 * views, sets the title and obtains the fragment manager, so content stays empty until a tab is
 * tapped. onClick builds one transaction per tap, creating each fragment on its first use and then
 * hiding or showing it. It also restyles both tabs to mark the selected one.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.fragment.IncomeCountFragment;
import com.evlato.waimaistaff.fragment.OrderCountFragment;

public class TongJiActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.order_count)
    TextView orderCount;
    @BindView(R.id.income_count)
    TextView incomeCount;
    @BindView(R.id.content)
    FrameLayout content;

    Fragment orderFragment; // 订单统计fragment
    Fragment incomeFragment; // 收入统计fragment
    /**
     * Set in onCreate; onClick depends on it already being there.
     */
    FragmentManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_count);
        ButterKnife.bind(this);

        titleName.setText(R.string.统计报表);
        manager = getSupportFragmentManager();
    }

    @OnClick({R.id.title_back, R.id.order_count, R.id.income_count})
    public void onClick(View view) {
        // A transaction is started for every click, including the back arrow, and is committed at
        // the end of the method.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.order_count:
                // The first tap creates and adds the fragment; later taps show it again. The other
                // one is hidden either way, so each fragment keeps its state.
                if (incomeFragment != null) {
                    transaction.hide(incomeFragment);
                }
                if (orderFragment == null) {
                    orderFragment = new OrderCountFragment();
                    transaction.add(R.id.content, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                // Selected tab: blue background and white text; the other tab: white background
                // and black text.
                incomeCount.setBackgroundResource(R.drawable.count_right_white_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_blue_bg);
                incomeCount.setTextColor(getResources().getColor(R.color.black));
                orderCount.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.income_count:
                if (orderFragment != null) {
                    transaction.hide(orderFragment);
                }
                if (incomeFragment == null) {
                    incomeFragment = new IncomeCountFragment();
                    transaction.add(R.id.content, incomeFragment);
                } else {
                    transaction.show(incomeFragment);
                }
                // Mirror of the order tab styling, with the income tab now the selected one.
                incomeCount.setBackgroundResource(R.drawable.count_right_blue_bg);
                orderCount.setBackgroundResource(R.drawable.count_left_white_bg);
                orderCount.setTextColor(getResources().getColor(R.color.black));
                incomeCount.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
        // One commit applies the hide and the add or show together.
        transaction.commit();
    }
}
