/*
 * Robolectric tests for VideoScreen, which unlocks an effect after a rewarded video. Watch
 * (R.id.rate) plays a loaded video at once, or otherwise waits behind a "Loading..." dialog while
 * a countdown retries. Later (R.id.later) leaves with RESULT_CANCELED. Time moves only through
 * idle(ms) on the main looper, so each delayed step runs when the test advances the clock. setUp
 * drops AdManager and VideoScreen's static handler so that neither carries over between tests.
 */
package com.live.photolive3deffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.unity3d.ads.UnityAds;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
    private static final String UNLOCKED = "Congratulations! You unlocked effect!";

    @Before
    public void setUp() {
        AdManager.instance = null;
        AdManager.getInstance().adEnabled = false;
        // The handler is static, so without this a handler from an earlier test's screen would
        // remain.
        VideoScreen.handler = null;
        UnityAds.initialize(null, "", null, false);
    }

    private static VideoScreen screen() {
        return Robolectric.buildActivity(VideoScreen.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void assertUnlocked(VideoScreen s) {
        assertEquals(UNLOCKED, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }

    private static void assertLoadingShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ProgressDialog && d.isShowing());
        assertEquals("Loading...", shadowOf((ProgressDialog) d).getMessage());
    }

    /** Watch with the video loaded plays it and the reward unlocks with RESULT_OK. */
    @Test
    public void watchLoadedVideoUnlocks() {
        VideoScreen s = screen();
        // Idling 500 ms lets the video load before Watch is pressed.
        idle(500);
        s.findViewById(R.id.rate).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        // The reward is posted to the looper, and idle(0) runs it without advancing time.
        idle(0);
        assertUnlocked(s);
    }

    /** Watch before the load waits behind "Loading..." and the countdown shows the video once loaded. */
    @Test
    public void watchBeforeLoadWaitsThenShows() {
        VideoScreen s = screen();
        s.findViewById(R.id.rate).performClick();
        assertLoadingShown();
        assertFalse(s.isFinishing());
        // Within 1 s the load completes and the countdown shows the video, which closes the
        // dialog.
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertUnlocked(s);
    }

    /** A video that never loads is retried and the eighth countdown gives up with a toast. */
    @Test
    public void neverLoadedGivesUpAfterEighthCountdown() {
        // An empty rewarded unit id keeps the video from ever loading.
        AdManager.getInstance().rewardedAdUnitId = "";
        VideoScreen s = screen();
        s.findViewById(R.id.rate).performClick();
        // At 7.5 s the dialog is still up and no toast has appeared. By 8.5 s the eighth countdown
        // has ended with the give-up toast, and the screen stays open.
        idle(7500);
        assertLoadingShown();
        assertNull(ShadowToast.getTextOfLatestToast());
        idle(1000);
        assertEquals("Sorry! No video available. Please try again!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(s.isFinishing());
    }

    /** The video network's completed video (message 181 via AsusuActivity) unlocks when AdMob has none. */
    @Test
    public void videoNetworkCompletionUnlocks() {
        AdManager.getInstance().rewardedAdUnitId = "";
        // The home activity is built but not created, and serves only as the context and listener
        // passed to UnityAds.
        AsusuActivity home = Robolectric.buildActivity(AsusuActivity.class).get();
        UnityAds.initialize(home, "game", home, false);
        VideoScreen s = screen();
        // This message on its own must not finish the screen, as the check after 500 ms shows.
        VideoScreen.handler.sendEmptyMessage(123);
        idle(500);
        assertFalse(s.isFinishing());
        s.findViewById(R.id.rate).performClick();
        assertLoadingShown();
        idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertUnlocked(s);
    }

    /** Offline Watch only toasts (no dialog, no wait); Close returns RESULT_CANCELED. */
    @Test
    public void offlineToastsAndCloseCancels() {
        VideoScreen s = screen();
        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are removed so that no connection is left.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        idle(500);
        s.findViewById(R.id.rate).performClick();
        idle(0);
        assertEquals("Please check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // No countdown timer is created while offline.
        assertNull(s.timer);
        assertFalse(s.isFinishing());
        s.findViewById(R.id.later).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }
}
