/*
 * Handles taps on GalleryScreen thumbnails by finding the tapped view's index in objectImages. An
 * item whose lock state is "0" becomes the current selection: its gradient colours are set, the
 * preview is re-rendered and only its frame is highlighted. A locked item records its index and
 * opens VideoScreen for result code 701.
 */
package com.live.photolive3deffect;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import utils.PreferenceManager;

class GalleryItemClickListener implements View.OnClickListener {
	final GalleryScreen galleryScreen;

	public void onClick(View v) {
        // The loop bound is frameItems.length, so objectImages, lockStates and gradientPairs need
        // at least as many entries.
        for(int i = 0; i < galleryScreen.frameItems.length; i++) {
			if (v == galleryScreen.objectImages[i]) {
				if (PreferenceManager.lockStates[i].equals("0")) {
					galleryScreen.updateAdCounter();
					// Repeat taps on the current item alternate the colour order. The first tap
					// gives start then end and sets selectionChanged, the second gives end then
					// start and clears it, and the third gives start then end again.
					if (i == galleryScreen.currentIndex && galleryScreen.selectionChanged) {
						galleryScreen.selectionChanged = false;
						galleryScreen.firstColor = galleryScreen.gradientPairs.get(i).getEndColor();
						galleryScreen.secondColor = galleryScreen.gradientPairs.get(i).getStartColor();

					} else {
						galleryScreen.selectionChanged = true;
						galleryScreen.firstColor = galleryScreen.gradientPairs.get(i).getStartColor();
						galleryScreen.secondColor = galleryScreen.gradientPairs.get(i).getEndColor();

					}

					galleryScreen.currentIndex = i;
					galleryScreen.renderPreview();

					// Every frame is cleared first, so only the chosen frame keeps the highlight
					// colour.
					for(int j = 0; j < galleryScreen.frameItems.length; j++) {
						galleryScreen.frameItems[j].setBackgroundColor(Color.TRANSPARENT);
                    }

					galleryScreen.frameItems[i].setBackgroundColor(galleryScreen.getResources().getColor(R.color.colorPrimary));
                    galleryScreen.highlightFrame(i);
                } else {
                    // The index is stored before VideoScreen starts, so it is set by the time the
                    // 701 result returns.
                    galleryScreen.clickedIndex = i;
                    galleryScreen.startActivityForResult(new Intent(galleryScreen, VideoScreen.class), 701);
                }
            }
        }
    }

    GalleryItemClickListener(GalleryScreen galleryScreen) {
        this.galleryScreen = galleryScreen;
    }
}
