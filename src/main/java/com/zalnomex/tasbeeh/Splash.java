/*
 * Shows a splash screen with a rising-moon animation, then opens Counter. A background thread
 * raises progressStatus from 0 to 100 with a 70 ms sleep per step, about seven seconds in total;
 * at 100 it starts Counter and finishes the splash so back does not return to it.
 */
package com.zalnomex.tasbeeh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Splash extends Activity {
    ImageView moon;
    int progressStatus = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        moon=findViewById(R.id.moon);
        Animation set= AnimationUtils.loadAnimation(Splash.this, R.anim.moonrise);
        moon.startAnimation(set);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 1;
                    try {
                        Thread.sleep(70);
                    } catch (InterruptedException e) {
                        // An interrupted sleep is logged and the loop goes on, so that step just
                        // ends early.
                        e.printStackTrace();
                    }
                    // Stops once the splash screen is destroyed, e.g. by back, so Counter is not
                    // opened after the user has left and the activity is let go.
                    if(Splash.this.isDestroyed()){return;}
                    if(progressStatus==100){
                        Intent i=new Intent(Splash.this,Counter.class);
                        Splash.this.startActivity(i);
                        Splash.this.finish();
                    }
                }
            }
        }).start();
    }
}
