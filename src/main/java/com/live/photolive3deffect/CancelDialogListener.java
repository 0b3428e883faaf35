/*
 * Dialog button listener whose onClick body is empty, so pressing that button runs no code of its
 * own.
 */
package com.live.photolive3deffect;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final AsusuActivity activity;

    public void onClick(DialogInterface dialog, int which) {
    }

    CancelDialogListener(AsusuActivity activity) {
        this.activity = activity;
    }
}
