/*
 * Dialog button listener that finishes the Splash activity it was built with, whatever button was
 * pressed.
 */
package com.live.photolive3deffect;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	final Splash splash;

	public void onClick(DialogInterface dialogInterface, int i) {
		splash.finish();
    }

    ExitDialogListener(Splash splash) {
        this.splash = splash;
    }
}
