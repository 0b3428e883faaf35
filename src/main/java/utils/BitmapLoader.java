package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Decodes a photo file and turns it upright by its EXIF orientation in degrees.
 */
public class BitmapLoader {

    /**
     * Returns null when the file cannot be decoded. An orientation of 0 keeps the bitmap as
     * decoded; 90, 180 and 270 rotate it clockwise by that much.
     */
    public static Bitmap loadBitmap(Context context, String path, int orientation) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || orientation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
