package com.live.photolive3deffect;

import android.content.DialogInterface;

class ExitDialogListener2 implements DialogInterface.OnClickListener {
    final AsusuActivity activity;

    /**
     * Finishes the activity whichever button index arrives.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    ExitDialogListener2(AsusuActivity activity) {
        this.activity = activity;
    }
}
