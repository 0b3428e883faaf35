// Stand-in for the obfuscated image loader's request: a thin wrapper over Picasso's
// RequestCreator.
package c.d.a;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * One image request; the setters change it in place and return it.
 */
public final class J {

    private final RequestCreator request;

    J(RequestCreator request) {
        this.request = request;
    }

    /** Shows the given drawable while loading (placeholder). */
    public J a(int placeholderResId) {
        request.placeholder(placeholderResId);
        return this;
    }

    /** Crops to fill the target size (centerCrop). */
    public J a() {
        request.centerCrop();
        return this;
    }

    /** Sizes the image to the target view (fit). */
    public J b() {
        request.fit();
        return this;
    }

    /** Loads into the view (into). */
    public void a(ImageView target) {
        request.into(target);
    }

    /** Loads into the view and tells the callback, if not null, how it went. */
    public void a(ImageView target, final l callback) {
        if (callback == null) {
            request.into(target);
            return;
        }
        request.into(target, new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError() {
                callback.a();
            }
        });
    }
}
