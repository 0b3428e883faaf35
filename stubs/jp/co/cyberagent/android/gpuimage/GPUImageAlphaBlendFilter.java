/*
 * Stand-in for the GPUImage library's two-input alpha blend filter (setBitmap sets the overlay
 * image). No GL runs here, so the overlay is not used and GPUImage returns the base image
 * unblended.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Blends a second (overlay) image over the input by the overlay's alpha.
 */
public class GPUImageAlphaBlendFilter extends GPUImageFilter {

    public GPUImageAlphaBlendFilter() {
        super();
    }

    /**
     * Takes the overlay image; ignored here.
     */
    public void setBitmap(Bitmap overlay) {
    }
}
