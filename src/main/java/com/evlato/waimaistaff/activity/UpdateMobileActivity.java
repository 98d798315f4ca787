/*
 * Lets a staff user replace their phone number: a verification code is requested for the typed
 * number and then submitted with it, and on success the new number goes back to the caller as an
 * activity result. Tapping the verification button starts a one-second Timer countdown on a
 * background thread, which updates the button through runOnUiThread, and also sends the SMS
 * request. The shared time field links the countdown to the text watcher, which treats 60 as no
 * countdown running. If the server asks for an image code, a popup collects it and the SMS request
 * is sent again with the code attached.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.evlato.waimaistaff.utils.ImageCodeUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateMobileActivity extends BaseActivity implements View.OnClickListener {

  @BindView(R.id.title_back) ImageView titleBack;
  @BindView(R.id.title_name) TextView titleName;
  @BindView(R.id.current_mobile) TextView currentMobile;
  @BindView(R.id.update_user_phone) EditText updateUserPhone;
  @BindView(R.id.verification) TextView verification;
  @BindView(R.id.update_user_code) EditText updateUserCode;
  @BindView(R.id.register_btn) TextView registerBtn;
  /**
   * Seconds left in the countdown. It is written from both the Timer thread and the UI thread,
   * hence volatile.
   */
  volatile int time = 60;
  private Timer timer;
  /**
   * Image code entered in the popup. Nothing clears it, so once set it is sent with every later
   * SMS request from this activity.
   */
  private String ImageCodes;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_update_mobile);
    ButterKnife.bind(this);
    titleName.setText(getString(R.string.手机号));
    // The current number comes from the starting Intent's mobile extra; if that extra is absent,
    // string concatenation appends the text null.
    currentMobile.setText(getString(R.string.您当前手机号为) + getIntent().getStringExtra("mobile"));
    updateUserPhone.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Example: ten characters leave the button disabled and the eleventh enables it, unless a
        // countdown is running, say at time 45, in which case it stays disabled.
        if (s.toString().length() == 11 && time == 60) {
          verification.setEnabled(true);
          verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
        } else {
          verification.setEnabled(false);
          verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @OnClick({ R.id.title_back, R.id.verification, R.id.register_btn }) @Override
  public void onClick(View v) {

    switch (v.getId()) {

      case R.id.title_back:
        finish();
        break;
      case R.id.verification:

        // The countdown starts before the request is sent, so the button is disabled at once and
        // stays disabled for the full countdown whether or not the SMS call succeeds.
        startTimerTask();
        requestSendSms(updateUserPhone.getText().toString().trim());
        break;
      case R.id.register_btn:
        requestUpdateMobile("staff/account/update_mobile",
            updateUserCode.getText().toString().trim(), updateUserPhone.getText().toString().trim());
        break;
    }
  }

  private void startTimerTask() {
    verification.setEnabled(false);
    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
    timer = new Timer();
    // Trace: the first run fires immediately, shows 60s and leaves time at 59. The tick that shows
    // 1s leaves time at 0, which triggers the reset below, so the countdown is 60 ticks in all.
    timer.schedule(new TimerTask() {
      @Override public void run() {
        final int shown = time--;
        runOnUiThread(new Runnable() {
          @Override public void run() {
            verification.setText(shown + "s");
          }
        });
        // Decremented and read on the timer thread, so the reset comes right after "1s" is shown.
        if (time <= 0) {
          runOnUiThread(new Runnable() {
            @Override public void run() {

              verification.setText("再次获取");
              time = 60;
              verification.setEnabled(true);
              verification.setBackgroundDrawable(
                  getResources().getDrawable(R.drawable.verify_ok_bg));
            }
          });
          // Cancels the Timer, so its thread ends with the countdown.
          timer.cancel();
        }
      }
    }, 0, 1000);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Stops a running countdown so no further UI updates are posted after the activity is
    // destroyed; timer is still null if verification was never tapped.
    if (timer != null) timer.cancel();
  }

  /**
   * Created without a Looper, so it handles messages on the thread that constructs the activity; a
   * message with what 1 opens the image-code popup.
   */
  private Handler mHandel = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          showImagePupwindows();
          break;
      }
    }
  };

  /**
   * 请求发送验证码
   */
  private void requestSendSms(String mobile) {
    JSONObject o = new JSONObject();
    try {
      o.put("mobile", mobile);
      if (ImageCodes != null) {
        o.put("img_code", ImageCodes);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpUtils.requestData("magic/sendsms", o.toString()).enqueue(new Callback<StaffResponse>() {
      @Override public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
        try {
          // An error of "0" means success. Within that case, an sms_code of "1" means the server
          // wants an image code first, so the popup opens instead of the confirmation.
          if (response.body().error.equals("0")) {
            if (response.body().data.sms_code.equals("1")) {
              Message message = Message.obtain();
              message.what = 1;
              mHandel.sendMessage(message);
            } else {
              SnackUtils.show(verification, getString(R.string.验证码获取成功), verification);
            }
          } else {
            SnackUtils.show(verification, response.body().message, verification);
          }
        } catch (Exception e) {

          // A null body or missing data throws here and lands in this catch, which shows a toast
          // and records the exception.
          ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
          Utils.saveCrashInfo2File(e);
        }
      }

      @Override public void onFailure(Call<StaffResponse> call, Throwable t) {
        SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
      }
    });
  }

  private void showImagePupwindows() {
    ImageCodeUtils imageCodeUtils = new ImageCodeUtils(this, new ImageCodeUtils.SandSmsCodeListener() {
      @Override
      public void SendSmsCode(String ImageCode) {
        ImageCodes = ImageCode;
        // This calls back into requestSendSms, which now adds img_code; the countdown is not
        // restarted here.
        requestSendSms(updateUserPhone.getText().toString());
      }
    });
    // The popup is anchored to the view with id layout in this activity's content.
    imageCodeUtils.ShowImageCodePoouWindow(findViewById(R.id.layout));
  }

  /**
   * 请求修改手机号
   *
   * @param sms_code 验证码
   * @param mobile 手机号
   */
  private void requestUpdateMobile(String api, String sms_code, final String mobile) {
    JSONObject o = new JSONObject();
    try {
      o.put("sms_code", sms_code);
      o.put("mobile", mobile);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpUtils.requestData(api, o.toString()).enqueue(new Callback<StaffResponse>() {
      @Override public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
        try {
          StaffResponse sr = response.body();
          if (sr.error.equals("0")) {
            // The caller receives type phone and the new number as value. Any error other than "0"
            // keeps the screen open and shows the server's message.
            Intent resultI = new Intent();
            resultI.putExtra("type", "phone");
            resultI.putExtra("value", mobile);
            setResult(RESULT_OK, resultI);
            finish();
          } else {
            SnackUtils.show(verification, response.body().message, verification);
          }
        } catch (Exception e) {

          ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
          Utils.saveCrashInfo2File(e);
        }
      }

      @Override public void onFailure(Call<StaffResponse> call, Throwable t) {
        SnackUtils.show(verification, getString(R.string.网络出了点小问题), verification);
      }
    });
  }
}
