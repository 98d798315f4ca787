/*
 * Tests the settings screen reached from the main screen's drawer and the permission prompts the
 * main screen shows at start. These cover the work toggle with its server status and order
 * service, the vibration and speech switches with their Global flags and Hawk keys, the volume
 * slider, the help page and the update check. openSettings logs in, builds MainActivity, clicks
 * drawer row 3 and builds SettingActivity from the intent that click started. opened drains
 * started intents until one matches an action or class. tap idles the main looper around each
 * click, and status() reads the account status back from the server.
 */
package com.evlato.waimaistaff.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evlato.waimaistaff.AppTestCase;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Global;
import com.evlato.waimaistaff.service.RequestOrderService;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.widget.DownloadTTSDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class SettingsJobsTest extends AppTestCase {

    /**
     * Reassigned by the permission test each time it starts the main screen again.
     */
    private MainActivity main;
    /**
     * Kept as a controller so a test can destroy the settings screen and check what it releases.
     */
    private ActivityController<SettingActivity> settings;

    /** Main screen up, then the drawer's 应用设置 row opens the settings as a person does. */
    private SettingActivity openSettings(String mobile) throws Exception {
        login(mobile);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.manager_list);
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        settings = Robolectric.buildActivity(SettingActivity.class, opened(main, SettingActivity.class.getName())).setup();
        return settings.get();
    }

    /** Waits until the activity has started an intent with this action or target class. */
    private static Intent opened(Activity a, String what) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Every started intent is popped. Ones that do not match are dropped, so a later call
            // will not see them.
            for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                // && binds tighter than ||, so an intent matches on its action or, when it names a
                // component, on that class name.
                if (what.equals(i.getAction()) || i.getComponent() != null && what.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Dialog dialogShowing(String title) {
        // The title may appear anywhere in the dialog's view tree, and the dialog must also be
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title));
        return ShadowDialog.getLatestDialog();
    }

    private static void tap(View v) {
        // Idling before the click settles pending work. Idling after it runs what the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean snackbar(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    private static String status() throws Exception {
        // A synchronous request. The tests expect "1" while working and "0" while resting.
        return HttpUtils.requestData("staff/account/index", "").execute().body().data.status;
    }

    @Test
    public void workToggleSetsStatusAndStartsOrStopsTheOrderService() throws Exception {
        SettingActivity s = openSettings(PAOTUI);
        CompoundButton remind = s.findViewById(R.id.remind);
        TextView work = s.findViewById(R.id.work_status);
        waitFor(() -> remind.isChecked());
        assertEquals("工作", work.getText().toString());
        // Clears the record of services started so far, so the getNextStartedService check later
        // in the test finds the toggle's restart.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        tap(remind);
        waitFor(() -> snackbar(s, "休息中"));
        assertEquals("休息", work.getText().toString());
        assertEquals("0", status());
        // Going to rest stops RequestOrderService. Going back to work starts it again.
        assertEquals(RequestOrderService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        tap(remind);
        waitFor(() -> snackbar(s, "开始工作"));
        assertEquals("工作", work.getText().toString());
        assertEquals("1", status());
        assertEquals(RequestOrderService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aWorkToggleTheServerNeverGetsGoesBack() throws Exception {
        SettingActivity s = openSettings(PAOTUI);
        CompoundButton remind = s.findViewById(R.id.remind);
        waitFor(() -> remind.isChecked());
        // With set_status failing, the toggle must snap back to 工作 and the server must keep "1".
        server.fail("staff/account/set_status", 0);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        tap(remind);
        waitFor(() -> snackbar(s, "网络出了点小问题"));
        assertTrue(remind.isChecked());
        assertEquals("工作", ((TextView) s.findViewById(R.id.work_status)).getText().toString());
        assertEquals("1", status());
        // The order service is still reported started after the failed toggle.
        assertEquals(RequestOrderService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void vibrationStaysOnWhileWorkingAndGoesOffWithWork() throws Exception {
        SettingActivity s = openSettings(PAOTUI);
        waitFor(() -> ((CompoundButton) s.findViewById(R.id.remind)).isChecked());
        tap(s.findViewById(R.id.vibrator));
        assertTrue(Global.vibrator);
        assertTrue(Hawk.get("vibrator", false));

        // Opened again, the screen shows vibration on.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CompoundButton remind = again.findViewById(R.id.remind);
        CompoundButton vibrator = again.findViewById(R.id.vibrator);
        waitFor(() -> remind.isChecked());
        assertTrue(vibrator.isChecked());

        tap(remind);
        // Turning work off also turns vibration off and saves false under "vibrator".
        assertFalse(vibrator.isChecked());
        assertFalse(Global.vibrator);
        assertFalse(Hawk.get("vibrator", true));
    }

    @Test
    public void vibrationIsRefusedWhileResting() throws Exception {
        // This account starts out resting, so vibration is refused with a snackbar.
        SettingActivity s = openSettings(WEIXIU);
        waitFor(() -> "休息".equals(((TextView) s.findViewById(R.id.work_status)).getText().toString()));
        CompoundButton vibrator = s.findViewById(R.id.vibrator);
        tap(vibrator);
        assertFalse(vibrator.isChecked());
        assertFalse(Global.vibrator);
        assertTrue(snackbar(s, "都不提醒了为什么还要振动呢"));
    }

    /** Turns speech on; the engine answers its data check with pass. */
    private static SettingActivity speechOn(SettingActivity s) {
        tap(s.findViewById(R.id.speech));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // onInit is called by hand with SUCCESS; the screen then starts the data check, which is
        // answered with PASS.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        Intent check = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
        shadowOf(s).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        return s;
    }

    @Test
    public void voiceAnnouncementsTurnOnWithAChineseVoiceAndOff() throws Exception {
        // The Chinese voice is registered as available here. The next test leaves it out, so the
        // download dialog is offered instead.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        SettingActivity s = speechOn(openSettings(PAOTUI));
        CompoundButton speech = s.findViewById(R.id.speech);
        assertTrue(speech.isChecked());
        assertTrue(Global.speech);
        assertTrue(Hawk.get("speech", false));

        tap(speech);
        assertFalse(Global.speech);
        assertFalse(Hawk.get("speech", true));

        // On again: the first engine is let go, the second one when the screen closes.
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        speechOn(s);
        // Turning speech on again shuts the earlier engine down. Destroying the screen shuts the
        // latest one down.
        assertTrue(shadowOf(first).isShutdown());
        settings.pause().stop().destroy();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    @Test
    public void withoutAChineseVoiceTheEngineDownloadIsOfferedAndItsFailureReported() throws Exception {
        SettingActivity s = speechOn(openSettings(PAOTUI));
        assertFalse(((CompoundButton) s.findViewById(R.id.speech)).isChecked());
        assertFalse(Global.speech);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DownloadTTSDialog);
        assertTrue(d.isShowing());

        tap(d.findViewById(R.id.xunfei));
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The download dialog closes once its download fails.
        assertFalse(d.isShowing());
    }

    @Test
    public void volumeSliderSetsTheMusicVolume() throws Exception {
        SettingActivity s = openSettings(PAOTUI);
        AudioManager am = (AudioManager) s.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar bar = s.findViewById(R.id.setting_seekbar);
        TextView label = s.findViewById(R.id.volume_num);
        // On opening, both the slider and the music stream sit at half the maximum, rounded down.
        assertEquals(max / 2, bar.getProgress());
        assertEquals(max / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));

        bar.setProgress(2);
        assertEquals(2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The label multiplies by 100 / max in integer math, so with a maximum of 15 a progress of
        // 2 gives 2 * 6 = "12%". At the maximum the label is "100%" instead.
        assertEquals(2 * (100 / max) + "%", label.getText().toString());
        bar.setProgress(max);
        assertEquals("100%", label.getText().toString());
        // The last volume set is saved under "volume".
        assertEquals(max, (int) Hawk.get("volume", 0));
    }

    @Test
    public void helpLinkOpensTheHelpPage() throws Exception {
        SettingActivity s = openSettings(PAOTUI);
        // The help link starts WhatSpeechActivity, which is built from that intent to check the
        // page its web view loads.
        tap(s.findViewById(R.id.what_speech));
        Intent next = opened(s, WhatSpeechActivity.class.getName());
        WhatSpeechActivity page = Robolectric.buildActivity(WhatSpeechActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://www.staff-help.example/wap/news/help-596.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void versionRowAndUpdateCheck() throws Exception {
        SettingActivity s = openSettings(PAOTUI);
        assertEquals("V1.0", ((TextView) s.findViewById(R.id.version)).getText().toString());
        tap(s.findViewById(R.id.check_update));
        waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // A server version above the app's own brings up the 发现新版本 dialog instead of the
        // up-to-date toast.
        server.setApkVersion("9.9");
        tap(s.findViewById(R.id.check_update));
        dialogShowing("发现新版本");
    }

    @Test
    public void permissionPromptsAfterTheVersionCheck() throws Exception {
        login(PAOTUI);
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // OP_POST_NOTIFICATION is read by reflection because it is not part of the public
        // AppOpsManager API.
        int op = AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").getInt(null);
        int uid = app.getApplicationInfo().uid;
        // Each start of the main screen runs the version check after its first order list load.
        shadowOf(ops).setMode(op, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = dialogShowing("获取通知的权限");
        tap(d.findViewById(R.id.positive));
        assertFalse(d.isShowing());
        assertEquals("package:" + app.getPackageName(), opened(main, "android.settings.APPLICATION_DETAILS_SETTINGS").getDataString());

        shadowOf(ops).setMode(op, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // With notifications allowed but overlays refused, the overlay prompt comes next.
        ShadowSettings.setCanDrawOverlays(false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(dialogShowing("获取悬浮窗的权限").findViewById(R.id.positive));
        opened(main, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);

        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With both allowed, the main screen goes straight on to ask to ignore battery
        // optimizations.
        opened(main, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    }
}
