// Stand-in for the video ad network's listener (obfuscated names kept as the app uses them).
package c.e.a;

/**
 * Receives the results of d_2: the end of a shown placement and errors.
 */
public interface a_2 {

    /** A shown placement has ended in the given state. */
    void a(String placementId, d_2.a_2 finishState);

    /** Initialization or a show failed. */
    void a(d_2.c_2 error, String message);
}
