/*
 * Drives the sign-up and account screens through Robolectric against the test backend. Fields are
 * filled directly, and the test checks both what the screens show and what the backend then holds.
 * Each flow follows the screens in order: started checks the intent an activity fired, and that
 * intent is then built into the next activity. SMS and image codes are read back from the server
 * helper. Validation tests fix one field at a time, so each click brings up the next check in
 * turn. signIn logs in over HTTP without a screen, so a test can confirm the account, password or
 * city that the UI just changed.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Register, choose identity, SMS code with image code, find/change password and log out (J03-J07). */
public class AccessJobsTest extends AppTestCase {

    private static final String NEW_MOBILE = "13900000005";

    /**
     * Api.CITY_ID is a static shared by every test in the run, so it is set back to "0551" after
     * each test; otherwise a city set during one test would carry into the requests of the next.
     */
    @After
    public void restoreCity() {
        Api.CITY_ID = "0551";
    }

    /**
     * Posts straight to the login endpoint with an empty register_id and returns the parsed body,
     * so the backend's view of an account can be checked without LoginActivity; in the tests
     * below, error "0" marks a successful login.
     */
    private static StaffResponse signIn(String mobile, String passwd) throws Exception {
        JSONObject o = new JSONObject().put("mobile", mobile).put("passwd", passwd).put("register_id", "");
        return HttpUtils.requestData("staff/entry/login", o.toString()).execute().body();
    }

