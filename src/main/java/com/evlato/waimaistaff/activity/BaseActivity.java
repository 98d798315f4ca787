package com.evlato.waimaistaff.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evlato.waimaistaff.model.ActivityCollector;

/**
 * Base of the app's screens: each one is tracked by ActivityCollector from onCreate to onDestroy,
 * so logout can finish them all.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered only after super.onCreate and removed in onDestroy, so the collector holds
        // exactly the live screens that logout has to finish.
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }
}
