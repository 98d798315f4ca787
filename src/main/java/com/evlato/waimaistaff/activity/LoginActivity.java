/*
 * Login screen: it reads a mobile number and password, lets the user toggle password visibility by
 * tapping the icon at the right of the field, and opens the password-reset or registration
 * screens. requestLogin posts the credentials together with Api.registrationID to
 * "staff/entry/login". On success it stores the returned Data and its token and from values with
 * Hawk and in Api's static fields, opens MainActivity and finishes. Server errors and network
 * failures show a snackbar on the login button. Exceptions while handling the response show a
 * toast and are saved to a crash file.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.hawk.Hawk;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in initView and read by the click handler and the request callbacks.
     */
    private EditText userNameEt, userPwdEt;
    private Button loginBtn;
    private TextView enterTv, forgetPwdTv;
    /**
     * Holds the user data from the last successful login.
     */
    private Data data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    /**
     * Runs after setContentView, since the views must exist before listeners are set on them.
     */
    private void initView() {
        userNameEt = (EditText) findViewById(R.id.login_user_name);
        userPwdEt = (EditText) findViewById(R.id.login_user_pwd);
        loginBtn = (Button) findViewById(R.id.login_btn);
        enterTv = (TextView) findViewById(R.id.enter);
        forgetPwdTv = (TextView) findViewById(R.id.forget_pwd);

        forgetPwdTv.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        enterTv.setOnClickListener(this);

        userPwdEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获得文本框右侧的drawable
                Drawable drawable = userPwdEt.getCompoundDrawables()[2];
                // Without a right icon there is nothing to toggle; returning false leaves the
                // touch to the EditText.
                if (drawable == null) {
                    return false;
                }
                // Only the finger lift acts, so one tap toggles once instead of on both down and
                // up.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                //判断是否点击在右侧的drawable上
                if (event.getX() > userPwdEt.getWidth() - userPwdEt.getPaddingRight()
                        - drawable.getIntrinsicWidth()){
                    Drawable leftD = getResources().getDrawable(R.mipmap.login_password);
                    Drawable rightD = getResources().getDrawable(R.mipmap.login_seeno);
                    Drawable rightD2 = getResources().getDrawable(R.mipmap.login_seeyes);
                    //设置显示大小
                    leftD.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    rightD.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    rightD2.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());

                    // Compares against the exact combined flags; any other input type falls to the
                    // else branch and becomes a masked password.
                    if (userPwdEt.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)){
                        // The open-eye icon goes with visible text.
                        userPwdEt.setCompoundDrawables(leftD,null,rightD2,null);
                        // 显示为普通文本格式
                        userPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                    }else {
                        // The closed-eye icon goes with masked input.
                        userPwdEt.setCompoundDrawables(leftD,null,rightD,null);
                        // 显示密码的输入圆点为  ·
                        userPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }

                }
                // Always false, so the EditText still gets the touch for focus, cursor placement
                // and the keyboard.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves three views, so the view id selects the action.
        switch (v.getId()) {
            // 点击忘记密码事件
            case R.id.forget_pwd:
                Intent ii = new Intent(this, UpdatePasswordActivity.class);
                startActivity(ii);
                break;
            // 点击登录事件
            case R.id.login_btn:
                // Both values are trimmed, so input made only of spaces counts as empty.
                String userName = userNameEt.getText().toString().trim();
                String userPwd = userPwdEt.getText().toString().trim();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                    Toast.makeText(this, R.string.账号和密码不能为空, Toast.LENGTH_SHORT).show();
                } else {
                    requestLogin(userName, userPwd);
                }
                break;
            // 点击入职事件
            case R.id.enter:
                Intent i = new Intent(this, RegisterActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * The mobile parameter receives the text of the user-name field.
     */
    private void requestLogin(String mobile, String pwd) {

        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            object.put("passwd", pwd);
            object.put("register_id", Api.registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = object.toString();
        HttpUtils.requestData("staff/entry/login", body).enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse r = response.body();
                    // An error code of "0" means the login was accepted.
                    if (r.error.equals("0")) {
                        data = r.data;
                        // The values are persisted under the keys "user", "token" and "from", and
                        // the token and from values are also kept in memory in Api's static
                        // fields.
                        Hawk.put("user", data);
                        Hawk.put("token", data.token);
                        Hawk.put("from", data.from);
                        Api.TOKEN = data.token;
                        Api.FROM = data.from;
                        // MainActivity is started and this screen is then finished, which takes
                        // the login screen off the back stack.
                        Intent loginI = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(loginI);
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.登录成功), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // The server's rejection message is shown on the login button's snackbar.
                        SnackUtils.show(loginBtn, r.message, null);
                    }
                } catch (Exception e) {
                    // For example, a missing response body makes r null, and the exception lands
                    // here.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A network failure only shows a message; the user must tap login again to retry.
                SnackUtils.show(loginBtn, getString(R.string.网络出了点小问题), null);
            }
        });
    }
}
