/*
 * Startup screen that prepares shared state before moving on. It initializes the ad SDKs, stores
 * the display size and package name in the AdManager singleton, and loads or creates the
 * lock-state list in PreferenceManager. A Timer fires after three seconds; SplashTimerTask moves
 * to the UI thread, and SplashTimeoutTask cancels the timer and calls openNextScreen. That call
 * either starts AsusuActivity or shows a blocking no-connection dialog.
 */
package com.live.photolive3deffect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.appnext.base.Appnext;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.Timer;

import utils.PreferenceManager;

public class Splash extends AppCompatActivity {

    Timer timer;

    AdManager util=AdManager.getInstance();

    /**
     * Must run on the UI thread, since it starts an activity or shows a dialog.
     */
    final void openNextScreen() {
        if (util.isNetworkConnected(getApplicationContext())) {
            startActivity(new Intent(getApplicationContext(), AsusuActivity.class));
            finish();
        } else showNoInternetDialog();
    }

    private void showNoInternetDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        // Not cancelable, so the dialog can only be left through the OK button, which
        // ExitDialogListener handles.
        builder.setCancelable(false);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("No Internet Connection");
        builder.setMessage("Please check your internet connection and try again!");
        builder.setPositiveButton("OK", new ExitDialogListener(this));
        AlertDialog dialog=builder.create();
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Each SDK init has its own try, so a failure in one stops neither the other nor the
        // splash.
        try {
            MobileAds.initialize(this,getResources().getString(R.string.app_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Appnext.init(getApplicationContext());
        } catch (Exception e) {
        }
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Raw pixel size of the display, which other screens scale against a 720 by 1280
        // reference.
        util.designHeight=metrics.heightPixels;
        util.designWidth=metrics.widthPixels;

        AdManager.sharedText=getPackageName();

        PreferenceManager.init(this);
        // The length of 150 holds only on first launch; otherwise the parsed saved string replaces
        // this array, and its length is whatever was saved.
        PreferenceManager.lockStates=new String[150];

        // Parsing strips brackets and spaces, then splits on commas, so a saved "[0, 0, 1]"
        // becomes {"0","0","1"}; an empty saved string means nothing has been stored yet.
        if(PreferenceManager.getStates().equals(""))
        {
            // First launch: build the default state list ("1" at the listed slots and from 95 on)
            for(int i=0;i<PreferenceManager.lockStates.length;i++)
            {
                if(i==2||i==6||i==10||i==14||i==18||i==22||i==26||i==30||i==34||i==40||i==46||i==50||i==55||i==60||
                        i==65||i==70||i==75||i==80||i==85||i==90||i>=95  )
                    PreferenceManager.lockStates[i]="1";
                else PreferenceManager.lockStates[i]="0";
            }
            PreferenceManager.saveLockStates(Arrays.toString(PreferenceManager.lockStates));
        }else PreferenceManager.lockStates=PreferenceManager.getStates().replace("[","")
                .replace("]","").replace(" ","").split(",");

        ProgressBar progressBar=(ProgressBar)findViewById(R.id.progress);
        ImageView imageView=(ImageView)findViewById(R.id.logo);

        // The logo is 300/720 of the width, for example 450 px on a screen 1080 pixels wide.
        int dimen=300*util.designWidth/720;
        imageView.setLayoutParams(new FrameLayout.LayoutParams(dimen,dimen, Gravity.CENTER));

        FrameLayout.LayoutParams progressParams=
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        progressParams.bottomMargin=40*util.designHeight/1280;
        progressBar.setLayoutParams(progressParams);

        timer=new Timer();
        // SplashTimeoutTask cancels the timer on the first run at 3000 ms, so the repeat period
        // normally never fires.
        timer.scheduleAtFixedRate(new SplashTimerTask(this),3000,3000);
        // Stores 52 dp converted to pixels for this device's density.
        util.defaultCount=dpToPx(52.0f,this);

    }

    /**
     * Back is ignored, so the splash cannot be left before the timer decides where to go.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // A recreated splash starts its own timer, so this one must not open the next screen too.
        timer.cancel();
        super.onDestroy();
    }

    public int dpToPx(float dp, Context context) {
        // For example, 52 dp at 480 dpi gives 52*3 = 156 pixels.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }
}
