// Stand-in for the obfuscated image loader's entry point: hands every request on to Picasso.
package c.d.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Starts image requests on the shared Picasso instance.
 */
public final class C {

    private final Picasso picasso;

    private C(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Wraps Picasso.with(context). */
    public static C a(Context context) {
        return new C(Picasso.with(context));
    }

    /** A request for a local file (Picasso load(File)). */
    public J a(File file) {
        return new J(picasso.load(file));
    }

    /** A request for a URL (Picasso load(String); Picasso rejects an empty string). */
    public J a(String url) {
        return new J(picasso.load(url));
    }
}
