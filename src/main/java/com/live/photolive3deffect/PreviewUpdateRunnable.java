/*
 * Hands the render thread's current texture to cameraFragment and then refreshes it; the texture
 * is set first so that the refresh draws it.
 */
package com.live.photolive3deffect;

class PreviewUpdateRunnable implements Runnable {
    final CameraScreen cameraScreen;

    public void run() {
        cameraScreen.cameraFragment.setTexture(cameraScreen.renderThread.getTexture());
        cameraScreen.cameraFragment.refresh();
    }

    PreviewUpdateRunnable(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }
}
