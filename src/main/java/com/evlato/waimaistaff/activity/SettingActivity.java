/*
 * Drives the staff settings screen: work status, vibration, spoken prompts, media volume, update
 * check and logout. On creation it binds the views and asks the server for the account, which sets
 * the work toggle. It restores the vibration and speech flags from Global and maps the seekbar
 * onto the music stream volume, keeping the stored "volume" key, the device volume and a floating
 * label in step. Every click arrives in onClick, which writes the choice to Hawk and Global and,
 * for work status, posts on the EventBus and tells the server. Turning speech on chains a
 * TextToSpeech start, a data-check activity and onActivityResult, and only that last step commits
 * the setting.
 */
package com.evlato.waimaistaff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.listener.HttpRequestCallback;
import com.evlato.waimaistaff.model.ActivityCollector;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.model.Data;
import com.evlato.waimaistaff.model.Global;
import com.evlato.waimaistaff.model.StaffResponse;
import com.evlato.waimaistaff.utils.HttpUtils;
import com.evlato.waimaistaff.utils.SnackUtils;
import com.evlato.waimaistaff.utils.ToastUtil;
import com.evlato.waimaistaff.utils.Utils;
import com.evlato.waimaistaff.widget.DownloadTTSDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also serves as the click listener that the view binder attaches to eight views.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.remind)
    ToggleButton remind;
    @BindView(R.id.vibrator)
    ToggleButton vibrator;
    @BindView(R.id.speech)
    ToggleButton speech;
    @BindView(R.id.warning_layout)
    RelativeLayout warningLayout;
    @BindView(R.id.check_update)
    RelativeLayout checkUpdate;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.setting_seekbar)
    SeekBar settingSeekbar;
    @BindView(R.id.volume_num)
    TextView volumeNum;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.work_status)
    TextView workStatus;
    @BindView(R.id.what_speech)
    TextView whatSpeech;

    /**
     * Request code that pairs the TTS data check launched in checkTts with its result in
     * onActivityResult.
     */
    private static final int CHECK_CODE = 1;
    /**
     * Account returned by requestAccount; it stays null until that call gets a reply with error
     * "0".
     */
    Data data;
    TextToSpeech tts;
    DisplayMetrics displayMetrics;
    int width;
    ProgressDialog downloadDialog;
    /**
     * A single LayoutParams object is reused for every label move; only its leftMargin changes.
     */
    RelativeLayout.LayoutParams paramsStrength;
    /**
     * Integer percent for one volume step, truncated: with a stream maximum of 15 it is 100 / 15 =
     * 6.
     */
    int percentPerStep;
    int streamMaxVolume;
    /**
     * Pixels the volume label shifts per seekbar step, so that the label follows the thumb.
     */
    int pxPerStep;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must happen before initView, which reads every bound field.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        titleName.setText(R.string.设置);
        // The request is asynchronous. The remind toggle and workStatus are filled in later from
        // its callback, so until then they show their layout defaults.
        requestAccount();
        version.setText("V" + Utils.getVersion());
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条的形式为水平进度条
        downloadDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        downloadDialog.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
        downloadDialog.setTitle(R.string.正在下载);

        // The paint flags are replaced by just the underline flag, so this text is drawn
        // underlined.
        whatSpeech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The vibrate and speech toggles start from the process-wide Global flags, not from Hawk.
        if (Global.vibrator) {
            vibrator.setChecked(true);
        } else {
            vibrator.setChecked(false);
        }

        if (Global.speech) {
            speech.setChecked(true);
        } else {
            speech.setChecked(false);
        }
        paramsStrength = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        displayMetrics = getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Worked example: a 1080 px wide screen where 51 dp is 153 px, with a stream maximum of
        // 15, gives (1080 - 153) / 15 = 61 px per step.
        pxPerStep = (width - Utils.dipToPx(this,51)) / streamMaxVolume;
        settingSeekbar.setMax(streamMaxVolume);

        // The saved volume, which defaults to half the maximum (7 for a maximum of 15), sets the
        // slider. The same value is pushed to the device so the stream matches the slider from the
        // start; flag 0 means no system volume UI appears.
        settingSeekbar.setProgress(Hawk.get("volume" , streamMaxVolume / 2));
        //修改设备音量为当前的音量
        am.setStreamVolume(AudioManager.STREAM_MUSIC , Hawk.get("volume" , streamMaxVolume / 2),0);

        // With 61 px per step, step 7 places the label 427 px from the left.
        paramsStrength.leftMargin = settingSeekbar.getProgress() * pxPerStep;
        volumeNum.setLayoutParams(paramsStrength);
        //每一格音量对应的百分比（取整）
        percentPerStep = 100 / streamMaxVolume;

        // The top step is forced to 100% because truncation would undershoot it: with a maximum of
        // 15, 15 * 6 gives only 90%.
        if (settingSeekbar.getProgress() == settingSeekbar.getMax()) {
            volumeNum.setText("100%");
        } else {
            volumeNum.setText(settingSeekbar.getProgress() * percentPerStep + "%");
        }
        volumeNum.setLayoutParams(paramsStrength);

        // The listener is attached after the initial setProgress, so that call does not fire it.
        // The fromUser flag b is ignored, so any later change is saved, applied to the stream and
        // relabelled exactly like a drag.
        settingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                Hawk.put("volume" , i);
                //修改设备音量为当前的音量
                am.setStreamVolume(AudioManager.STREAM_MUSIC , i,0);

                paramsStrength.leftMargin = i * pxPerStep;

                //每一格音量对应的百分比（取整）
                percentPerStep = 100 / streamMaxVolume;

                volumeNum.setLayoutParams(paramsStrength);

                if (i == seekBar.getMax()) {
                    volumeNum.setText("100%");
                } else {
                    volumeNum.setText(percentPerStep * i + "%");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void requestAccount() {
        Call<StaffResponse> call = HttpUtils.requestData("staff/account/index", "");
        call.enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // A null body makes the next line throw, and that ends in the catch. An error
                    // other than "0" leaves the screen unchanged, and a network failure does
                    // nothing.
                    StaffResponse sr = response.body();

                    if (sr.error.equals("0")) {
                        data = sr.data;
                        // Status "1" means working; any other value is treated as resting.
                        if (data.status.equals("1")) {
                            remind.setChecked(true);
                            workStatus.setText(R.string.工作);
                        } else {
                            remind.setChecked(false);
                            workStatus.setText(R.string.休息);
                        }
                        // Vibration only applies while reminders are on, so a resting account
                        // forces the vibrate toggle off. Only the toggle is changed here.
                        if (!remind.isChecked()) {
                            vibrator.setChecked(false);
                        }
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

    //当语音合成设置完成后报错处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the check started by checkTts is handled here; other request codes just reach the
        // superclass.
        if (requestCode == CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                //检查是否支持中文语音合成
                int result = tts.setLanguage(Locale.CHINA);
                // setLanguage reports failure with these two negative codes. Any other result,
                // including availability for the language only, counts as success.
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    //有讯飞语音合成或者Google语音合成引擎  跳转无障碍 设置 TTS  目前只支持这两种！
                    if (isTTSApp()) {
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivity(intent);
                        Toast.makeText(this, "[文字转语音(TTS)输出]--->[首选引擎]", Toast.LENGTH_LONG).show();
                    } else {
                        DownloadTTSDialog dialog = new DownloadTTSDialog(this);
                        dialog.show();
                    }
                    // In both failure paths the toggle is switched back off, while Global.speech
                    // and the Hawk "speech" entry keep whatever they held before.
                    speech.setChecked(false);
                } else {
                    // This is the only place where turning speech on is committed to Global and
                    // Hawk.
                    speech.setChecked(true);
                    Global.speech = true;
                    Hawk.put("speech", true);
                }
            } else {
                //缺失语音合成数据  安装语音合成数据。
                speech.setChecked(false);
                Intent installIntent = new Intent();
                // This is the platform's install-TTS-data action, so whichever engine is installed
                // handles it.
                installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
                startActivity(installIntent);
            }
        }
    }

    @OnClick({R.id.what_speech, R.id.title_back, R.id.remind, R.id.vibrator, R.id.warning_layout, R.id.check_update, R.id.exit_login, R.id.speech})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // The toggle state has already flipped when the click arrives. The local state and
            // event are posted first, then the server is told; a network failure rolls them back.
            case R.id.remind:
                if (remind.isChecked()) {
                    Hawk.put("remind", true);
                    workStatus.setText(R.string.工作);
                    EventBus.getDefault().post(true, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 1);
                } else {
                    Hawk.put("remind", false);
                    workStatus.setText(R.string.休息);
                    // Going to rest also clears vibration in the toggle, in Hawk and in Global,
                    // because the vibrator case refuses vibration while not working.
                    if (vibrator.isChecked()) {
                        vibrator.setChecked(false);
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                   EventBus.getDefault().post(false, "request_new_order");
                    requestWorkStatus("staff/account/set_status", 0);
                }
                break;
            case R.id.vibrator:
                // A vibrate tap while resting is undone: the toggle and Global are forced off and
                // a snack explains why. Hawk is not written in that branch.
                if (remind.isChecked()) {
                    if (vibrator.isChecked()) {
                        Hawk.put("vibrator", true);
                        Global.vibrator = true;
                    } else {
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                } else {
                    vibrator.setChecked(false);
                    Global.vibrator = false;
                    SnackUtils.show(remind, getString(R.string.都不提醒了为什么还要振动呢), null);
                }
                break;
            case R.id.speech:
                if (speech.isChecked()) {
                    // Any engine from an earlier tap is shut down first, so at most one
                    // TextToSpeech instance is open. Init runs asynchronously, and only a SUCCESS
                    // status goes on to checkTts.
                    if (tts != null) {
                        tts.shutdown();
                    }
                    tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                checkTts();
                            }
                        }
                    });
                } else {
                    // Turning speech off needs no engine, so the flag is cleared at once.
                    Global.speech = false;
                    Hawk.put("speech",false);
                }
                break;
            case R.id.what_speech:
                Intent speechI = new Intent(this, WhatSpeechActivity.class);
                speechI.putExtra("url" , "http://www.staff-help.example/wap/news/help-596.html");
                startActivity(speechI);
                break;
            case R.id.check_update:
                // This goes through MainActivity's static instance, which has to be set while this
                // screen is open, or the call throws.
                MainActivity.instance.upData(this,true);
                break;
            case R.id.exit_login:
                requestLoginOut();
                break;
        }
    }

    //注销员工账户
    private void requestLoginOut() {
        // The local logout runs whether the server accepts the request or the request fails; a
        // failure only adds a network snack afterwards.
        HttpUtils.httpRequest("staff/account/logout", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    loginOut();
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }
            @Override
            public void onFailure(int errorCode, String msg) {
                loginOut();
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    /**
     * The login intent is built first. All tracked activities are then finished, stored
     * credentials set to null, false posted on the request_new_order tag as when going to rest,
     * and the API token blanked. Only then does the login screen start.
     */
    private void loginOut() {
        Intent i = new Intent(this, LoginActivity.class);
        ActivityCollector.finishAll();
        Hawk.put("user" , null);
        Hawk.put("token" , null);
        Hawk.put("upload_token" , null);
        Hawk.put("register_id" , null);
        EventBus.getDefault().post(false, "request_new_order");
        Api.TOKEN = "";
        startActivity(i);
    }

    //修改员工工作状态
    private void requestWorkStatus(String api, final int status) {

        // Sends {"status": 1} to start work or {"status": 0} to rest. onClick has already updated
        // the screen, so a reply with error "0" only shows a snack.
        JSONObject o = new JSONObject();

        try {
            o.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<StaffResponse> call = HttpUtils.requestData(api, o.toString());
        call.enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // A reply whose error is not "0" changes nothing, and a null body ends in the
                    // catch below.
                    if (sr.error.equals("0")) {
                        if (status == 1) {
                            SnackUtils.show(exitLogin, getString(R.string.开始工作), null);

                        } else {
                            SnackUtils.show(exitLogin, getString(R.string.休息中), null);
                        }

                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                // The server keeps the old status, so the toggle and the order service go back to it.
                remind.setChecked(status != 1);
                Hawk.put("remind", status != 1);
                workStatus.setText(status == 1 ? R.string.休息 : R.string.工作);
                EventBus.getDefault().post(status != 1, "request_new_order");
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题), null);
            }
        });

    }



    /**
     * Releases the engine that the speech toggle created; tts is null if speech was never switched
     * on while this screen existed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.shutdown();
        }
    }

    //检查TTS 信息
    public void checkTts() {
        // Asks the engine to verify its voice data. The result returns through onActivityResult
        // under CHECK_CODE.
        Intent checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, CHECK_CODE);
    }

    //判断是否有讯飞或者Google语音合成引擎
    public boolean isTTSApp() {
        // Scans every installed package for either of two engine package names, ignoring case, and
        // returns on the first match. When neither is present, onActivityResult offers the
        // download dialog instead.
        PackageManager manager = getPackageManager();
        //获得系统已经安装的软件
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase("com.iflytek.speechcloud") || pI.packageName.equalsIgnoreCase("com.google.android.tts")) {
                return true;
            }
        }
        return false;
    }
}
