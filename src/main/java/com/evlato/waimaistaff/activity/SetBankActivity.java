/*
 * Lets staff pick a bank, enter account holder and card number, and save them. One endpoint,
 * staff/account/account_set, serves two modes chosen by the account argument: an empty account
 * sends an empty body and loads the bank list, and a non-empty one sends the entered details and
 * saves them. initData starts the list request, pre-fills the fields from the user stored in Hawk,
 * and prepares the dropdown list. The list answer fills the adapter and creates the PopupWindow.
 * onClick toggles that popup and submits the form, and on a successful save the screen returns
 * RESULT_OK and finishes.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.ChooseBankItemAdapter;
import com.evlato.waimaistaff.model.AccountInfo;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetBankActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.bank)
    TextView bank;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.choose_bank)
    LinearLayout chooseBank;
    @BindView(R.id.holder)
    EditText holder;
    @BindView(R.id.number)
    EditText number;
    @BindView(R.id.ok_btn)
    Button okBtn;

    PopupWindow chooseBankPop;
    /**
     * True while the popup is open through onClick; dismiss resets it, so the next chooser tap
     * opens the popup again.
     */
    boolean dismissFlag = false;
    View chooseBankView;
    ListView chooseBankList;
    ChooseBankItemAdapter bankAdapter;
    Data userData;
    AccountInfo bankInfo;
    /**
     * Replaced by the loaded bank list; item clicks index into it by position.
     */
    List<Items> data = new ArrayList<>();
    /**
     * Bank code sent as account_type on save, taken from the saved account, the first listed bank,
     * or the tapped list item.
     */
    String type;
    String holderName;
    String cardNumber;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_bank);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The callback reads bankInfo, which is assigned a few lines below; Retrofit delivers the
        // callback on the main thread after onCreate returns, so bankInfo is set by then.
        requestBankList("staff/account/account_set", "", "", "", "");
        titleName.setText(R.string.开户行设置);
        userData = Hawk.get("user");
        bankInfo = userData.account_info;
        // The fields are pre-filled only when a saved account name exists; type keeps the saved
        // bank code, so saving without reopening the list resends it.
        if (!android.text.TextUtils.isEmpty(bankInfo.account_name)) {
            bank.setText(bankInfo.account_title);
            holder.setText(bankInfo.account_name);
            number.setText(bankInfo.account_number);
            type=bankInfo.account_value;
        }
        // The popup content is inflated once here; the PopupWindow around it is created only when
        // the bank list arrives.
        chooseBankView = LayoutInflater.from(this).inflate(R.layout.custom_choose_bank, null);
        chooseBankList = (ListView) chooseBankView.findViewById(R.id.bank_list);
        bankAdapter = new ChooseBankItemAdapter(this);
        chooseBankList.setAdapter(bankAdapter);
        chooseBankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes data, which is the same list handed to bankAdapter, so the
                // text and code match the tapped row.
                bank.setText(data.get(i).title);
                type=data.get(i).title_value;
                title=data.get(i).title;
                dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself closes an open popup.
        dismiss();
        return super.onTouchEvent(event);
    }

    private void dismiss() {
        // Before the list has loaded chooseBankPop is null and nothing happens.
        if (chooseBankPop != null) {
            if (chooseBankPop.isShowing()) {
                dismissFlag = false;
                arrow.setImageResource(R.mipmap.arrowdown);
                chooseBankPop.dismiss();
            }
        }
    }

    private void requestBankList(String api, String account_type, String account_name, String account, String account_title) {
        JsonObject o = new JsonObject();
        o.addProperty("account_type", account_type);
        o.addProperty("account_name", account_name);
        o.addProperty("account", account);
        o.addProperty("account_title", account_title);
        // An empty account selects list mode with an empty body; the ok button always passes a
        // non-empty card number, so its requests are saves with the four properties as JSON.
        Call<StaffResponse> call = HttpUtils.requestData(api, account.equals("") ? "" : o.toString());
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // The same account value that chose the request body decides how the
                        // answer is handled.
                        if (account.equals("")) {
                            data  = sr.data.items;
                            bankAdapter.setData(data);
                            if(TextUtils.isEmpty(bankInfo.account_name)){
                                // Without a saved account the first bank is preselected; an empty
                                // list throws here and lands in the catch.
                                bank.setText(data.get(0).title);
                                type=data.get(0).title_value;
                            }
                            // The popup is as wide as the chooser row at the time the list arrives
                            // and as tall as its content.
                            chooseBankPop = new PopupWindow(chooseBankView, chooseBank.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            // A save that returns error code "0" reports RESULT_OK and closes the
                            // screen.
                            SetBankActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        SnackUtils.show(number, sr.message, number);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(number, getResources().getString(R.string.网络出了点小问题), number);
            }
        });
    }


    @OnClick({R.id.title_back, R.id.choose_bank, R.id.ok_btn})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_bank:
                // A second tap closes the open popup; the first tap opens it only once it exists.
                if (dismissFlag) {
                    dismiss();
                } else if (chooseBankPop != null) {
                    // the popup only exists once the bank list has loaded
                    arrow.setImageResource(R.mipmap.arrowup);
                    chooseBankPop.showAsDropDown(chooseBank);
                    dismissFlag = true;
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.ok_btn:
                holderName = holder.getText().toString().trim();
                cardNumber = number.getText().toString().trim();
                title = bank.getText().toString().trim();
                // The holder, card number and shown bank title must all be non-empty; type is not
                // checked.
                if (android.text.TextUtils.isEmpty(holderName) || android.text.TextUtils.isEmpty(cardNumber) || TextUtils.isEmpty(title)) {
                    SnackUtils.show(number, getResources().getString(R.string.资料填写不正确), number);
                } else {
                    // title is the bank name currently shown, so it reflects either the last
                    // tapped item or the pre-filled value.
                    requestBankList("staff/account/account_set",type, holderName, cardNumber,title);
                }
                break;
        }
    }
}
