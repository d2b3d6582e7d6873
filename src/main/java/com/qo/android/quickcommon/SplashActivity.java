/*
 * Runs the splash screen. onCreate shows a dialog whose content view fades in and then out, with a
 * SplashAnimationListener attached to the animation set. startSplash initializes UriUtils and
 * TempStorage, then schedules a SplashTimerTask that receives the timer it runs on.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import java.util.Timer;

import unnamed.SplashDismissListener;
import unnamed.SplashTimerTask;
import unnamed.SplashViews;
import unnamed.SplashAnimationListener;
import unnamed.TempStorage;
import unnamed.UriUtils;

public class SplashActivity extends Activity{
    private static final Object lock = new Object();
    private final Handler handler = new Handler();
    private boolean firstRun = true;

    public static void startSplash(final SplashActivity ac){
        UriUtils.initialize(ac);

        TempStorage.initialize(ac, "qo");

        Timer timer = new Timer();
        // No initial delay, then the task repeats every 100 ms until it is cancelled.
        timer.schedule(new SplashTimerTask(ac, timer), 0L, 100L);
    }

    public static boolean isFirstRun(final SplashActivity ac){
        return ac.firstRun;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        SplashViews sv = new SplashViews(this);

        DialogInterface.OnDismissListener l = new SplashDismissListener(this);

        sv.dialog.setOnDismissListener(l);

        AnimationSet as = new AnimationSet(true);
        // The set's 2000 ms duration applies to both children; the fade-out is also delayed by
        // 1000 ms, so it overlaps the second half of the fade-in.
        as.addAnimation(AnimationUtils.loadAnimation(sv.context,
                                                     android.R.anim.fade_in));
        Animation a = AnimationUtils.loadAnimation(sv.context,
                                                   android.R.anim.fade_out);
        a.setStartOffset(1000);
        as.addAnimation(a);
        as.setDuration(1000 * 2);

        sv.contentView.startAnimation(as);

        as.setAnimationListener(new SplashAnimationListener(sv));
        sv.dialog.show();
    }
}
