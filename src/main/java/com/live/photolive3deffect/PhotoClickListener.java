package com.live.photolive3deffect;

import android.content.Context;
import android.view.View;

/**
 * A tap on the promo photo opens the store page of the package at the same index (photoIndex in
 * photoList).
 */
class PhotoClickListener implements View.OnClickListener {
    final AdManager helper;
    final Context context;

    PhotoClickListener(AdManager helper, Context context) {
        this.helper = helper;
        this.context = context;
    }

    public void onClick(View view) {
        AdManager.openStorePage(context, helper.photoList.get(helper.photoIndex));
    }
}
