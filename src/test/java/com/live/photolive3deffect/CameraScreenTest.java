/*
 * Drives CameraScreen with GlRenderer construction mocked, so no rendering runs and each
 * setEffectParams call is recorded on the mock. Tests give the texture listener a surface, then
 * click swatches, mode buttons and the slider and check the latest recorded parameters. After that
 * they unlock a swatch through the 701 result, swap cameras after a preview update, and capture
 * with and without a readable frame. The save-and-share waiting helpers come from
 * GalleryScreenTest. Setup rebuilds the ad singleton through the splash with ads off and registers
 * two cameras.
 */
package com.live.photolive3deffect;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.mockito.invocation.Invocation;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import color.ColorVector;
import custom.CustomTexture;
import render.GlRenderer;
import render.RenderThread;
import utils.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    @Before
    public void reset() {
        AdManager.instance = null;
        // Creating the splash runs its startup work. Its timer is cancelled at once so it does not
        // fire during the test.
        Robolectric.buildActivity(Splash.class).create().get().timer.cancel();
        AdManager.getInstance().adEnabled = false;
        // Cameras 0 and 1 are registered with facing 0 and 1, the back and front values of
        // Camera.CameraInfo, so swapping has a second id to open.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
    }

    static void assertParams(GlRenderer r, float vertical, float horizontal, ColorVector a, ColorVector b) {
        // Keeps the last setEffectParams call among all calls recorded on the mock, so each check
        // sees the state after the most recent UI change. The eight arguments are vertical,
        // horizontal, then the RGB of the first and second colors, compared within 1e-6.
        Invocation last = null;
        for (Invocation i : mockingDetails(r).getInvocations()) {
            if (i.getMethod().getName().equals("setEffectParams")) last = i;
        }
        float[] want = {vertical, horizontal, a.getRed(), a.getGreen(), a.getBlue(), b.getRed(), b.getGreen(), b.getBlue()};
        for (int i = 0; i < 8; i++) {
            assertEquals("argument " + i, want[i], (Float) last.getArgument(i), 1e-6f);
        }
    }

    /** The surface starts the renderer; swatches, modes and slider reach setEffectParams; unlock, swap; capture saves nothing without a frame, else the frame read on the UI thread. */
    @Test
    public void cameraDrivesRendererSwapsAndCaptures() throws Exception {
        // Deep stubs make chained calls on the mocked renderer return mocks instead of null.
        try (MockedConstruction<GlRenderer> mc = mockConstruction(GlRenderer.class,
                withSettings().defaultAnswer(RETURNS_DEEP_STUBS))) {
            CameraScreen cs = Robolectric.buildActivity(CameraScreen.class).setup().get();
            assertSame(cs.cameraFragment, cs.getSupportFragmentManager().findFragmentByTag("tag_camera_frag"));
            // No renderer exists until the surface becomes available.
            assertTrue(mc.constructed().isEmpty());
            cs.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 960);
            GlRenderer r = mc.constructed().get(0);
            verify(r).start();
            int p = cs.seekBar.getProgress();
            // The first parameters are horizontal 0.2 × progress / 100 from cyan (0,1,1) to red
            // (1,0,0). At progress 80 that is 0.2 × 80 / 100 = 0.16, the literal used after
            // setProgress(80). Diagonal uses 0.16 × p / 100 on both axes.
            assertParams(r, 0, 0.2f * p / 100, new ColorVector(0, 1, 1), new ColorVector(1, 0, 0));

            ColorVector s = cs.gradientPairs.get(1).getStartColor(), e = cs.gradientPairs.get(1).getEndColor();
            cs.objectImages[1].performClick();
            assertParams(r, 0, 0.2f * p / 100, s, e);
            int primary = cs.getResources().getColor(R.color.colorPrimary);
            for (int i = 0; i < cs.frameLayouts.length; i++) {
                // Only the selected swatch's frame gets colorPrimary as background; every other
                // frame has color 0.
                assertEquals(i == 1 ? primary : 0, ((android.graphics.drawable.ColorDrawable) cs.frameLayouts[i].getBackground()).getColor());
            }
            // A second click on the selected swatch swaps the start and end colors.
            cs.objectImages[1].performClick();
            assertParams(r, 0, 0.2f * p / 100, e, s);
            cs.diagonalButton.performClick();
            assertParams(r, 0.16f * p / 100, 0.16f * p / 100, e, s);
            cs.upDownButton.performClick();
            assertParams(r, 0.2f * p / 100, 0, e, s);
            cs.seekBar.setProgress(80);
            assertParams(r, 0.16f, 0, e, s);
            cs.leftRightButton.performClick();
            assertParams(r, 0, 0.16f, e, s);

            ShadowActivity sa = shadowOf(cs);
            // Swatch 2 is locked. Clicking it starts VideoScreen for 701 and leaves the effect
            // parameters unchanged.
            cs.objectImages[2].performClick();
            ShadowActivity.IntentForResult video = sa.getNextStartedActivityForResult();
            assertEquals(701, video.requestCode);
            assertEquals(VideoScreen.class.getName(), video.intent.getComponent().getClassName());
            assertParams(r, 0, 0.16f, e, s);
            sa.receiveResult(video.intent, Activity.RESULT_OK, null);
            // Once RESULT_OK comes back, entry 2 becomes "0" and its lock icon is hidden. The
            // saved Arrays.toString string shows the first six entries as 0 while entry 6 stays 1.
            assertEquals("0", PreferenceManager.lockStates[2]);
            assertEquals(View.GONE, cs.downloadImages[2].getVisibility());
            assertTrue(PreferenceManager.getStates().startsWith("[0, 0, 0, 0, 0, 0, 1, "));

            // The screen registered a listener on the renderer. Calling onPreviewUpdate and then
            // running the looper leaves camera 0 as the last one opened, and the swap button then
            // opens camera 1.
            ArgumentCaptor<RenderThread.RendererListener> listener = ArgumentCaptor.forClass(RenderThread.RendererListener.class);
            verify(r).setListener(listener.capture());
            listener.getValue().onPreviewUpdate();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, ShadowCamera.getLastOpenedCameraId());
            cs.swapCameraButton.performClick();
            assertEquals(1, ShadowCamera.getLastOpenedCameraId());

            // The real texture view has no frame to give, so this capture must end without opening
            // the share screen.
            cs.captureButton.performClick();
            GalleryScreenTest.assertNoShare(cs, cs.progressDialog);
            Bitmap frame = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            List<Thread> readers = new ArrayList<>();
            // The spy reports the view as available and returns a 30×40 frame, and it records the
            // thread of each getBitmap call. The check below requires exactly one read, made on
            // the main thread.
            CustomTexture texture = spy(cs.textureView);
            doReturn(true).when(texture).isAvailable();
            doAnswer(call -> readers.add(Thread.currentThread()) ? frame : null).when(texture).getBitmap();
            cs.textureView = texture;
            cs.captureButton.performClick();
            File saved = GalleryScreenTest.awaitShareOfSavedFile(cs);
            assertEquals(List.of(Looper.getMainLooper().getThread()), readers);
            assertEquals(30, BitmapFactory.decodeFile(saved.getPath()).getWidth());
            // The screen finishes once the share screen answers RESULT_OK.
            assertTrue(cs.isFinishing());
        }
    }

    /** Back warns once, leaves on a second press within 2 s, and warns again after 2 s. */
    @Test
    public void backTwiceLeaves() {
        // Back must be pressed twice within 2 s to leave. After 2 s of looper time, the next press
        // counts as a first press again and shows a second toast.
        CameraScreen cs = Robolectric.buildActivity(CameraScreen.class).setup().get();
        cs.onBackPressed();
        assertEquals("Please click BACK again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(cs.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        cs.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(cs.isFinishing());
        cs.onBackPressed();
        assertTrue(cs.isFinishing());
    }
}
