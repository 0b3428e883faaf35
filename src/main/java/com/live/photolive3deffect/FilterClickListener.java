/*
 * Handles taps on the camera screen's effect thumbnails. The tapped view is matched against
 * objectImages by index. An unlocked effect sets cameraScreen's gradient colors, reapplies the
 * effect and highlights its frame. A locked one records the index and opens VideoScreen for a
 * result. The same index i is used for frameLayouts, objectImages, lockStates and gradientPairs,
 * so these must stay aligned in length and order.
 */
package com.live.photolive3deffect;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import utils.PreferenceManager;

class FilterClickListener implements View.OnClickListener {
    final CameraScreen cameraScreen;


    public void onClick(View v) {
        // The loop bound is frameLayouts.length, so objectImages and PreferenceManager.lockStates
        // need at least that many entries.
        for (int i = 0; i < cameraScreen.frameLayouts.length; i++) {
            if (v == cameraScreen.objectImages[i]) {
                // "0" marks an unlocked effect; locked ones open the rewarded video screen
                if (PreferenceManager.lockStates[i].equals("0")) {
                    cameraScreen.advanceSettings();

                    // Tapping the same effect again while selectionChanged is set swaps the gradient to
                    // b→a. Otherwise it is a→b and selectionChanged becomes true, so repeat taps
                    // alternate.
                    if ((i == cameraScreen.previousSelection) && (cameraScreen.selectionChanged)) {
                        cameraScreen.selectionChanged = false;

                        cameraScreen.startColor = cameraScreen.gradientPairs.get(i).getEndColor();
                        cameraScreen.endColor = cameraScreen.gradientPairs.get(i).getStartColor();
                    } else {
                        cameraScreen.selectionChanged = true;

                        cameraScreen.startColor = cameraScreen.gradientPairs.get(i).getStartColor();
                        cameraScreen.endColor = cameraScreen.gradientPairs.get(i).getEndColor();
                    }
                    // Saved only after the comparison above, so the next tap is compared against
                    // this one.
                    cameraScreen.previousSelection = i;
                    cameraScreen.updateEffect();
                    // Every frame is cleared before the chosen one is coloured, which leaves a
                    // single highlighted frame.
                    for (int j = 0; j < cameraScreen.frameLayouts.length; j++) {
                        cameraScreen.frameLayouts[j].setBackgroundColor(Color.TRANSPARENT);
                    }
                    cameraScreen.frameLayouts[i].setBackgroundColor(cameraScreen.
                            getResources().getColor(R.color.colorPrimary));


                    cameraScreen.highlightFrame(i);
                } else {
                    // Records which locked effect was tapped, because the intent below carries no
                    // index.
                    cameraScreen.selectedFrame = i;

                    Intent intent = new Intent(cameraScreen, VideoScreen.class);
                    // VideoScreen sets RESULT_OK after an unlock, and 701 is the request code this
                    // screen's result handling gets back with it.
                    cameraScreen.startActivityForResult(intent, 701);
                }
            }
        }
    }

    FilterClickListener(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }
}
