package com.live.photolive3deffect;

/**
 * Posted 2 s after the first Back on the gallery editor: clears the flag, so the next Back warns
 * again instead of leaving.
 */
class ExitResetTask implements Runnable {
    final GalleryScreen galleryScreen;

    ExitResetTask(GalleryScreen galleryScreen) {
        this.galleryScreen = galleryScreen;
    }

    public void run() {
        galleryScreen.doubleBackToExitPressedBefore = false;
    }
}
