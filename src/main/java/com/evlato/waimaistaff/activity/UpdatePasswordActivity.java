/*
 * Lets a staff user reset or change a password with an SMS code. onCreate binds the views, and
 * initView sets the title, click handling and a watcher on the phone field; if the starting intent
 * carries a phone, the screen switches to the change-password title and locks that field. Tapping
 * the code button sends the phone to magic/sendsms and starts a 60-second countdown on a Timer.
 * When the reply's sms_code is "1", a Handler message opens the image-code popup, whose answer is
 * kept in ImageCodes and sent with the next request. The submit button runs isOk, which fills the
 * four string fields, and only then posts them to staff/entry/forgot.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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

/**
 * 找回密码，修改密码
 */

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.update_user_phone)
    EditText updateUserPhone;
    @BindView(R.id.verification)
    TextView verification;
    @BindView(R.id.update_user_code)
    EditText updateUserCode;
    @BindView(R.id.update_user_pwd)
    EditText updateUserPwd;
    @BindView(R.id.update_user_again_pwd)
    EditText updateUserAgainPwd;
    @BindView(R.id.update_btn)
    TextView updateBtn;
    /**
     * userPhone, code, userPwd and userAgainPwd are filled by isOk and read by onClick right after
     * it, so they hold the last checked values, not the live text.
     */
    String userPhone;
    String code;
    String userPwd;
    String userAgainPwd;
    @BindView(R.id.snackbar_content)
    CoordinatorLayout snackbarContent;
    /**
     * Holds the last code typed in the image-code popup. While it is null, requestSendSms sends
     * only the mobile.
     */
    private String ImageCodes;
    /**
     * Holds the seconds left in the countdown; 60 means no countdown is running, which the phone
     * watcher checks before it enables the code button. It is volatile because the timer thread
     * writes it while the main thread reads it and resets it.
     */
    volatile int time = 60;
    private Timer timer;

    /**
     * Built during field setup, so it uses the looper of the thread that creates the activity. The
     * popup therefore opens on that thread, whichever thread posts what == 1.
     */
    private Handler mHandel = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                showImagePupwindows(); // 弹出图形验证码对话框
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        titleName.setText(R.string.找回密码);
        titleBack.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        verification.setOnClickListener(this);
        // A null or empty extra keeps the screen in forgot-password mode with an editable phone
        // field.
        String phone = getIntent().getStringExtra("phone");
        updateUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code button turns on only for exactly 11 characters with no countdown
                // running. For example, 10 characters, or 11 while time is 45, leaves it disabled
                // with the verify_bg background.
                if (s.toString().length() == 11&&time==60) {
                    verification.setEnabled(true);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verification.setEnabled(false);
                    verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The text is set after the watcher is added, so the watcher fires and an 11-character
        // phone passed in enables the code button at once. Disabling the field stops further
        // edits.
        if (!TextUtils.isEmpty(phone)) {
            titleName.setText(R.string.修改密码);
            updateUserPhone.setText(phone);
            updateUserPhone.setEnabled(false);
        }
    }

    // 验证码倒计时
    private void startTimerTask() {
        // The button is disabled first so that a second tap cannot start another timer while this
        // countdown runs.
        verification.setEnabled(false);
        verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        // Each tap makes a new Timer, which is cancelled when the count reaches zero or the
        // activity is destroyed.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // For example, the first run at delay 0 shows "60s" and leaves time at 59. The run
                // that shows "1s" leaves time at 0 and ends the countdown, so the text steps
                // through 60 values before the retry text appears.
                final int shown = time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verification.setText("" + shown + "s");
                    }
                });
                // time is decremented and read on the timer thread, so the check keeps step
                // with the text shown.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            verification.setText("再次获取");
                            // Resetting to 60 lets the phone watcher and the next tap see that no
                            // countdown is running.
                            time = 60;
                            verification.setEnabled(true);
                            verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    // cancel stops later runs of this Timer; the current run still finishes.
                    timer.cancel();
                }
            }
        };
        // The first tick runs immediately and the rest follow every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so that no tick touches views after destruction. timer stays
        // null if the code button was never tapped.
        if (timer != null) timer.cancel();
    }

    /**
     * 判断输入内容是否合乎规定
     */
    public boolean isOk() {
        // The checks run in order, and only the first failure is shown. For example, an empty code
        // together with a 5-character password reports only the empty code. The password is
        // trimmed before its length is checked, so "  12345 " counts as 5 and fails.
        boolean ok = false;
        userPhone = updateUserPhone.getText().toString().trim();
        code = updateUserCode.getText().toString().trim();
        userPwd = updateUserPwd.getText().toString().trim();
        userAgainPwd = updateUserAgainPwd.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            SnackUtils.show(snackbarContent,getString(R.string.手机号不能为空哦),verification);
        } else if (TextUtils.isEmpty(code)) {
            SnackUtils.show(snackbarContent,getString(R.string.验证码不能为空哦),verification);
        } else if (TextUtils.isEmpty(userPwd)) {
            SnackUtils.show(snackbarContent,getString(R.string.密码不能为空哦),verification);
        } else if (userPwd.length() < 6) {
            SnackUtils.show(snackbarContent,getString(R.string.密码不能小于6位哦),verification);
        } else if (!userPwd.equals(userAgainPwd)) {
            SnackUtils.show(snackbarContent,getString(R.string.两次密码输入不一致),verification);
        } else {
            ok = true;
        }
        return ok;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.verification:
                // The countdown starts as soon as the request is queued, whatever the reply turns
                // out to be.
                SnackUtils.show(snackbarContent,getString(R.string.正在获取验证码),verification);
                // The phone is not validated here; the button itself is enabled only at 11
                // characters.
                requestSendSms(updateUserPhone.getText().toString().trim());
                startTimerTask();
                break;
            case R.id.update_btn:
                // isOk refreshes the string fields just before they are passed along.
                if (isOk()) {
                    requestUpdatePassword(userPhone, userPwd, code); // 请求是否修改成功
                }
                break;
        }
    }

    /**
     * 修改密码
     *
     * @param mobile
     */
    private void requestUpdatePassword(String mobile, String passwd, String sms_code) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("passwd", passwd);
            object.put("sms_code", sms_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = object.toString();
        // The request body is the JSON text holding mobile, passwd and sms_code.
        HttpUtils.requestData("staff/entry/forgot", params).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // A null body or a null error field throws inside the try and lands in the
                    // catch, which shows a toast and writes the crash info to a file.
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        // RESULT_OK reports success to an activity that started this one for a
                        // result.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        SnackUtils.show(snackbarContent,response.body().message,verification);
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

    /**
     * 发送验证码
     *
     * @param mobile 电话号码
     */
    private void requestSendSms(String mobile) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            // img_code is added only after the popup has been answered, and it stays set for every
            // later request from this activity.
            if (ImageCodes != null)
                object.put("img_code", ImageCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = object.toString();
        HttpUtils.requestData("magic/sendsms", params).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    if (response.body().error.equals("0")) {
                        // When sms_code is "1", the image-code popup is opened through mHandel
                        // instead of reporting success. Any other value shows the success message.
                        if (response.body().data.sms_code.equals("1")) {
                            android.os.Message message = android.os.Message.obtain();
                            message.what = 1;
                            mHandel.sendMessage(message);
                        } else {
                            Snackbar.make(snackbarContent,getString(R.string.验证码获取成功),Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(snackbarContent,response.body().message,Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure only shows a message; the countdown keeps running.
                SnackUtils.show(snackbarContent,getString(R.string.网络出了点小问题),verification);
            }
        });
    }

    /**
     * Builds the popup with a listener that resends the SMS request along with the entered code,
     * and anchors the popup on the view with id layout.
     */
    private void showImagePupwindows() {
        // 调用对话框
        ImageCodeUtils imageCodeUtils = new ImageCodeUtils(this, new ImageCodeUtils.SandSmsCodeListener() {
            @Override
            public void SendSmsCode(String ImageCode) {
                // The image code is kept and added to the resent request; the resend uses the
                // untrimmed phone text.
                ImageCodes = ImageCode;
                requestSendSms(updateUserPhone.getText().toString());
            }
        });
        imageCodeUtils.ShowImageCodePoouWindow(findViewById(R.id.layout)); // 显示对话框
    }
}
