// Stand-in for the Unity Ads SDK's static entry point: no network, shows nothing on screen;
// initialization completes on the main looper after LOAD_DELAY_MS as a network that fills would,
// and a shown video always plays to completion.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Initializes the network, tells whether a placement is ready and shows it. All state is static
 * and is reset by each call to initialize.
 */
public final class UnityAds {

    /** Delay before initialization completes. */
    public static final long LOAD_DELAY_MS = 500;

    /** How a shown placement ended. */
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    /** Errors reported to the listener. */
    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        SHOW_ERROR
    }

    private static IUnityAdsListener listener;
    private static boolean initialized;
    // Bumped by each initialize, so a completion still pending from an earlier call is dropped.
    private static int generation;

    private UnityAds() {
    }

    /**
     * Initializes: sets the listener and marks the network not initialized at once; after
     * LOAD_DELAY_MS on the main looper it becomes initialized when gameId is not empty, otherwise
     * the listener gets INITIALIZE_FAILED. testMode is ignored.
     */
    public static void initialize(Activity activity, final String gameId, IUnityAdsListener newListener,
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
                    listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
                }
            }
        }, LOAD_DELAY_MS);
    }

    /** True once initialized, for any non-empty placement id. */
    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty();
    }

    /**
     * Shows a placement. The outcome is decided now and posted to the main looper: finish with
     * COMPLETED when the placement is ready, otherwise NOT_INITIALIZED (not initialized) or
     * SHOW_ERROR (empty placement id).
     */
    public static void show(Activity activity, final String placementId) {
        final boolean wasInitialized = initialized;
        final boolean ready = isReady(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!wasInitialized) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Not initialized");
                } else if (!ready) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId);
                } else {
                    listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }
}
