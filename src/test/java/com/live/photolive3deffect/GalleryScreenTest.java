/*
 * Tests GalleryScreen, the photo editor. It opens the screen on a generated 200×100 PNG with an
 * orientation extra, and it records the constructor arguments of every AxisShiftFilter so the
 * effect applied after each swatch, mode or slider change can be checked. Saving runs as a
 * background task that opens ShareActivity. The static helpers poll the main looper until that
 * happens, or until the progress dialog closes, and CameraScreenTest reuses them together with
 * open. Further tests cover a screen with no photo, the locked-swatch reward flow and the double
 * back press.
 */
package com.live.photolive3deffect;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mockConstruction;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import color.ColorVector;
import filter.AxisShiftFilter;
import utils.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreenTest {

    @Before
    public void reset() {
        AdManager.instance = null;
        // The splash is created for its startup work, its timer is cancelled, and ads are switched
        // off so no ad interrupts the screens under test.
        Robolectric.buildActivity(Splash.class).create().get().timer.cancel();
        AdManager.getInstance().adEnabled = false;
    }

    static GalleryScreen open() throws Exception {
        // The photo goes into the public pictures directory, which is also where saved images are
        // expected later.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File photo = new File(dir, "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The "orientation" extra of 90 rotates the 200×100 photo to 100×200. The preview is half
        // of that, 50×100, and the saved file keeps the full 100×200.
        Intent intent = new Intent().putExtra("path", photo.getPath()).putExtra("orientation", 90);
        return Robolectric.buildActivity(GalleryScreen.class, intent).setup().get();
    }

    static void assertArgs(List<?> args, float h, float v, ColorVector a, ColorVector b) {
        // The argument order here is horizontal first, then vertical, then the two colors' RGB,
        // which is the reverse of the renderer check in CameraScreenTest.
        float[] want = {h, v, a.getRed(), a.getGreen(), a.getBlue(), b.getRed(), b.getGreen(), b.getBlue()};
        for (int i = 0; i < 8; i++) {
            assertEquals("argument " + i, want[i], (Float) args.get(i), 1e-6f);
        }
    }

    /** Rotated half-size preview; swatch pick/swap, modes and slider drive AxisShiftFilter; Save writes the PNG and shares it. */
    @Test
    public void editorRendersEffectAndSaves() throws Exception {
        // Each construction appends its arguments, so the last entry is the filter built for the
        // most recent change.
        List<List<?>> made = new ArrayList<>();
        try (MockedConstruction<AxisShiftFilter> mc = mockConstruction(AxisShiftFilter.class,
                (m, ctx) -> made.add(ctx.arguments()))) {
            GalleryScreen gs = open();
            Bitmap preview = ((BitmapDrawable) gs.previewImage.getDrawable()).getBitmap();
            assertEquals(50, preview.getWidth());
            assertEquals(100, preview.getHeight());
            int p = gs.seekBar.getProgress();
            assertArgs(made.get(made.size() - 1), 0.2f * p / 100, 0, new ColorVector(0, 1, 1), new ColorVector(1, 0, 0));

            ColorVector s = gs.gradientPairs.get(1).getStartColor(), e = gs.gradientPairs.get(1).getEndColor();
            gs.objectImages[1].performClick();
            // assertSame shows that the swatch's own ColorVector objects become firstColor and
            // secondColor, not copies of them.
            assertSame(s, gs.firstColor);
            assertSame(e, gs.secondColor);
            assertArgs(made.get(made.size() - 1), 0.2f * p / 100, 0, s, e);
            int primary = gs.getResources().getColor(R.color.colorPrimary);
            for (int i = 0; i < gs.frameItems.length; i++) {
                assertEquals(i == 1 ? primary : 0, ((ColorDrawable) gs.frameItems[i].getBackground()).getColor());
            }
            gs.objectImages[1].performClick();
            assertSame(e, gs.firstColor);
            assertSame(s, gs.secondColor);

            gs.diagonalBtn.performClick();
            assertArgs(made.get(made.size() - 1), 0.16f * p / 100, 0.16f * p / 100, e, s);
            gs.upDownBtn.performClick();
            // Up-down fills the vertical argument, the second slot here, with 0.2 × p / 100 and
            // sets horizontal to 0.
            assertArgs(made.get(made.size() - 1), 0, 0.2f * p / 100, e, s);
            gs.seekBar.setProgress(80);
            assertArgs(made.get(made.size() - 1), 0, 0.16f, e, s);
            gs.leftRightBtn.performClick();
            assertArgs(made.get(made.size() - 1), 0.16f, 0, e, s);

            gs.captureBtn.performClick();
            File saved = awaitShareOfSavedFile(gs);
            Bitmap written = BitmapFactory.decodeFile(saved.getPath());
            assertEquals(100, written.getWidth());
            assertEquals(200, written.getHeight());

            // Answering the share request with RESULT_OK finishes the editor.
            assertTrue(gs.isFinishing());
        }
    }

    /** Waits for the save task to open ShareActivity for 121 with the new PNG's path, then answers RESULT_OK. */
    static File awaitShareOfSavedFile(Activity screen) throws InterruptedException {
        ShadowActivity sa = shadowOf(screen);
        // The loop polls every 10 ms for up to 10 s of wall-clock time and runs the main looper
        // each round, so work the save task posts back can start the share screen. peek leaves the
        // request in place for getNext below.
        for (long end = System.currentTimeMillis() + 10000; sa.peekNextStartedActivityForResult() == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity.IntentForResult share = sa.getNextStartedActivityForResult();
        assertEquals(121, share.requestCode);
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        // The "Path" extra must name a file in the "3D Live Effect" folder under pictures. The
        // name is 3d_live_, eight digits, an underscore, six digits and .png.
        File saved = new File(share.intent.getStringExtra("Path"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "3D Live Effect"), saved.getParentFile());
        assertTrue(saved.getName(), saved.getName().matches("3d_live_\\d{8}_\\d{6}\\.png"));
        sa.receiveResult(share.intent, Activity.RESULT_OK, null);
        return saved;
    }

    /** Waits while a save that may have started shows its dialog, then checks that it opened no share screen. */
    static void assertNoShare(Activity screen, Dialog progress) throws InterruptedException {
        // The loop waits up to 10 s while the dialog shows. If no save started, the dialog is not
        // showing and the loop ends at once.
        for (long end = System.currentTimeMillis() + 10000; progress.isShowing() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /** With no photo loaded, swatches still pick and Save opens no share screen. */
    @Test
    public void noPhotoSavesNothing() throws Exception {
        // Built with no intent extras, so the screen has no photo path to load.
        GalleryScreen gs = Robolectric.buildActivity(GalleryScreen.class).setup().get();
        gs.objectImages[1].performClick();
        assertSame(gs.gradientPairs.get(1).getStartColor(), gs.firstColor);
        gs.captureBtn.performClick();
        assertNoShare(gs, gs.dialog);
    }

    /** A locked swatch opens the unlock screen (701); only RESULT_OK unlocks, hides the lock and saves the states. */
    @Test
    public void lockedSwatchUnlocksOnReward() throws Exception {
        GalleryScreen gs = open();
        ColorVector before = gs.firstColor;
        assertEquals(View.VISIBLE, gs.downloadImages[2].getVisibility());
        gs.objectImages[2].performClick();
        // A click on a locked swatch leaves the chosen colors as they were.
        assertSame(before, gs.firstColor);
        ShadowActivity.IntentForResult video = shadowOf(gs).getNextStartedActivityForResult();
        assertEquals(701, video.requestCode);
        assertEquals(VideoScreen.class.getName(), video.intent.getComponent().getClassName());

        // RESULT_CANCELED leaves entry 2 locked, and only RESULT_OK clears it.
        shadowOf(gs).receiveResult(video.intent, Activity.RESULT_CANCELED, null);
        assertEquals("1", PreferenceManager.lockStates[2]);
        shadowOf(gs).receiveResult(video.intent, Activity.RESULT_OK, null);
        assertEquals("0", PreferenceManager.lockStates[2]);
        assertEquals(View.GONE, gs.downloadImages[2].getVisibility());
        assertTrue(PreferenceManager.getStates(), PreferenceManager.getStates().startsWith("[0, 0, 0, 0, 0, 0, 1, "));

        // Once unlocked, the same swatch picks its colors and starts no activity.
        gs.objectImages[2].performClick();
        assertSame(gs.gradientPairs.get(2).getStartColor(), gs.firstColor);
        assertNull(shadowOf(gs).getNextStartedActivityForResult());
    }

    /** Back warns once, leaves on a second press within 2 s, and warns again after 2 s. */
    @Test
    public void backTwiceLeaves() throws Exception {
        // Same two-press rule as the camera screen: a press more than 2 s after the warning only
        // warns again.
        GalleryScreen gs = open();
        gs.onBackPressed();
        assertEquals("Please click BACK again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(gs.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        gs.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(gs.isFinishing());
        gs.onBackPressed();
        assertTrue(gs.isFinishing());
    }
}
