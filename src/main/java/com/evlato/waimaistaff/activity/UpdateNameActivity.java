/*
 * Lets a staff user change their name: the right-hand title action sends the trimmed input to the
 * update_name endpoint. On success it broadcasts a user_changed event, returns the name as an
 * activity result and closes the screen.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.title_back) ImageView titleBack;
  @BindView(R.id.title_name) TextView titleName;
  @BindView(R.id.title_right) TextView titleRight;
  @BindView(R.id.set_name_et) EditText setNameEt;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_name);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {

    // The right title view is made visible and labelled so it acts as the submit button.
    titleRight.setVisibility(View.VISIBLE);
    titleName.setText(R.string.姓名);
    titleRight.setText(R.string.完成);
  }

  @OnClick({ R.id.title_back, R.id.title_right }) @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.title_back:
        finish();
        break;
      case R.id.title_right:
        // The progress message is shown before the empty check, so blank or whitespace-only input
        // still shows it but sends no request.
        SnackUtils.show(setNameEt, getString(R.string.正在更改), setNameEt);
        String name = setNameEt.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
          requestUpdateName("staff/account/update_name", name);
        }
        break;
    }
  }

  private void requestUpdateName(String api, final String name) {
    JSONObject o = new JSONObject();
    try {
      o.put("name", name);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
      @Override public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
        try {
          StaffResponse sr = response.body();
          if (sr.error.equals("0")) {
            Intent resultI = new Intent();
            resultI.putExtra("type", "name");
            resultI.putExtra("value", name);

            // Posted with the user_changed tag before the activity finishes, so subscribers to
            // that tag can refresh the displayed name.
            EventBus.getDefault().post(true, "user_changed");
            setResult(RESULT_OK, resultI);
            finish();
          } else {
            SnackUtils.show(setNameEt, sr.message, setNameEt);
          }
        } catch (Exception e) {
          // A null body throws inside the try and ends up here, where saveCrashInfo2File records
          // the exception.
          ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
          Utils.saveCrashInfo2File(e);
        }
      }

      @Override public void onFailure(Call<StaffResponse> call, Throwable t) {
        SnackUtils.show(setNameEt, getString(R.string.网络出了点小问题), setNameEt);
        // Logs the failure under a fixed debug tag, in addition to the snack shown to the user.
        Log.d("112233", t.toString());
      }
    });
  }
}
