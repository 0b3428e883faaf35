package com.live.photolive3deffect;

import android.content.Context;
import android.view.View;

/**
 * A tap on the fallback banner image opens the store page of the package at nativeIndex in adUrls.
 */
class ThumbClickListener implements View.OnClickListener {
    final AdManager helper;
    final Context context;

    ThumbClickListener(AdManager helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    public void onClick(View view) {
        AdManager.openStorePage(context, helper.adUrls.get(helper.nativeIndex));
    }
}
