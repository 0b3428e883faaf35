// Stand-in for the video ad network's static entry point (obfuscated names kept as the app uses
// them): no network, shows nothing on screen; initialization completes on the main looper after
// LOAD_DELAY_MS as a network that fills would, and a shown video always plays to completion.
package c.e.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Initializes the network, tells whether a placement is ready and shows it. All state is static
 * and is reset by each call to initialize.
 */
public final class d_2 {

    /** Delay before initialization completes. */
    public static final long LOAD_DELAY_MS = 500;

    /** How a shown placement ended. */
    public enum a_2 {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    /** Errors reported to the listener. */
    public enum c_2 {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    private static c.e.a.a_2 listener;
    private static boolean initialized;
    // Bumped by each initialize, so a completion still pending from an earlier call is dropped.
    private static int generation;

    private d_2() {
    }

    /**
     * Initializes: sets the listener and marks the network not initialized at once; after
     * LOAD_DELAY_MS on the main looper it becomes initialized when gameId is not empty, otherwise
     * the listener gets INITIALIZE_FAILED. testMode is ignored.
     */
    public static void a(Activity activity, final String gameId, c.e.a.a_2 newListener,
            boolean testMode) {
        listener = newListener;
        initialized = false;
        final int current = ++generation;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current != generation) {
                    return;
                }
                if (gameId != null && !gameId.isEmpty()) {
                    initialized = true;
                } else if (listener != null) {
                    listener.a(c_2.INITIALIZE_FAILED, "No game id");
                }
            }
        }, LOAD_DELAY_MS);
    }

    /** True once initialized, for any non-empty placement id. */
    public static boolean a(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty();
    }

    /**
     * Shows a placement. The outcome is decided now and posted to the main looper: finish with
     * COMPLETED when the placement is ready, otherwise NOT_INITIALIZED (not initialized) or
     * SHOW_ERROR (empty placement id).
     */
    public static void a(Activity activity, final String placementId) {
        final boolean wasInitialized = initialized;
        final boolean ready = a(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasInitialized) {
                    listener.a(c_2.NOT_INITIALIZED, "Not initialized");
                } else if (!ready) {
                    listener.a(c_2.SHOW_ERROR, "Placement not ready: " + placementId);
                } else {
                    listener.a(placementId, a_2.COMPLETED);
                }
            }
        });
    }
}
