/*
 * Tests the AdManager singleton under Robolectric. Each test starts from a fresh manager, drives
 * it through a host activity, an application context or a bare view, and then moves the paused
 * main looper's clock forward so that load callbacks, close callbacks and timed re-enables run.
 * The tests set up state by writing the manager's public fields directly, such as adEnabled, the
 * ad objects and the promo path lists, and they read the same fields to check results. One
 * store-page helper checks the intent's data and action, and it covers interstitial image taps,
 * native-ad thumbs and promo photos.
 */
package com.live.photolive3deffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.unity3d.ads.UnityAds;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AdManager m;
    private Application app;

    @Before
    public void setUp() {
        // Clearing the static instance before getInstance gives every test a new manager. Without
        // it, adEnabled, loaded ads and the path lists would carry over from earlier tests.
        AdManager.instance = null;
        m = AdManager.getInstance();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs each message that falls due in that
        // time. Delayed work in the manager runs only when a test calls this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private Activity host() {
        // setup() takes the activity through create, start and resume, so it can serve as the
        // context for ad loads and as the starter of activities.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void assertStore(Intent i, String pkg) {
        // Comparing parsed Uris checks the market scheme and the package named in the id query
        // together.
        assertEquals(Uri.parse("market://details?id=" + pkg), i.getData());
        assertEquals(Intent.ACTION_VIEW, i.getAction());
    }

    /** A loaded banner sends message 123 and the screen shows its ad bar. */
    @Test
    public void bannerLoadShowsAdBar() {
        m.adEnabled = false;
        StorageActivity a = Robolectric.buildActivity(StorageActivity.class).setup().get();
        // Right after setup the bar is GONE. It becomes VISIBLE only once 500 ms of looper time
        // lets the banner's load message run.
        assertEquals(View.GONE, a.adBar.getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, a.adBar.getVisibility());
    }

    /** A shown AdMob interstitial pauses ads for 18 s and its close loads the next one. */
    @Test
    public void admobInterstitialPausesAdsAndLoadsNext() {
        Activity a = host();
        m.loadAdmobInterstitial(a);
        // The load finishes only when the looper is advanced, and 500 ms is enough here for
        // isLoaded to turn true.
        idle(500);
        InterstitialAd first = m.admobInterstitial;
        assertTrue(first.isLoaded());
        m.showInterstitial(a);
        // Showing uses up the loaded ad and switches adEnabled off at once.
        assertFalse(first.isLoaded());
        assertFalse(m.adEnabled);
        // Thirty calls made while ads are paused must not replace the interstitial, create an
        // Appnext ad or start an activity, even with true passed.
        for (int i = 0; i < 30; i++) m.maybeShowAd(a, true);
        assertSame(first, m.admobInterstitial);
        assertNull(m.appnextAd);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Running the queued messages delivers the close callback, which puts a new interstitial
        // object in place. That object reports loaded after another 500 ms.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, m.admobInterstitial);
        idle(500);
        assertTrue(m.admobInterstitial.isLoaded());
        // Time since the show is 500 + 17000 = 17500 ms with ads still off. The next 1000 ms
        // brings it to 18500 with ads on, which brackets the 18 s pause.
        idle(17000);
        assertFalse(m.adEnabled);
        idle(1000);
        assertTrue(m.adEnabled);
    }

    /** Rotation: no AdMob ad, no local image and no video ready falls to Appnext, whose close pauses ads. */
    @Test
    public void withoutAdmobLocalOrVideoFallsToAppnext() {
        Activity a = host();
        // Unity Ads is initialized so that its readiness can be checked, but no video becomes
        // ready in this run.
        UnityAds.initialize(a, "", null, false);
        // When nothing is loaded, the call creates both an AdMob interstitial and an Appnext ad,
        // and adEnabled stays true until the Appnext ad is closed.
        m.showInterstitial(a);
        assertNotNull(m.admobInterstitial);
        assertNotNull(m.appnextAd);
        assertTrue(m.adEnabled);
        idle(500);
        // After 500 ms lets the Appnext ad load, idle runs its close path, which switches ads off
        // without starting any activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(m.adEnabled);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** The local interstitial opens AdsInterstitial, which shows the image whose tap opens its store page. */
    @Test
    public void localInterstitialOpensStorePageAndCloses() {
        Activity a = host();
        // The two lists are used index by index: entry 0 of localPaths is the image, and entry 0
        // of cachedPaths is the package its tap opens.
        m.localPaths.add(app.getCacheDir() + "/promo.png");
        m.cachedPaths.add("com.example.local");
        boolean shown = false;
        // showLocalInterstitial returns false on some calls, so the test retries up to 64 times
        // and stops at the first true.
        for (int i = 0; i < 64 && !shown; i++) shown = m.showLocalInterstitial(a);
        assertTrue(shown);
        assertFalse(m.adEnabled);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AdsInterstitial.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a real AdsInterstitial so that its image and close
        // views can be clicked.
        AdsInterstitial ai = Robolectric.buildActivity(AdsInterstitial.class, next).setup().get();
        assertEquals(0, m.localIndex);
        ai.image.performClick();
        assertStore(shadowOf(ai).getNextStartedActivity(), "com.example.local");
        // Tapping the image leaves the interstitial open; only the close button finishes it.
        assertFalse(ai.isFinishing());
        ai.close.performClick();
        assertTrue(ai.isFinishing());
    }

    /** A loaded native ad fills ads_install and hides absent assets; without one the promo thumb shows and opens its store page. */
    @Test
    public void nativeAdFillsViewsOrFallsBackToThumb() {
        FrameLayout frame = new FrameLayout(app);
        // The arguments give a headline, body and call-to-action. The null arguments leave assets
        // out, and the checks below expect icon, price and stars to be INVISIBLE.
        m.nativeAd = new UnifiedNativeAd("Head", "Body text", "Install", null, null, null);
        // showNativeAd does not always render the native view, so the loop repeats it, up to 64
        // times, until the frame's first child is a UnifiedNativeAdView.
        for (int i = 0; i < 64 && !(frame.getChildAt(0) instanceof UnifiedNativeAdView); i++) {
            m.showNativeAd(app, frame, R.layout.ads_install);
        }
        // After several calls the frame still has exactly one child, which shows that each call
        // replaces the frame's content rather than adding to it.
        assertEquals(1, frame.getChildCount());
        View ad = frame.getChildAt(0);
        assertTrue(ad instanceof UnifiedNativeAdView);
        assertEquals("Head", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals("Body text", ((TextView) ad.findViewById(R.id.ad_body)).getText().toString());
        assertEquals("Install", ((Button) ad.findViewById(R.id.ad_call_to_action)).getText().toString());
        for (int id : new int[] {R.id.ad_app_icon, R.id.ad_price, R.id.ad_stars}) {
            assertEquals(View.INVISIBLE, ad.findViewById(id).getVisibility());
        }

        // With no native ad, adUrls and thumbUrls supply a store package and its thumbnail at the
        // same index, and a plain ImageView is shown.
        m.nativeAd = null;
        m.adUrls.add("com.example.thumb");
        m.thumbUrls.add("thumb.png");
        m.showNativeAd(app, frame, R.layout.ads_install);
        assertEquals(1, frame.getChildCount());
        View img = frame.getChildAt(0);
        assertTrue(img instanceof ImageView && !(img instanceof UnifiedNativeAdView));
        img.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertStore(i, "com.example.thumb");
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A promo photo tap opens the store app page, or the web page when no app takes market: links. */
    @Test
    public void promoPhotoTapOpensStorePage() {
        m.photoList.add("com.example.photo");
        m.photoPaths.add("photo.png");
        // advancePhoto steps to the entry just added, and loadPhoto then binds that entry's image
        // and click to the view.
        m.advancePhoto();
        ImageView iv = new ImageView(app);
        m.loadPhoto(iv, app);
        iv.performClick();
        Intent i = shadowOf(app).getNextStartedActivity();
        assertStore(i, "com.example.photo");
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The web store address for the same package, which the fallback is expected to open.
        String web = "http://play.google.com/store/apps/details?id=com.example.photo";
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.browser";
        ri.activityInfo.name = "Browser";
        // Only the web URL is given a handler. With checkActivities on, starting the market:
        // intent fails because nothing resolves it, so the second tap must fall back to this URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), ri);
        shadowOf(app).checkActivities(true);
        iv.performClick();
        assertEquals(Uri.parse(web), shadowOf(app).getNextStartedActivity().getData());
    }
}
