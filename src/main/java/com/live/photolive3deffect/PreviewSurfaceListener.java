/*
 * Links the preview TextureView's surface lifecycle to cameraScreen. A newly available surface
 * starts rendering with its size, a size change is passed to cameraFragment.setSize, and per-frame
 * updates are ignored.
 */
package com.live.photolive3deffect;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    final CameraScreen cameraScreen;


    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        cameraScreen.startRender(surface, width, height);
    }

    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        cameraScreen.cameraFragment.setSize(width, height);
    }

    /**
     * Returning true tells TextureView to release the SurfaceTexture itself, so the texture must
     * not be used after this call.
     */
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    PreviewSurfaceListener(CameraScreen cameraScreen) {
        this.cameraScreen = cameraScreen;
    }
}
