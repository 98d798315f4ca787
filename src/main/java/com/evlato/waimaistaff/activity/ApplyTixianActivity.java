/*
 * Shows the staff member's withdrawable balance and bound account, reads an amount and password,
 * and submits a withdrawal. onCreate binds the views and calls initData, which sets the title bar,
 * fetches the account and attaches a watcher to the amount field. The account response sets
 * canMoney, while the watcher keeps inputMoney current and shows or hides the over-limit tip by
 * comparing the two. Confirm sends inputMoney with the trimmed password, and a success returns
 * RESULT_OK and closes the screen.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyTixianActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.title_right)
    TextView titleRight;
    @BindView(R.id.choose_bank)
    TextView chooseBank;
    @BindView(R.id.tixian_money)
    EditText tixianMoney;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;
    @BindView(R.id.confirm_tixian)
    TextView confirmTixian;
    @BindView(R.id.money)
    TextView money;
    @BindView(R.id.tip)
    TextView tip;

    /**
     * Balance the server reports as withdrawable; it stays 0 until the account request succeeds,
     * so before then any positive amount shows the tip.
     */
    double canMoney;
    /**
     * Last parsed amount, sent as "money" on confirm. Clearing the field resets it to 0.
     */
    double inputMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tixian);
        // Binding has to come before initData, which uses titleRight, titleName and tixianMoney
        // right away.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleRight.setText(R.string.提现明细);
        titleRight.setVisibility(View.VISIBLE);
        titleName.setText(R.string.申请提现);
        // Sent with an empty body; the answer fills money and chooseBank and sets canMoney.
        requestTixianAccount("staff/money/tixian");
        tixianMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text resets inputMoney to 0 and hides the tip.
                if (!TextUtils.isEmpty(charSequence)) {
                    // Text that is not a number, such as "." alone, counts as 0.
                    try {
                        inputMoney = Double.parseDouble(charSequence.toString());
                    } catch (NumberFormatException e) {
                        inputMoney = 0;
                    }
                    // With canMoney at 100, typing "150" shows the tip and "50" hides it; an
                    // amount equal to the balance counts as allowed.
                    if (inputMoney > canMoney) {
                        tip.setVisibility(View.VISIBLE);
                    } else {
                        tip.setVisibility(View.GONE);
                    }
                } else {
                    inputMoney = 0;
                    tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void requestTixianAccount(String api) {
        HttpUtils.requestData(api, "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // A null body, as Retrofit gives for a non-success status, makes this line
                    // throw, and the catch below handles it.
                    if (sr.error.equals("0")) {
                        money.setText(sr.data.accountMoney);
                        chooseBank.setText(sr.data.accountTitle + "(" + sr.data.accountName + sr.data.accountNumber + ")");
                        // Parsed only after both texts are set, so a balance that is not a number
                        // still appears on screen but leaves canMoney at its old value when the
                        // catch reports the error.
                        canMoney = Double.parseDouble(sr.data.accountMoney);
                    } else {
                        SnackUtils.show(chooseBank, sr.message, chooseBank);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

            }
        });
    }

    @Override
    @OnClick({R.id.title_back, R.id.choose_bank, R.id.forget_pwd, R.id.confirm_tixian, R.id.title_right})
    public void onClick(View view) {
        // One Intent serves every branch, and only the branches that give it a class start it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                intent.setClass(this, TiXianDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.choose_bank:
                intent.setClass(this, SetBankActivity.class);
                startActivity(intent);
                break;
            case R.id.forget_pwd:
                intent.setClass(this, UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm_tixian:
                requestTixian("staff/money/sure_tixian");
                break;
        }
    }

    private void requestTixian(String api) {
        JsonObject json = new JsonObject();
        // Added as a number, so a typed "12.5" goes out as 12.5 and an empty field as 0.0.
        json.addProperty("money", inputMoney);
        json.addProperty("pswd", password.getText().toString().trim());
        // Confirm stays off until the answer, so a second tap cannot send the withdrawal again.
        confirmTixian.setEnabled(false);
        HttpUtils.requestData(api, json.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                // Re-enabled before the body is read, so the button works again whether the
                // response succeeds, is refused or throws below.
                confirmTixian.setEnabled(true);
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // RESULT_OK tells a screen that started this one for a result that the
                        // withdrawal went through.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // The server's message is shown anchored to the password field, and the
                        // entered values stay so the user can retry.
                        SnackUtils.show(password, sr.message, password);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure re-enables confirm and shows a generic message with no action
                // view.
                confirmTixian.setEnabled(true);
                SnackUtils.show(password, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
