/*
 * Runs the staff sign-up screen: it collects a name, phone, SMS code, password twice and a city,
 * then posts them as one JSON body to the registration endpoint. onCreate binds the views and
 * initView wires the listeners. The verification button sends an SMS request and starts a
 * 60-second countdown; the shared time field also decides whether the phone watcher may re-enable
 * that button. If the SMS reply asks for an image code, a handler opens a popup, and the code
 * entered there is sent with the next SMS request. The city picker is filled on first use from a
 * network list and sets city_id, which isOk requires before requestRegister runs.
 */
package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.adapter.SkillItemAdapter;
import com.evlato.waimaistaff.listener.HttpRequestCityCallback;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.CityResponse;
import com.evlato.waimaistaff.model.DataCity;
import com.evlato.waimaistaff.model.Items;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.CustomeroadingIndicatorDialog;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.ImageCodeUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.register_user_name)
    EditText userNameEt;
    @BindView(R.id.register_user_phone)
    EditText userPhoneEt;
    @BindView(R.id.verification)
    TextView verificationTv;
    @BindView(R.id.login_user_code)
    EditText userCodeEt;
    @BindView(R.id.login_user_pwd)
    EditText userPwdEt;
    @BindView(R.id.login_user_again_pwd)
    EditText userAgainPwdEt;
    @BindView(R.id.choose_skill)
    TextView chooseSkill;
    @BindView(R.id.skill_grid)
    GridViewForScrollView skillGv;
    @BindView(R.id.skill)
    LinearLayout skill;
    @BindView(R.id.check)
    CheckBox checkCb;
    @BindView(R.id.agreement)
    TextView agreementTv;
    @BindView(R.id.register_btn)
    TextView registerBtn;
    @BindView(R.id.tv_chooseCity)
    TextView tvChooseCity;

    /**
     * Two-level province/city picker; it is filled only after requestCity succeeds, and later taps
     * reuse it.
     */
    private OptionsPickerView pvOptions;
    /**
     * Holds one province name per entry in data; options2Items holds, at the same index, that
     * province's city names.
     */
    private ArrayList<String> options1Items;
    private ArrayList<ArrayList<String>> options2Items;
    /**
     * Set only by the picker's select listener; isOk rejects registration while it is empty.
     */
    private String city_id;
    /**
     * Filled by isOk as a side effect and then passed to requestRegister, so isOk must run first.
     */
    String userName, code, userPwd, userPhone;
    SkillItemAdapter skillAdapter;
    List<Items> skillData = new ArrayList<>();
    /**
     * Parallel lists of the selected category ids and titles, toggled by the skill grid and capped
     * at eight.
     */
    List<String> selectedSkill = new ArrayList<>();
    List<String> selectedSkillTitle = new ArrayList<>();
    int type;
    /**
     * Countdown seconds, where 60 means no countdown is running; the timer thread writes it and
     * the UI thread reads it in the phone watcher, hence volatile.
     */
    volatile int time = 60;
    private Timer timer;
    /**
     * Sent as the from field of the registration body; initView sets it before any request can
     * run.
     */
    String from = "";
    List<DataCity> data;
    /**
     * Image code typed into the popup; once set, it is added to every later SMS request.
     */
    private String ImageCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // -1 when the intent carries no type extra.
        type = getIntent().getIntExtra("type", -1);
        titleName.setText(R.string.申请入驻);
        titleBack.setOnClickListener(this);
        skillAdapter = new SkillItemAdapter(this);
        // Created empty here; requestCity later gives it data and a select listener.
        pvOptions = new OptionsPickerView<>(this);
        pvOptions.setCancelable(true);
        agreementTv.setText(R.string.江湖维修师傅入驻协议);
        from = "paotui";
        skillGv.setAdapter(skillAdapter);
        //item点击事件
        skillGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the cell: a selected category is removed, and this branch is
                // tested first, so deselecting works even at the cap. An unselected one is added
                // unless eight are already chosen. For example, with 8 selected, tapping a ninth
                // shows the limit message and returns before setPosition is reached.
                String cateId = skillData.get(position).cate_id;
                String skillTitle = skillData.get(position).title;
                if (selectedSkill.contains(cateId)) {
                    selectedSkill.remove(cateId);
                    // Removes by value, that is, the first title equal to this one.
                    selectedSkillTitle.remove(skillTitle);
                } else if (selectedSkill.size() == 8) {
                    SnackUtils.show(registerBtn, getString(R.string.最多只能选择八个技能), null);
                    return;
                } else {
                    selectedSkill.add(cateId);
                    selectedSkillTitle.add(skillTitle);
                }
                skillAdapter.setPosition(position);
            }
        });

        //监听输入框
        userPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only for exactly 11 characters and only while no countdown
                // runs (time back at 60). For example, typing the 11th digit mid-countdown with
                // time at 42 keeps it disabled; the end of the countdown re-enables it instead.
                if (s.toString().length() == 11 && time == 60) {
                    verificationTv.setEnabled(true);
                    verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                } else {
                    verificationTv.setEnabled(false);
                    verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verificationTv.setOnClickListener(this);
        tvChooseCity.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.verification:
                // The countdown starts at once, whatever the SMS request later returns.
                SnackUtils.show(verificationTv, getString(R.string.正在获取验证码), verificationTv);
                requestSendSms(userPhoneEt.getText().toString().trim());
                startTimerTask();
                break;
            // A non-empty data list means the picker was already filled, so it is shown without
            // another request; otherwise requestCity fetches the list and then shows the picker.
            case R.id.tv_chooseCity:
                //城市选择器
                if (data != null && data.size() > 0) {
                    pvOptions.show();
                } else {
                    requestCity();
                }
                break;

            case R.id.register_btn:
                // isOk reads the inputs into the fields passed here; options is passed as null.
                if (isOk())
                    requestRegister(userName, userPhone, code, userPwd, null);
                break;
        }
    }

    /*************************** 请求城市 *********************************/

    private void requestCity() {

        // The city request carries an empty JSON object as its body.
        JSONObject object = new JSONObject();
        String content = object.toString();
        // Every path of the callback dismisses this dialog: after showing the picker, on a
        // non-zero error code, and on failure.
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpCityRequest("staff/data/city", content, new HttpRequestCityCallback() {
            @Override
            public void onSuccess(CityResponse response) {
                // An error value of "0" means success; any other value shows the server's message
                // instead.
                if (response.error.equals("0")) {
                    options1Items = new ArrayList<>();
                    options2Items = new ArrayList<>();
                    data = response.data;
                    if (data != null && data.size() > 0) {
                        for (int i = 0; i < data.size(); i++) {
                            //添加省级列表数据源
                            options1Items.add(data.get(i).province_name);
                            //循环遍历市级列表数据源
                            ArrayList<String> cityNames = new ArrayList<>();
                            List<DataCity.ChildrenEntity> children = data.get(i).children;
                            if (children != null && children.size() > 0) {
                                for (int j = 0; j < children.size(); j++) {
                                    cityNames.add(children.get(j).city_name);
                                }
                            } else {
                                // A province without cities gets a single empty entry, so the
                                // second column still has one list per province and its indexes
                                // stay aligned with data. For example, data [A: x,y; B: none]
                                // gives options1Items [A,B] and options2Items [[x,y],[""]].
                                cityNames.add("");
                            }
                            options2Items.add(cityNames);
                        }
                    }
                    //两级联动效果
                    if (data != null && data.size() > 0) {
                        // true links the two columns, so the city column follows the chosen
                        // province.
                        pvOptions.setPicker(options1Items, options2Items, true);
                        pvOptions.setCyclic(false);
                    }

                    //监听确定选择按钮
                    pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {

                            if (data != null && data.size() > 0) {
                                // Picking the empty entry of a province with no cities changes
                                // nothing, so city_id keeps its previous value. With the data
                                // above, choosing (0,1) sets city_id to y's id and the label to
                                // "A-y".
                                if (data.get(options1).children != null && data.get(options1).children.size() > 0) {
                                    city_id = data.get(options1).children.get(option2).city_id;

                                    // Also stored in the shared Api.CITY_ID, so other code that
                                    // reads it sees the chosen city.
                                    Api.CITY_ID = city_id;
                                    tvChooseCity.setText(data.get(options1).province_name + "-" + data.get(options1).children.get(option2).city_name);
                                }
                            }


                        }
                    });
                    pvOptions.show();
                    CustomeroadingIndicatorDialog.dismiss();
                } else {
                    CustomeroadingIndicatorDialog.dismiss();
                    ToastUtil.show(RegisterActivity.this, response.message);

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    private void startTimerTask() {
        // Disabling the button first stops further taps from reaching onClick while this countdown
        // runs.
        verificationTv.setEnabled(false);
        verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_bg));
        timer = new Timer();
        // No initial delay and a 1000 ms period, so the first tick runs at once and each later
        // tick runs a second apart.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // time is decremented here on the timer thread, which also checks it below, so
                // the check never runs a tick late. With time starting at 60, the label shows
                // 60s down to 1s before the reset.
                final int shown = time--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        verificationTv.setText(shown + "s");
                    }
                });
                // Once time reaches 0 the label is reset to 60 and the button is re-enabled.
                // The Timer is cancelled too, so its thread ends with the countdown.
                if (time <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread, so time returns to 60 only after the final
                            // tick; only then can the phone watcher enable the button again.
                            verificationTv.setText("再次获取");
                            time = 60;
                            verificationTv.setEnabled(true);
                            verificationTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.verify_ok_bg));
                        }
                    });
                    timer.cancel();
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no ticks post label updates after the screen is gone; timer is
        // still null if the verification button was never pressed.
        if (timer != null) timer.cancel();
    }

    /**
     * 请求注册
     *
     * @param name
     * @param phone
     * @param code
     * @param pwd
     * @param skillcate
     */

    private void requestRegister(String name, String phone, String code, String pwd, JSONArray skillcate) {
        // Each put is a key the endpoint reads. With org.json, a null value removes the key, so
        // options, passed as null from onClick, is left out of the body.
        JSONObject object = new JSONObject();
        try {
            object.put("uname", name);
            object.put("mobile", phone);
            object.put("sms_code", code);
            object.put("passwd", pwd);
            object.put("from", from);
            object.put("city_id", city_id);
            object.put("options", skillcate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.requestData("staff/entry/combine", content).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // body() is null on a non-2xx reply; the exception that follows lands in the
                    // catch below, which dismisses the dialog, shows an error toast and writes the
                    // exception to the crash file.
                    if (response.body().error.equals("0")) {
                        // Posts true under the tag "register_status" so subscribers elsewhere
                        // learn of the sign-up before this screen closes.
                        EventBus.getDefault().post(true, "register_status");
                        Toast.makeText(RegisterActivity.this, getString(R.string.注册成功), Toast.LENGTH_SHORT).show();
                        finish();
                        CustomeroadingIndicatorDialog.dismiss();
                    } else {
                        CustomeroadingIndicatorDialog.dismiss();
                        Snackbar.make(verificationTv, response.body().message, Snackbar.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    CustomeroadingIndicatorDialog.dismiss();
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomeroadingIndicatorDialog.dismiss();
                SnackUtils.show(verificationTv, getString(R.string.网络出了点小问题), verificationTv);
                Log.d("112233", t.toString());
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    private void requestSendSms(String mobile) {
        JSONObject object = new JSONObject();
        try {
            object.put("mobile", mobile);
            // img_code is included only after the popup has supplied one.
            if (ImageCodes != null)
                object.put("img_code", ImageCodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String content = object.toString();
        HttpUtils.requestData("magic/sendsms", content).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    if (response.body().error.equals("0")) {
                        // A success reply whose data.sms_code is "1" means an image code is
                        // required: a message with what 1 goes to mHandel, which opens the popup.
                        // Any other sms_code is treated as a sent code.
                        if (response.body().data.sms_code.equals("1")) {
                            Message message = Message.obtain();
                            message.what = 1;
                            mHandel.sendMessage(message);
                        } else
                            Snackbar.make(verificationTv, getString(R.string.验证码获取成功), Snackbar.LENGTH_LONG).show();

                    } else {
                        Snackbar.make(verificationTv, response.body().message, Snackbar.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(verificationTv, getString(R.string.网络出了点小问题), verificationTv);
            }
        });
    }

    /**
     * 校验输入
     *
     * @return
     */
    public boolean isOk() {
        // Reads all inputs, trimmed, into the fields that requestRegister uses. The checks run in
        // this order, and the first one that fails shows its message and returns false. The phone
        // is only checked for being non-empty here; the 11-character rule applies only to the
        // verification button.
        userName = userNameEt.getText().toString().trim();
        code = userCodeEt.getText().toString().trim();
        userPwd = userPwdEt.getText().toString().trim();
        String userAgainPwd = userAgainPwdEt.getText().toString().trim();
        userPhone = userPhoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            SnackUtils.show(verificationTv, getString(R.string.用户名不能为空哦), verificationTv);
            return false;
        } else if (TextUtils.isEmpty(userPhone)) {
            SnackUtils.show(verificationTv, getString(R.string.手机号不能为空哦), verificationTv);
            return false;
        } else if (TextUtils.isEmpty(code)) {
            SnackUtils.show(verificationTv, getString(R.string.验证码不能为空哦), verificationTv);
            return false;
        } else if (TextUtils.isEmpty(userPwd)) {
            SnackUtils.show(verificationTv, getString(R.string.密码不能为空哦), verificationTv);
            return false;
        } else if (userPwd.length() < 6) {
            // Length is measured after trimming, so "  12345 " counts as 5 and is rejected.
            SnackUtils.show(verificationTv, getString(R.string.密码不能小于6位哦), verificationTv);
            return false;
        } else if (!userPwd.equals(userAgainPwd)) {
            SnackUtils.show(verificationTv, getString(R.string.两次密码输入不一致), verificationTv);
            return false;
        } else if (TextUtils.isEmpty(city_id)) {
            // city_id is set only through the picker, so this check fails until a city with
            // children has been chosen.
            SnackUtils.show(verificationTv, getString(R.string.请选择城市), verificationTv);
            return false;
        }
        return true;
    }


    //图片验证码开始



    private Handler mHandel = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // The handler is created with no Looper argument while the activity is constructed, so
            // it runs on the main thread's looper; only what 1, sent by requestSendSms, is acted
            // on.
            if (msg.what == 1) {
                RegisterActivity.this.showImagePupwindows();
            }
        }
    };
    //显示图片的验证码
    private void showImagePupwindows() {
        ImageCodeUtils imageCodeUtils = new ImageCodeUtils(RegisterActivity.this, new ImageCodeUtils.SandSmsCodeListener() {
            @Override
            public void SendSmsCode(String ImageCode) {
                // Stored before resending so that requestSendSms adds it as img_code; it stays set
                // for later requests.
                ImageCodes = ImageCode;
                RegisterActivity.this.requestSendSms(userPhoneEt.getText().toString());
            }
        });
        // The popup is anchored to the view with id layout in this activity's content.
        imageCodeUtils.ShowImageCodePoouWindow(findViewById(R.id.layout));
    }
    //图片验证码结束

}
