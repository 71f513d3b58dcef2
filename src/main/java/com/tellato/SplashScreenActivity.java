/*
 * Launcher screen: shows activity_splash, then posts a switch to MainActivity on the main looper
 * after SPLASH_MILLIS.
 */
package com.tellato;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: shows the logo for a moment, then opens MainActivity and finishes.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * 2000 ms, the delay before MainActivity opens.
     */
    static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back from MainActivity does
                // not return to it.
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
