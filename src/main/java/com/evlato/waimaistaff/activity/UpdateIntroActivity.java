/*
 * Screen for editing the personal intro text. onCreate fills the field from Global.intro, and
 * tapping confirm trims the text and sends it to "staff/account/update_intro". On success the
 * screen returns RESULT_OK and closes. Global.intro is read here but never written, so a caller
 * that needs the new text has to act on the result.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Global;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateIntroActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.intro)
    EditText intro;
    @BindView(R.id.confirm_update)
    TextView confirmUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_intro);
        ButterKnife.bind(this);

        titleName.setText(R.string.个人简介);
        // The cursor is placed after the last character, e.g. at 12 for a 12-character intro, so
        // typing continues at the end.
        if (!TextUtils.isEmpty(Global.intro)) {
            intro.setText(Global.intro);
            intro.setSelection(Global.intro.length());
        }
    }

    @Override
    @OnClick({R.id.title_back, R.id.confirm_update})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.confirm_update:
                // The text is trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String introText = intro.getText().toString().trim();
                if (TextUtils.isEmpty(introText)) {
                    SnackUtils.show(confirmUpdate, getString(R.string.个人简介不能为空), intro);
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("intro", introText);
                    HttpUtils.requestData("staff/account/update_intro", o.toString()).enqueue(new Callback<StaffResponse>() {
                        @Override
                        public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                            try {
                                StaffResponse sr = response.body();
                                // "0" means the update was accepted; otherwise the server's
                                // message is shown and the screen stays open.
                                if (sr.error.equals("0")) {
                                    // RESULT_OK tells the activity that started this one that the
                                    // intro changed.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    SnackUtils.show(confirmUpdate, sr.message, intro);
                                }
                            } catch (Exception e) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                                Utils.saveCrashInfo2File(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<StaffResponse> call, Throwable t) {
                            // On a network failure the screen stays open with the typed text kept,
                            // so confirm can be tapped again.
                            SnackUtils.show(confirmUpdate, getString(R.string.网络出了点小问题), null);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
