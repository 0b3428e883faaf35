/*
 * Timer callback that moves to the UI thread, because Timer runs its tasks on its own background
 * thread.
 */
package com.live.photolive3deffect;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {
    final Splash activity;

    SplashTimerTask(Splash splash) {
        this.activity = splash;
    }

    public void run() {
        this.activity.runOnUiThread(new SplashTimeoutTask(this));
    }
}
