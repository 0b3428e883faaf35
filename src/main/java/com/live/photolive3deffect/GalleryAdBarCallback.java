/*
 * Handler callback for GalleryScreen: message code 123 makes its adBar visible, and returning
 * false lets the Handler's own handleMessage still run.
 */
package com.live.photolive3deffect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class GalleryAdBarCallback implements Handler.Callback {
	final GalleryScreen galleryScreen;

	public boolean handleMessage(Message message) {
		if (message.what == 123) {
			galleryScreen.adBar.setVisibility(View.VISIBLE);
		}

		return false;
	}

	GalleryAdBarCallback(GalleryScreen galleryScreen) {
		this.galleryScreen = galleryScreen;
	}
}
