/*
 * Shows and edits a staff member's profile. onCreate binds the views, registers with EventBus and
 * starts requestUserData. That request fills the screen from the server response and stores the
 * Data in the field data and in Hawk under "user", then calls initAccount for the avatar, name,
 * phone and sex. Row taps open edit screens with request code 1, and a RESULT_OK return or a true
 * "user_changed" event triggers another requestUserData. The sex row instead opens a popup whose
 * choice is sent by requestUpdateSex, and network callbacks write straight to the bound views.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.Global;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.GlideCircleTransform;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.identity_status)
    TextView identityStatus;
    @BindView(R.id.bank_status)
    TextView bankStatus;
    @BindView(R.id.skill_count)
    TextView skillCount;
    @BindView(R.id.progress_wheel)
    LinearLayout progress;
    @BindView(R.id.user_title_layout)
    RelativeLayout userTitleLayout;
    @BindView(R.id.set_sex)
    LinearLayout setSex;
    @BindView(R.id.set_identity)
    LinearLayout setIdentity;
    @BindView(R.id.set_bank)
    LinearLayout setBank;
    @BindView(R.id.update_skill)
    LinearLayout updateSkill;
    @BindView(R.id.update_pwd)
    LinearLayout updatePwd;
    @BindView(R.id.skill_type)
    TextView skillType;
    @BindView(R.id.tv_groupInfo)
    TextView tvGroupInfo;

    /**
     * The most recent sex popup. It is replaced on every showChooseSex call and read by dismiss.
     */
    PopupWindow chooseSexPop;

    /**
     * The copy read from Hawk in onCreate, used only for the delivery station label.
     */
    Data userData;

    /**
     * Latest server copy, set in requestUserData. It stays null until the first response succeeds,
     * so the rows whose screens need it do nothing if tapped before then.
     */
    Data data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager);
        // Must follow setContentView, because binding looks up views in that layout and throws on
        // a missing ID.
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy; without it the "user_changed" subscriber never
        // runs.
        EventBus.getDefault().register(this);

        // The request is asynchronous, so the lines below still read the Hawk copy while fresh
        // data loads.
        requestUserData();
        userData = Hawk.get("user");
        // With group_name "A" this label reads 所属配送站:A. A null or empty name shows 暂无所属配送站
        // instead.
        tvGroupInfo.setText("所属配送站:"+(TextUtils.isEmpty(userData.group.group_name) ? "暂无所属配送站" : userData.group.group_name));
        // Api.FROM picks the variant: "paotui" hides the skill row, "house" and "weixiu" relabel
        // it, and any other value keeps the layout's label.
        if (Api.FROM.equals("paotui")) {
            updateSkill.setVisibility(View.GONE);
        }
        if (Api.FROM.equals("house")) {
            skillType.setText(R.string.家政技能);
        } else if (Api.FROM.equals("weixiu")) {
            skillType.setText(R.string.维修技能);
        }
        titleName.setText(R.string.资料管理);
    }

    /*
    * 接收资料修改完成
    * */
    @Subscriber(tag = "user_changed")
    private void changed(boolean change) {
        // The event carries a boolean. A false value is ignored, and a true value refetches so
        // that edits made on another screen show up here.
        if (change) {
            requestUserData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the bus from delivering "user_changed" to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The binder wires every one of these IDs to this method. Every screen started here uses
     * request code 1, so onActivityResult treats them all alike.
     */
    @OnClick({R.id.title_back, R.id.user_title_layout, R.id.set_sex, R.id.set_identity, R.id.set_bank,
            R.id.update_skill, R.id.update_pwd, R.id.update_intro})
    @Override
    public void onClick(View v) {
        // A fresh Intent is built per click; branches that break early simply leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.user_title_layout:
                // 个人资料管理 修改用户头像
                if (data == null) break;
                intent.setClass(UserManagerActivity.this, BaseDataActivity.class);
                // The screen receives the current values as extras rather than fetching them
                // again.
                intent.putExtra("face", data.face);
                intent.putExtra("name", data.name);
                intent.putExtra("mobile", data.mobile);
                intent.putExtra("verify", data.verify);
                startActivityForResult(intent, 1);
                break;
            case R.id.set_sex:
                // 个人资料修改
                showChooseSex();
                break;
            case R.id.set_identity:
                // 跳转身份信息修改
                if (data == null) break;
                intent.setClass(this, SetIdentityActivity.class);
                intent.putExtra("verify", data.verify);
                startActivityForResult(intent, 1);
                break;
            case R.id.set_bank:
                // 设置银行卡
                intent.setClass(this, SetBankActivity.class);
                // Opens even before data has loaded, since no extras are needed.
                startActivityForResult(intent, 1);
                break;
            case R.id.update_skill:
                // 技能修改
                intent.setClass(this, UpdateSkillActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.update_pwd:
                // 密码修改
                if (data == null) break;
                intent.setClass(this, UpdatePasswordActivity.class);
                intent.putExtra("phone", data.mobile);
                startActivityForResult(intent, 1);
                break;
            case R.id.update_intro:
                intent.setClass(this, UpdateIntroActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 1 with RESULT_OK counts as a saved edit. A cancelled screen shows nothing and
        // sends no request.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            SnackUtils.show(setSex, getString(R.string.修改成功), null);
            requestUserData();
        }
    }

    /*
    * 选择性别
    * */
    private void showChooseSex() {
        // With a null parent, the root's layout attributes from the XML are not applied; the
        // popup's MATCH_PARENT size governs instead.
        final View chooseSexView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        // The last argument makes the popup focusable, so it takes input while it is shown.
        chooseSexPop = new PopupWindow(chooseSexView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseSexPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseSexPop.showAtLocation(chooseSexView, Gravity.BOTTOM, 0, 20);
        // A touch that reaches the root, rather than being taken by one of the two choices, closes
        // the popup. Returning false leaves the event unconsumed.
        chooseSexView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        final TextView chooseMan = (TextView) chooseSexView.findViewById(R.id.man);
        final TextView chooseWoman = (TextView) chooseSexView.findViewById(R.id.woman);
        chooseMan.setText(R.string.男);
        chooseWoman.setText(R.string.女);
        chooseMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 is sent for 男 and 2 for 女, the same codes initAccount reads back from
                // data.sex. The popup closes without waiting for the reply.
                requestUpdateSex(1);
                dismiss();
            }
        });

        chooseWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUpdateSex(2);
                dismiss();
            }
        });
    }

    /**
     * Guarded so it does nothing before any popup exists or once the popup is hidden, since both
     * the root touch and a choice call it.
     */
    private void dismiss() {
        if (chooseSexPop != null && chooseSexPop.isShowing()) {
            chooseSexPop.dismiss();
        }
    }


    /*
    * 网络请求 修改性别
    * */
    private void requestUpdateSex(final int sex) {
        JSONObject o = new JSONObject();
        try {
            // For the second choice the posted body is {"sex":2}.
            o.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("staff/account/sex", o.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // An error value of "0" means success. A null body throws inside the try and
                    // ends in the generic toast plus Utils.saveCrashInfo2File.
                    if (response.body().error.equals("0")) {
                        // The label is set from the code that was requested, not from anything in
                        // the response.
                        if (sex == 1) {
                            UserManagerActivity.this.sex.setText(R.string.男);
                        } else {
                            UserManagerActivity.this.sex.setText(R.string.女);
                        }
                        SnackUtils.show(setSex, getString(R.string.修改成功), null);
                    } else {
                        SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // A transport failure only shows a message; the label keeps its previous value.
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /*
    * 获取user信息
    * */
    private void requestUserData() {
        HttpUtils.requestData("staff/account/index", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {

                        // data is replaced and written to Hawk before any view is touched, so the
                        // rows gated on data work even if a later step throws.
                        data = sr.data;
                        Hawk.put("user", data);
                        Global.intro=data.intro;
                        // 初始化页面
                        progress.setVisibility(View.GONE);
                        // 身份认证
                        if (data.verify.verify.equals("3") || data.verify.verify.equals("2")) {
                            // verify "2" or "3" shows 未认证, "1" shows 已认证 and "0" shows 待审核. Any
                            // other value leaves the label unchanged.
                            identityStatus.setText(R.string.未认证);
                        } else if (data.verify.verify.equals("1")) {
                            identityStatus.setText(R.string.已认证);
                        } else if (data.verify.verify.equals("0")) {
                            identityStatus.setText(R.string.待审核);
                        }
                        // 银行卡
                        if (TextUtils.isEmpty(data.account_info.account_name)) {
                            // The bank row counts as set once account_info has a non-empty
                            // account_name; a null name counts as empty.
                            bankStatus.setText(R.string.未认证);
                        } else {
                            bankStatus.setText(R.string.已认证);
                        }
                        // For a tech_number of 3 this shows "3" followed by the 项 unit string.
                        skillCount.setText(data.tech_number + getString(R.string.项));

                        // Runs last so that the avatar, phone, name and sex come from the data
                        // just stored. An exception there is caught by this same handler.
                        initAccount();
                    } else {
                        // A non-zero error shows the server's message and leaves the previous data
                        // in place.
                        SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }


            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
                // Logs the failure alongside the user-facing message.
                Log.d("112233", t.toString());
            }
        });
    }

    private void initAccount() {
        // requestUserData calls this only after assigning data, so the check matters only for
        // other callers.
        if (data != null) {
            // 没有头像设置默认头像
            if (!TextUtils.isEmpty(data.face) && !TextUtils.equals(data.face , " ")) {
                // 圆形头像
                Glide.with(this)
                        .load("" + data.face)
                        .transform(new GlideCircleTransform(this))
                        .into(head);
            } else {
                // An empty face, or one that is a single space, falls back to the bundled picture.
                // Utils.toRoundBitmap makes it round to match the circle transform used for real
                // avatars.
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }
            // 设置手机号和姓名
            userPhone.setText(data.mobile);
            userName.setText(data.name);

            // Global.from is refreshed on every successful load, along with Global.intro set
            // earlier in the callback.
            Global.from = data.from;

            // 设置性别
            if (data.sex.equals("1")) {
                // sex arrives as a string: "1" shows 男, "2" shows 女 and anything else shows 未设置. A
                // null value throws and is caught by requestUserData's handler.
                sex.setText(R.string.男);
            } else if (data.sex.equals("2")) {
                sex.setText(R.string.女);
            } else {
                sex.setText(R.string.未设置);
            }
        }

    }
}
