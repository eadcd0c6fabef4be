/*
 * Shows the splash layout, then uses a Handler to delay the hand-over by SPLASH_DELAY.
 * AppDriver.startApp idles 3000 ms for it, so the delay has to stay below that.
 */
package com.pelvetix.networkrefresher.pelvetix_splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.pelvetix.networkrefresher.Main_Home_Activity;
import com.pelvetix.networkrefresher.R;

/**
 * Launcher screen: shows the app icon and name, then opens the home screen and closes itself,
 * so back from home leaves the app.
 */
public class pelvetix_SplashScreen extends AppCompatActivity {

    private static final int SPLASH_DELAY = 2000; // ms

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pelvetix_activity_splash);
        // new Handler() binds to the calling thread's looper, here the main one, so run executes
        // on the UI thread; nothing removes this post if the user leaves earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(pelvetix_SplashScreen.this, Main_Home_Activity.class));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
