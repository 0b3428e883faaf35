// Stand-in for the obfuscated image loader's load callback; the stand-in loader hands on to
// Picasso and bridges this to Picasso's Callback.
package c.d.a;

/**
 * Told whether an image load into a view succeeded.
 */
public interface l {

    void onSuccess();

    /** The load failed. */
    void a();
}
