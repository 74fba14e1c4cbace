/*
 * Shows the splash layout for 3000 ms, then opens the main screen and, when JourneyManager reports
 * an unfinished journey, the dialog on top of it; the splash then finishes itself.
 */
package com.galnoria.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galnoria.app.R;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.util.ActivityNavigator;

public class SplashActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is created on the main thread in onCreate, so the delayed run also happens
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Left with Back during the splash: the main screen is not opened.
                if (isFinishing()) return;
                ActivityNavigator.startMainActivity(SplashActivity.this);
                // 上次未完成的骑行：在主界面上询问继续还是忽略
                try {
                    if (new JourneyManager(SplashActivity.this).hasUnfinishedJourney()) {
                        startActivity(new Intent(SplashActivity.this, DialogActivity.class));
                    }
                } catch (Exception e) {
                    // Any failure of the journey check is printed and skipped, so the splash still
                    // finishes.
                    e.printStackTrace();
                }
                finish();
            }
        }, 3000);

    }

}
