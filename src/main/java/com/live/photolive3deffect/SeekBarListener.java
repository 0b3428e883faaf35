/*
 * Reapplies the camera effect when a seek bar moves. Progress changes are skipped while
 * cameraScreen.updating is true. Releasing the thumb always calls updateEffect, so the final value
 * is applied either way.
 */
package com.live.photolive3deffect;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CameraScreen cameraScreen;


    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!cameraScreen.updating) {
            cameraScreen.updateEffect();
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        cameraScreen.updateEffect();
    }

    SeekBarListener(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }
}
