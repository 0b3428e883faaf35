/*
 * Runs on the UI thread when the splash delay ends. It stops the repeating Timer so the
 * next-screen check happens once, then calls openNextScreen.
 */
package com.live.photolive3deffect;

class SplashTimeoutTask implements Runnable {
    final SplashTimerTask timerTask;

    SplashTimeoutTask(SplashTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    public void run()  {
        try {
            if (this.timerTask.activity.timer != null) {
                this.timerTask.activity.timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.timerTask.activity.openNextScreen();
    }
}
