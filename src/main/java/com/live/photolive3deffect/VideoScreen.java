/*
 * Offers a rewarded video in exchange for unlocking an effect. onCreate links the rewarded ad to
 * adListener, builds a static handler and starts loading the ad. It then sizes its text and
 * layouts from AdManager's design dimensions and shows a native ad. The Watch and Close buttons
 * pass this screen to their listeners. onUnlocked returns RESULT_OK to the caller and finishes,
 * and startTimer with cancelTimer keeps at most one AdLoadCountdownTimer running.
 */
package com.live.photolive3deffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class VideoScreen
        extends Activity {

    /**
     * Obtained for each screen in onCreate and released in onDestroy.
     */
    RewardedVideoAd rewardedVideoAd;

    FrameLayout adContainer;
    ProgressDialog progressDialog;

    AdManager adHelper = AdManager.getInstance();
    CountDownTimer timer;

    /**
     * Static, so every instance shares one handler; each onCreate replaces it with one bound to
     * the newest screen.
     */
    public static Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit);

        // The listener is set before loadAd so that no load callback is missed.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(adListener);
        initHandler();
        loadRewardedAd();


        // Views come from R.layout.exit and are given new texts below.
        LinearLayout mainLinear = (LinearLayout)findViewById(R.id.main_linear);

        TextView title = (TextView)findViewById(R.id.title);
        TextView desc = (TextView)findViewById(R.id.desc);
        LinearLayout button_linear = (LinearLayout)findViewById(R.id.button_linear);
        TextView exit = (TextView)findViewById(R.id.exit);
        TextView rate = (TextView)findViewById(R.id.rate);
        TextView later = (TextView)findViewById(R.id.later);
        adContainer = (FrameLayout)findViewById(R.id.native_Ad);

        // Sizes scale from a 720-wide design, e.g. 45 * 1080 / 720 = 67 px when designWidth is
        // 1080.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * adHelper.designWidth / 720);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38 * adHelper.designWidth / 720);
        exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * adHelper.designWidth / 720);
        rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * adHelper.designWidth / 720);
        later.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * adHelper.designWidth / 720);

        // Title height is 100/1280 of designHeight. For example, at a designHeight of 1920 it is
        // 150 px, with a 22 px bottom margin (15 * 1920 / 1280 = 22.5, truncated).
        LinearLayout.LayoutParams titleLayout= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 100 * adHelper.designHeight / 1280);
        titleLayout.setMargins(0, 0, 0, 15 * adHelper.designHeight / 1280);
        title.setLayoutParams(titleLayout);

        // The button row is 630/720 of designWidth wide, for example 945 px when designWidth is
        // 1080.
        LinearLayout.LayoutParams button_linearLayout = new LinearLayout.LayoutParams(
                630 * adHelper.designWidth / 720, 100 * adHelper.designHeight / 1280);
        button_linearLayout.setMargins(0, 55 * adHelper.designHeight / 1280, 0, 25 * adHelper.designHeight / 1280);
        button_linear.setLayoutParams(button_linearLayout);

        // Exit, later and rate each get weight 1, so the visible buttons split the row equally;
        // exit is hidden below, which leaves rate and later. One params object serves both exit
        // and later.
        LinearLayout.LayoutParams exitLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        exit.setLayoutParams(exitLayout);
        later.setLayoutParams(exitLayout);

        LinearLayout.LayoutParams rateLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // The right margin keeps a gap between rate and later, 30 px when designWidth is 1080.
        rateLayout.setMargins(0, 0, 20 * adHelper.designWidth / 720, 0);
        rate.setLayoutParams(rateLayout);

        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 17);
        mainLinear.setLayoutParams(linearLayout);



        // The existing params object is edited in place. For example, at a designWidth of 1080 the
        // height becomes 750 px and the width the full 1080.
        LinearLayout.LayoutParams adfrmLayoutParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
        adfrmLayoutParams.height = 500 * adHelper.designWidth / 720;
        adfrmLayoutParams.width = adHelper.designWidth;



        // Only two buttons are used on this screen: rate becomes Watch and later becomes Close.
        exit.setVisibility(View.GONE);
        desc.setText("Watch video to unlock new 3D effect.");
        rate.setText("Watch");
        later.setText("Close");


        exit.setOnClickListener(new EmptyClickListener(this));

        rate.setOnClickListener(new RewardedAdClickListener(this));

        later.setOnClickListener(new CloseClickListener(this));

        adHelper.showNativeAd(getApplicationContext(), adContainer, R.layout.ads_install);
    }


    /**
     * Created as an instance initializer, so it exists before onCreate passes it to
     * rewardedVideoAd.
     */
    RewardedVideoAdListener adListener = new RewardedVideoListener(this);

    @Override
    protected void onDestroy() {
        // Releases the ad and its listener, which holds this screen.
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    /**
     * Called from onCreate before loadRewardedAd, so the static handler is in place before the ad
     * request starts.
     */
    private void initHandler(){
        handler = new Handler(new VideoMessageCallback(this));
    }


    int retryCount = 0;
    /**
     * Shows a toast, then reports RESULT_OK so the activity that started this screen gets that
     * result for its request, and closes.
     */
    void onUnlocked(){
        Toast.makeText(this, "Congratulations! You unlocked effect!", Toast.LENGTH_SHORT).show();

        setResult(RESULT_OK);
        finish();
    }


    /**
     * Uses adHelper.rewardedAdUnitId. Exceptions are caught and dropped, so a failed request
     * leaves the screen open with no ad loaded.
     */
    void loadRewardedAd(){
        try {
            rewardedVideoAd.loadAd(adHelper.rewardedAdUnitId,
                    new AdRequest.Builder().build());
        }catch (Exception e){}
    }



    /**
     * Any running timer is cancelled first, so only one countdown exists; the new one lasts 1000
     * ms with a 1000 ms interval.
     */
    void startTimer(){
        cancelTimer();

        timer = new AdLoadCountdownTimer(this, 1000,1000);
        timer.start();
    }

    /**
     * Setting the field to null makes repeat calls no-ops and lets startTimer tell whether a timer
     * exists.
     */
    final void cancelTimer(){
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }
}
