/*
 * Shows the staff member's fund figures and links to the detail and apply-tixian screens. onCreate
 * binds the views, and initData requests the capital endpoint. The answer fills balance,
 * tixianMoney and, when a pending amount exists, the waiting layout. onClick opens the detail
 * screens, or starts ApplyTixianActivity for a result. A RESULT_OK answer with request code 1
 * repeats the capital request and shows a notice through SnackUtils.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyManagerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.tixian_money)
    TextView tixianMoney;
    @BindView(R.id.income_detail)
    TextView incomeDetail;
    @BindView(R.id.tixian_detail)
    TextView tixianDetail;
    @BindView(R.id.apply_tixian)
    TextView applyTixian;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.wait_tixian_layout)
    LinearLayout waitTixianLayout;
    @BindView(R.id.tixian_wait_money)
    TextView tixianWaitMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_manager);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        requestMoney("staff/money/capital");
        titleName.setText(R.string.资金管理);
    }

    /**
     * Sends an empty body. On error "0" the three amounts are written after the currency prefix
     * string; otherwise the server message is shown anchored on incomeDetail.
     */
    private void requestMoney(String api) {

        HttpUtils.requestData(api, "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // The waiting layout is only ever made visible here, and only for a
                        // non-empty amount other than "0". For example, "12.50" shows it, while ""
                        // or "0" leave its visibility unchanged.
                        if (!TextUtils.isEmpty(sr.data.total_wait_money) && !sr.data.total_wait_money.equals("0")) {
                            waitTixianLayout.setVisibility(View.VISIBLE);
                            tixianWaitMoney.setText(getString(R.string.￥) + sr.data.total_wait_money);
                        }
                        balance.setText(getString(R.string.￥) + sr.data.money);
                        tixianMoney.setText(getString(R.string.￥) + sr.data.tixian);
                    } else {
                        SnackUtils.show(incomeDetail, sr.message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(incomeDetail, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    @OnClick({R.id.title_back, R.id.income_detail, R.id.tixian_detail, R.id.apply_tixian})
    @Override
    public void onClick(View view) {
        // One Intent is built for each click; the back case leaves it unused.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.income_detail:
                intent.setClass(this, IncomeDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.tixian_detail:
                intent.setClass(this, TiXianDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.apply_tixian:
                intent.setClass(this, ApplyTixianActivity.class);
                // Request code 1 is the value onActivityResult checks before refreshing the
                // amounts.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the apply-tixian screen refreshes. Any other result leaves the shown
        // figures as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            requestMoney("staff/money/capital");
            SnackUtils.show(incomeDetail, getString(R.string.提现成功), null);
        }
    }
}
