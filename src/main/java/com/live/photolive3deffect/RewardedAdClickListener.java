/*
 * Handles the rewarded-video button. A Google ad that has already loaded is shown at once;
 * otherwise a loading dialog appears and AdLoadCountdownTimer starts polling. With no network it
 * only shows a toast.
 */
package com.live.photolive3deffect;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

class RewardedAdClickListener implements View.OnClickListener {
    final VideoScreen screen;

    RewardedAdClickListener(VideoScreen videoScreen) {
        this.screen = videoScreen;
    }

    public void onClick(View view) {
        if (this.screen.adHelper.isNetworkConnected(this.screen.getApplicationContext())) {
            if (this.screen.rewardedVideoAd.isLoaded()) {
                this.screen.rewardedVideoAd.show();
            } else {
                this.screen.progressDialog = ProgressDialog.show(this.screen, "", "Loading...");
                // Must be reset before startTimer, because the countdown gives up once its count
                // passes 7.
                this.screen.retryCount = 0;
                this.screen.startTimer();
            }
            return;
        }
        Toast.makeText(this.screen, "Please check your internet connection!", Toast.LENGTH_SHORT).show();
    }
}
