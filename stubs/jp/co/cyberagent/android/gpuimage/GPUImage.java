/*
 * Stand-in for the GPUImage library's GPUImage class (android-gpuimage): the real class renders a
 * filter's shaders offscreen with OpenGL ES. No shader runs here, so getBitmapWithFilterApplied
 * hands back the image it was given, unchanged.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a GPUImageFilter to a bitmap (here: returns the bitmap as it is).
 */
public class GPUImage {

    public GPUImage(Context context) {
    }

    /**
     * The filter is not kept: nothing here would run it.
     */
    public void setFilter(GPUImageFilter filter) {
    }

    /**
     * Returns the same bitmap object, unfiltered.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap;
    }
}
