/*
 * Restarts rendering after a pause, using the texture view's current surface texture, width and
 * height.
 */
package com.live.photolive3deffect;

class SurfaceRetryRunnable implements Runnable {
    final CameraScreen cameraScreen;


    SurfaceRetryRunnable(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }

    public void run() {
        if (cameraScreen.paused) {
            cameraScreen.startRender(cameraScreen.textureView.getSurfaceTexture(), cameraScreen.textureView.getWidth(), cameraScreen.textureView.getHeight());
            // Cleared after the restart, so a second run before the next pause does nothing.
            cameraScreen.paused = false;
        }
    }
}
