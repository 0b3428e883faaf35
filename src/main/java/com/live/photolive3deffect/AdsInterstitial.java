package com.live.photolive3deffect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * The local image interstitial: shows the next preloaded promo image full screen; a tap on it
 * opens its store page, and close leaves.
 */
public class AdsInterstitial extends Activity implements View.OnClickListener {
    AdManager adManager = AdManager.getInstance();
    ImageView image;
    ImageView close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_interstitial);
        image = (ImageView) findViewById(R.id.image);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(this);
        adManager.advanceLocal();
        adManager.loadLocalImage(image, this);
    }

    @Override
    public void onClick(View view) {
        if (view == close) {
            finish();
        }
    }
}
