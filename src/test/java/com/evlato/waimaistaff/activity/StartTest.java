/*
 * Drives the entry screens under Robolectric: the splash screen's choice of next screen, which
 * depends on whether a token is stored, and the login screen's outcome for good, wrong and empty
 * credentials. Each test builds its activity fresh and fills the text fields. It then clicks the
 * login button and reads the next started intent, the latest toast or the static fields on Api.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestCase {

    /**
     * Builds a splash screen and sleeps 3300 ms of real wall-clock time before reading the intent
     * it started. The splash must have started its next screen and be finishing by then, and each
     * call costs over three seconds.
     */
    private Intent splashTarget() throws InterruptedException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Thread.sleep(3300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void launcherOpensLoginWithoutTokenAndMainWithOne() throws Exception {
        // The first call runs with no token stored. The token is then written both to Hawk storage
        // and to the static Api.TOKEN before the second splash, so the splash sees it whichever
        // one it reads.
        assertEquals(LoginActivity.class.getName(), splashTarget().getComponent().getClassName());
        Hawk.put("token", "saved");
        Api.TOKEN = "saved";
        assertEquals(MainActivity.class.getName(), splashTarget().getComponent().getClassName());
    }

    @Test
    public void loginOpensTheMainScreen() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_user_name)).setText(PAOTUI);
        ((TextView) login.findViewById(R.id.login_user_pwd)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        // The login reply arrives asynchronously, so the test waits for the screen to finish
        // before it reads the intent that was started.
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("paotui", Api.FROM);

        // The main screen is built from the very intent that login started, so any extras login
        // put there reach it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        TextView name = main.findViewById(R.id.user_name);
        // The user name is waited for rather than asserted at once, since it may be filled in
        // after setup returns.
        waitFor(() -> "张三".equals(name.getText().toString()));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_user_name)).setText(PAOTUI);
        ((TextView) login.findViewById(R.id.login_user_pwd)).setText("654321");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password reaches the backend, and its reply is shown as a snackbar rather than a
        // toast. The screen stays open and no token is kept.
        waitForSnack(login, "账号或密码错误");
        assertTrue(Api.TOKEN.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginWithAnEmptyPasswordIsRefused() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_user_name)).setText(PAOTUI);
        // Only the user name is filled. The empty password is refused synchronously on the click,
        // so the toast is there at once and no screen is started.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
