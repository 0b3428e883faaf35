/*
 * Dialog button listener that ends the AsusuActivity it was built with once any button is clicked.
 */
package com.live.photolive3deffect;

import android.content.DialogInterface;

class HomeExitListener implements DialogInterface.OnClickListener {
    /**
     * Activity passed to the constructor.
     */
    final AsusuActivity activity;

    /**
     * Finishes the activity whichever button index arrives.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    HomeExitListener(AsusuActivity activity) {
        this.activity = activity;
    }
}