    /**
     * Sets the text directly with no key events, so the field's text watchers still run but no
     * keyboard or focus is involved; a view that is not a TextView throws ClassCastException.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }


    /** Opens the city picker and takes the given province and city rows. */
    private static void pickCity(Activity a, int province, int city) {
        // The picker dialog may appear only after the click returns, so rows are looked up only
        // once an OptionsPickerView is the latest dialog and showing.
        a.findViewById(R.id.tv_chooseCity).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView && ShadowDialog.getLatestDialog().isShowing());
        // Columns are found by view tag, and the position also serves as the row id; the province
        // column is clicked, then the city column, then submit, e.g. rows 1 and 1 fill
        // tv_chooseCity with "浙江省-宁波市".
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((ListView) picker.findViewWithTag("options1")).performItemClick(null, province, province);
        ((ListView) picker.findViewWithTag("options2")).performItemClick(null, city, city);
        picker.findViewWithTag("btnSubmit").performClick();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so two calls check two successive
     * starts; if nothing was started, next is null and the test fails with a NullPointerException.
     */
    private static Intent started(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void registerFromChooseIdentityCreatesTheAccountAndClosesBothScreens() throws Exception {
        // Tapping the paotui choice must start RegisterActivity with the int extra type set to 2;
        // that same intent builds the register screen, so the extra reaches it.
        ChooseIdentityActivity identity = Robolectric.setupActivity(ChooseIdentityActivity.class);
        identity.findViewById(R.id.choose_paotui).performClick();
        Intent i = started(identity, RegisterActivity.class);
        assertEquals(2, i.getIntExtra("type", 0));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, i).setup().get();

        type(reg, R.id.register_user_name, "孙七");
        type(reg, R.id.register_user_phone, NEW_MOBILE);
        reg.findViewById(R.id.verification).performClick();
        // The SMS is requested asynchronously, so the code is read from the server only after the
        // success snack, when lastSms is sure to hold it.
        waitForSnack(reg, "验证码获取成功");
        type(reg, R.id.login_user_code, server.lastSms(NEW_MOBILE));
        type(reg, R.id.login_user_pwd, PASSWORD);
        type(reg, R.id.login_user_again_pwd, PASSWORD);
        pickCity(reg, 1, 1);
        assertEquals("浙江省-宁波市", ((TextView) reg.findViewById(R.id.tv_chooseCity)).getText().toString());
        reg.findViewById(R.id.register_btn).performClick();

        // Registration finishes the register screen and also the identity screen that started it.
        waitFor(() -> reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(identity.isFinishing());
        // Logging in as the new account proves the registration reached the backend; the message
        // is the failure text, and the picked city and identity come back as city_id "0574" and
        // from "paotui".
        StaffResponse r = signIn(NEW_MOBILE, PASSWORD);
        assertEquals(r.message, "0", r.error);
        assertEquals("0574", r.data.city_id);
        assertEquals("paotui", r.data.from);
    }

    @Test
    public void registerFromLoginShowsEachCheckAndTheRefusedCode() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.enter).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, started(login, RegisterActivity.class)).setup().get();
        View submit = reg.findViewById(R.id.register_btn);

        // The checks surface one per click: empty name, then mismatched passwords, then no city;
        // only once all three pass does the backend see the code "000000", which it refuses, and
        // the screen stays open.
        submit.performClick();
        waitForSnack(reg, "用户名不能为空哦");
        type(reg, R.id.register_user_name, "孙七");
        type(reg, R.id.register_user_phone, NEW_MOBILE);
        type(reg, R.id.login_user_code, "000000");
        type(reg, R.id.login_user_pwd, PASSWORD);
        type(reg, R.id.login_user_again_pwd, "654321");
        submit.performClick();
        waitForSnack(reg, "两次密码输入不一致");
        type(reg, R.id.login_user_again_pwd, PASSWORD);
        submit.performClick();
        waitForSnack(reg, "请选择城市");
        pickCity(reg, 0, 0);
        submit.performClick();
        waitForSnack(reg, "短信验证码不正确");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void cityAnswerWithoutDataStillOpensThePicker() {
        // Even when the city answer has its data stripped, the picker must still open and the
        // screen must not finish.
        server.dropCities();
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        reg.findViewById(R.id.tv_chooseCity).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OptionsPickerView && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void smsCodeAsksForTheImageCodeAndSendsIt() throws Exception {
        // A code sent a moment ago makes the backend ask for an image code before the next one.
        HttpUtils.requestData("magic/sendsms", new JSONObject().put("mobile", PAOTUI).toString()).execute();
        // The code just sent is kept, so the end of the test can show that the image code led to a
        // new SMS.
        String first = server.lastSms(PAOTUI);
        // With a phone extra the screen is titled as a change-password screen, whereas opened from
        // login it reads as find-password.
        Intent i = new Intent().putExtra("phone", PAOTUI);
        UpdatePasswordActivity pwd = Robolectric.buildActivity(UpdatePasswordActivity.class, i).setup().get();
        assertEquals("修改密码", ((TextView) pwd.findViewById(R.id.title_name)).getText().toString());
        TextView button = pwd.findViewById(R.id.verification);
        button.performClick();
        // The countdown starts at once, disabling the button and showing digits followed by "s",
        // before the backend's demand for an image code appears as a popup.
        waitFor(() -> !button.isEnabled() && button.getText().toString().matches("\\d+s"));

        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View ok = popup.getContentView().findViewById(R.id.trueButton);
        ImageView image = popup.getContentView().findViewById(R.id.imagecode);
        waitFor(() -> image.getDrawable() != null);
        // Submitting the popup with the field empty is answered by a toast.
        ok.performClick();
        assertEquals("图片验证码不能为空!", ShadowToast.getTextOfLatestToast());

        // Tapping the image loads another captcha; drawables are compared by identity, so any new
        // object counts as a change, and the field then gets the latest captcha the server issued.
        Drawable shown = image.getDrawable();
        image.performClick();
        waitFor(() -> image.getDrawable() != shown);
        ((TextView) popup.getContentView().findViewById(R.id.ImagecodeEd)).setText(server.lastCaptcha());
        ok.performClick();
        // With a filled code the popup closes at once, and the resent SMS differs from the first
        // one.
        assertFalse(popup.isShowing());
        waitForSnack(pwd, "验证码获取成功");
        assertFalse(first.equals(server.lastSms(PAOTUI)));
    }

    @Test
    public void forgottenPasswordIsReplacedFromLogin() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forget_pwd).performClick();
        UpdatePasswordActivity pwd = Robolectric.buildActivity(UpdatePasswordActivity.class,
                started(login, UpdatePasswordActivity.class)).setup().get();
        assertEquals("找回密码", ((TextView) pwd.findViewById(R.id.title_name)).getText().toString());
        type(pwd, R.id.update_user_phone, PAOTUI);
        pwd.findViewById(R.id.verification).performClick();
        waitForSnack(pwd, "验证码获取成功");
        type(pwd, R.id.update_user_code, server.lastSms(PAOTUI));
        type(pwd, R.id.update_user_pwd, "654321");
        type(pwd, R.id.update_user_again_pwd, "654321");
        pwd.findViewById(R.id.update_btn).performClick();

        // The screen reports RESULT_OK to its caller; afterwards the backend accepts only the new
        // password and answers error "201" for the old one.
        waitFor(() -> pwd.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pwd).getResultCode());
        assertEquals("0", signIn(PAOTUI, "654321").error);
        assertEquals("201", signIn(PAOTUI, PASSWORD).error);
    }

    @Test
    public void passwordScreenShowsEachCheckAndTheRefusedCode() {
        UpdatePasswordActivity pwd = Robolectric.setupActivity(UpdatePasswordActivity.class);
        View submit = pwd.findViewById(R.id.update_btn);
        // Only the phone is filled, so the first check to fail is the empty code; mismatched
        // passwords come next, and the code "000000" is refused last.
        type(pwd, R.id.update_user_phone, PAOTUI);
        submit.performClick();
        waitForSnack(pwd, "验证码不能为空哦");
        type(pwd, R.id.update_user_code, "000000");
        type(pwd, R.id.update_user_pwd, "654321");
        type(pwd, R.id.update_user_again_pwd, "654322");
        submit.performClick();
        waitForSnack(pwd, "两次密码输入不一致");
        type(pwd, R.id.update_user_again_pwd, "654321");
        submit.performClick();
        waitForSnack(pwd, "短信验证码不正确");
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void logoutClosesEveryScreenAndShowsLogin() throws Exception {
        // login sets Api.TOKEN; it is kept so the backend can be asked with it after logout.
        login(PAOTUI);
        String token = Api.TOKEN;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // Logging out from settings must also finish MainActivity, which was opened separately,
        // and start LoginActivity; it clears Api.TOKEN and the token and user entries in Hawk.
        setting.findViewById(R.id.exit_login).performClick();

        waitFor(() -> setting.isFinishing());
        assertTrue(main.isFinishing());
        started(setting, LoginActivity.class);
        assertEquals("", Api.TOKEN);
        assertNull(Hawk.get("token"));
        assertNull(Hawk.get("user"));
        // Api.TOKEN is now empty, so the raw Retrofit call passes the old token explicitly; the
        // backend answers error "101" for the token from before logout.
        StaffResponse r = HttpUtils.getRetrofit().requestData("staff/account/index", "STAFF", "ANDROID", Api.CITY_ID, token, "{}")
                .execute().body();
        assertEquals("101", r.error);
    }
}
