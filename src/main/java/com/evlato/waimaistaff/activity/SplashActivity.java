/*
 * Shows a full-screen splash image with a launch animation, then after a fixed delay opens the
 * login or main screen depending on whether Api.TOKEN is empty. A Timer task does the switch, and
 * onCreate also stores a WebView-based user agent string in BaseApplication.useAgent.
 */
package com.evlato.waimaistaff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evlato.waimaistaff.R;
import com.evlato.waimaistaff.model.Api;
import com.evlato.waimaistaff.widget.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {

    private String userAgent;
    private ImageView splashImg;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        setContentView(R.layout.activity_splash);
        final Intent intent = new Intent();
        // The next screen is decided once, here: an empty or null token goes to LoginActivity, any
        // other value to MainActivity.
        if(TextUtils.isEmpty(Api.TOKEN)) {
            intent.setClass(this, LoginActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }

        splashImg = (ImageView) findViewById(R.id.splash_img);
        Animation launcherAnim = AnimationUtils.loadAnimation(this, R.anim.splash_launcher_anim);
        splashImg.startAnimation(launcherAnim);

        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        };
        // The task runs 3000 ms later on the Timer's background thread, starting the chosen screen
        // and then finishing the splash.
        timer.schedule(task, 3000);
        BaseApplication.useAgent=getUserAgent();
    }
    //通过WebView获取浏览器agent
    public String getUserAgent() {
        WebView webview = new WebView(this);
        // The suffix is appended with no separator to the WebView's default user agent.
        return webview.getSettings().getUserAgentString() + "com.jhcms.android";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the splash cancels the pending switch to the next screen.
        timer.cancel();
    }
}
