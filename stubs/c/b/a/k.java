// Stand-in for the second obfuscated image loader's entry point: hands every request on to
// Picasso.
package c.b.a;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Starts image requests on the shared Picasso instance. a(Context) and b(Context) are the same.
 */
public final class k {

    private final Picasso picasso;

    private k(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Wraps Picasso.with(context). */
    public static k a(Context context) {
        return new k(Picasso.with(context));
    }

    /** Wraps Picasso.with(context), like a(Context). */
    public static k b(Context context) {
        return new k(Picasso.with(context));
    }

    /** A request for a URL (Picasso load(String); Picasso rejects an empty string). */
    public Request a(String url) {
        return new Request(picasso.load(url));
    }

    /** A request for a local file (Picasso load(File)). */
    public Request a(File file) {
        return new Request(picasso.load(file));
    }

    /** One image request over Picasso's RequestCreator. */
    public static final class Request {

        private final RequestCreator request;

        Request(RequestCreator request) {
            this.request = request;
        }

        /** Sizes the image to the target view (fit); returns this request. */
        public Request f() {
            request.fit();
            return this;
        }

        /** Loads into the view (into). */
        public void a(ImageView target) {
            request.into(target);
        }
    }
}
