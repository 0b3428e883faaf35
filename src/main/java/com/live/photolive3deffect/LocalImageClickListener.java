package com.live.photolive3deffect;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the local interstitial image opens the store page of the package at localIndex in
 * cachedPaths.
 */
class LocalImageClickListener implements View.OnClickListener {
    final AdManager helper;
    final Activity activity;

    LocalImageClickListener(AdManager helper, Activity activity) {
        this.helper = helper;
        this.activity = activity;
    }

    public void onClick(View view) {
        AdManager.openStorePage(activity, helper.cachedPaths.get(helper.localIndex));
    }
}
