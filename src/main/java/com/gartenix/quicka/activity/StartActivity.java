/*
 * Shows the splash layout and starts a new thread that runs StartTaskRunnable with this activity.
 * onCreate does not touch the splashTask or timer fields.
 */
package com.gartenix.quicka.activity;

import android.os.Bundle;

import com.gartenix.quicka.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.BaseActivity;
import unnamed.StartTaskRunnable;
import unnamed.WelcomeTimerTask;

public class StartActivity extends BaseActivity {
    TimerTask splashTask = new WelcomeTimerTask(this);
    public Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aov_splash_activity);
        Thread thread = new Thread(new StartTaskRunnable(this));
        thread.start();
    }
}
