/*
 * When run, resets cameraScreen.exitPending to false; it keeps no other state and can run any
 * number of times.
 */
package com.live.photolive3deffect;

class ClearFlagRunnable implements Runnable {
    final CameraScreen cameraScreen;


    public void run() {
        cameraScreen.exitPending = false;
    }

    ClearFlagRunnable(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }
}
