/*
 * Robolectric tests for the splash screen, the home screen (AsusuActivity) and home's dialogs.
 * Splash fills PreferenceManager's lock states and, when its timer fires, opens home; when offline
 * it shows a dialog instead. home() creates a Splash with its timer cancelled and then sets up the
 * home screen. The helpers read what home started (next), answer the permission request a click
 * made (answer), and press a dialog button and then run the looper (click). Store links are
 * expected as market: URIs, and fall back to web addresses once activity checking is on and only a
 * browser is registered.
 */
package com.live.photolive3deffect;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class SplashHomeTest {
    private static final String[] PERMS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
    private static final String STORE = "play.google.com/store/apps/details?id=", APP = "com.live.photolive3deffect";
    private static final String PROMO = "com.effect.photo.magic.art", MORE = "play.google.com/store/search?q=pub:Example%20Studio";
    private Application app;
    private AsusuActivity home;

    @Before
    public void reset() {
        // The AdManager singleton is rebuilt, and storage is mounted so the gallery button can act
        // unless a test changes that.
        AdManager.instance = null;
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void home() {
        // Creating a Splash runs its onCreate before home opens. Its timer is cancelled at once so
        // it cannot start another home screen while the test runs.
        Robolectric.buildActivity(Splash.class).create().get().timer.cancel();
        home = Robolectric.buildActivity(AsusuActivity.class).setup().get();
    }

    private String next() {
        Intent i = shadowOf(home).getNextStartedActivity();
        if (i == null) return null;
        if (i.getComponent() != null) return i.getComponent().getShortClassName();
        return Intent.ACTION_VIEW.equals(i.getAction()) ? i.getDataString() : i.getAction();
    }

    /**
     * Robolectric records a permission request as a started activity. This helper takes that
     * request, checks that the four permissions come in PERMS order, and delivers results that
     * match PERMS by position, where 0 grants and -1 denies; answer(0, 0, -1, 0) therefore denies
     * only CAMERA.
     */
    private void answer(int... results) {
        Intent request = shadowOf(home).getNextStartedActivity();
        assertArrayEquals(PERMS, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private static AlertDialog click(int button) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(button).performClick();
        // The click handling and the dismissal are posted to the main looper, and idling runs them
        // before the caller checks what was started or finished.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    /** First launch saves the default lock states, the 3 s timer opens home once even when the splash is recreated, a later launch reads saved states. */
    @Test
    public void splashSavesStatesThenOpensHome() throws Exception {
        // recreate() produces a second Splash instance, which is the case where the timer must
        // still open home only once.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().recreate().get();
        String[] states = new String[150];
        for (int i = 0; i < 150; i++)
            states[i] = i >= 95 || i < 35 && i % 4 == 2 || i == 40 || i == 46 || i >= 50 && i % 5 == 0 ? "1" : "0";
        assertArrayEquals(states, PreferenceManager.lockStates);
        // The saved form is Arrays.toString of the array, such as "[0, 0, 1, ...]".
        assertEquals(Arrays.toString(states), PreferenceManager.getStates());
        shadowOf(Looper.getMainLooper()).idle();
        // Straight after setup nothing has started, because home opens only when the timer fires.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent started = null;
        // The timer runs in real time, so the loop sleeps 50 ms between idles for up to 100
        // rounds, 5 s in all, which is more than the 3 s the timer needs. If started is still null
        // after the loop, the next line fails.
        for (int t = 0; t < 100 && started == null; t++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(AsusuActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Waiting another 500 ms and idling again shows that no second home start follows, even
        // with the recreated instance.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Flipping two entries away from their defaults (3 to "1", 149 to "0") shows that the next
        // Splash reads the saved string rather than rebuilding the defaults.
        states[3] = "1";
        states[149] = "0";
        PreferenceManager.saveLockStates(Arrays.toString(states));
        Robolectric.buildActivity(Splash.class).create().get().timer.cancel();
        assertArrayEquals(states, PreferenceManager.lockStates);
    }

    /** Offline, Splash shows the uncancelable "No Internet Connection" dialog whose OK finishes it. */
    @Test
    public void offlineSplashShowsDialog() {
        // Removing the mobile network info leaves no active connection, so the app sees the device
        // as offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The timer is cancelled and openNextScreen is called directly, so the offline check runs
        // now rather than after the delay.
        splash.timer.cancel();
        splash.openNextScreen();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", shadowOf(d).getTitle().toString());
        assertFalse(shadowOf(d).isCancelable());
        assertFalse(splash.isFinishing());
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Without permissions Gallery/Camera/Saved request them; a grant resumes that action, a denial drops it. */
    @Test
    public void permissionResultResumesPendingAction() {
        home();
        home.gallery_btn.performClick();
        // CAMERA is denied here, so the pending gallery action is dropped and nothing starts.
        answer(0, 0, -1, 0);
        assertNull(next());
        home.gallery_btn.performClick();
        // With every permission granted, the same click now goes on to start the picker.
        answer(0, 0, 0, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, next());
        home.camera_btn.performClick();
        answer(0, 0, 0, 0);
        assertEquals(".CameraScreen", next());
        home.saved_btn.performClick();
        answer(0, 0, 0, 0);
        assertEquals(".StorageActivity", next());
    }

    /** The big icons fit their buttons; each home button starts its intent; without a store app the links fall back to the web and Share toasts. */
    @Test
    public void homeButtonsStartTheirIntents() {
        // With permissions granted up front, the buttons act at once without making a request.
        shadowOf(app).grantPermissions(PERMS);
        home();
        assertEquals(home.gallery_btn.getWidth(), home.gallery_icon.getWidth());
        // While storage is not mounted, the gallery button starts nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        home.gallery_btn.performClick();
        assertNull(next());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home.gallery_btn.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/* 200", pick.intent.getAction() + " " + pick.intent.getType() + " " + pick.requestCode);
        // The pick intent also sits in the plain started list, and this call drains it so the next
        // check sees the camera screen.
        next();
        home.camera_btn.performClick();
        assertEquals(".CameraScreen", next());
        home.saved_btn.performClick();
        assertEquals(".StorageActivity", next());
        home.share_btn.performClick();
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
        // The share text must end with a newline followed by the store web link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://" + STORE + APP));
        home.rate_btn.performClick();
        assertEquals("market://details?id=" + APP, next());
        home.more_btn.performClick();
        assertEquals("market://search?q=pub:Example%20Studio", next());
        home.top_app_linear.performClick();
        assertEquals("market://details?id=" + PROMO, next());

        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded. No store app is registered, so the market: links fail and the code falls
        // back to web links, which the browser registered below resolves.
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("b", "b.B");
        // The browser's filter accepts VIEW with http or https, which covers every fallback link.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        home.rate_btn.performClick();
        assertEquals("http://" + STORE + APP, next());
        home.more_btn.performClick();
        assertEquals("https://" + MORE, next());
        home.top_app_linear.performClick();
        assertEquals("http://" + STORE + PROMO, next());
        home.onBackPressed();
        // The rate dialog's RATE button follows the same fallback to the web link.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://" + STORE + APP, next());
        home.share_btn.performClick();
        // Under this check Share finds no activity to start and shows a toast instead.
        assertEquals("No Application can found", ShadowToast.getTextOfLatestToast());
    }

    /** A picked photo, a file or a Downloads document, reaches GalleryScreen with its path and EXIF orientation; an unreadable pick gives no path; a cancelled pick opens nothing. */
    @Test
    public void pickedImageOpensEditor() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        home();
        home.gallery_btn.performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pick.jpg");
        photo.getParentFile().mkdirs();
        // These bytes must be read as orientation 90, as the assertions below expect.
        Files.write(photo.toPath(), new byte[]{-1, -40, -1, -31, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, -1, -39});
        Intent result = new Intent().setData(Uri.fromFile(photo));
        // A cancelled result opens nothing, even though it carries data.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, result);
        assertNull(next());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, result);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryScreen.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
        assertEquals(90, editor.getIntExtra("orientation", -1));

        // The provider is registered under the Downloads documents authority so that the document
        // URI built below resolves as one. Its raw: id must lead back to the same path and
        // orientation.
        ComponentName downloads = new ComponentName("com.android.providers.downloads", "Docs");
        ProviderInfo info = shadowOf(app.getPackageManager()).addProviderIfNotPresent(downloads);
        info.authority = "com.android.providers.downloads.documents";
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(downloads, new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(info.authority, "raw:" + photo.getPath())));
        editor = shadowOf(home).getNextStartedActivity();
        assertEquals(photo.getPath(), editor.getStringExtra("path"));
        assertEquals(90, editor.getIntExtra("orientation", -1));

        // Every query on this provider throws SecurityException and every other call returns null,
        // so the picked image cannot be read. The editor still opens, with no path and orientation
        // 0.
        ShadowContentResolver.registerProviderInternal("picked", mock(ContentProvider.class, call -> {
            if (call.getMethod().getName().equals("query")) throw new SecurityException();
            return null;
        }));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        editor = shadowOf(home).getNextStartedActivity();
        assertNull(editor.getStringExtra("path"));
        assertEquals(0, editor.getIntExtra("orientation", -1));
    }

    /** Back shows the rate dialog: RATE opens the store page, NO THANKS only closes it, EXIT finishes home. */
    @Test
    public void backShowsRateDialog() {
        home();
        home.onBackPressed();
        assertEquals("Rate this app", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + APP, next());
        home.onBackPressed();
        // NO THANKS closes the dialog, starts nothing and leaves home open.
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertNull(next());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The neutral button, EXIT, finishes home.
        click(AlertDialog.BUTTON_NEUTRAL);
        assertTrue(home.isFinishing());
    }
}
