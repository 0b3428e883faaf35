package com.live.photolive3deffect;

import android.content.DialogInterface;

/**
 * The rate dialog's RATE button opens this app's store page.
 */
class RatePositiveListener implements DialogInterface.OnClickListener {
    final AsusuActivity activity;

    RatePositiveListener(AsusuActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        AdManager.openStorePage(activity, activity.getPackageName());
    }
}
