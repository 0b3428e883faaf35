package camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.List;

/**
 * Headless fragment (added by tag, no view) that owns an android.hardware.Camera and streams its
 * preview into the renderer's SurfaceTexture. All calls are made on the UI thread.
 */
@SuppressWarnings("deprecation")
public class CameraFragment extends Fragment {
    private static final String TAG = "CameraFragment";

    private Camera camera;
    private int cameraId;
    private TextureView textureView;
    private SurfaceTexture texture;
    private int surfaceWidth;
    private int surfaceHeight;

    public static CameraFragment newInstance() {
        return new CameraFragment();
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Its size is used when no surface size has been given.
     */
    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    /**
     * The SurfaceTexture the preview goes to; used by the next refresh.
     */
    public void setTexture(SurfaceTexture texture) {
        this.texture = texture;
    }

    /**
     * Remembers the surface size; the preview size is picked from it when the camera opens.
     */
    public void setSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setPreviewSize(int width, int height) {
        setSize(width, height);
    }

    /**
     * Opens the camera if it is closed, then starts its preview into the texture. Failures are
     * logged.
     */
    public void refresh() {
        try {
            if (camera == null) {
                camera = Camera.open(cameraId);
                applyPreviewSize();
            }
            camera.setPreviewTexture(texture);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot start camera " + cameraId, e);
        }
    }

    /**
     * With more than one camera, switches to the other one; an open camera is reopened on the new
     * id with the same texture.
     */
    public void swapCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        cameraId = cameraId == 0 ? 1 : 0;
        if (camera != null) {
            closeCamera();
            refresh();
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sets the supported preview size closest to the surface. Camera sizes are landscape, so they
     * are compared with the surface's long and short sides.
     */
    private void applyPreviewSize() {
        int width = surfaceWidth;
        int height = surfaceHeight;
        if ((width <= 0 || height <= 0) && textureView != null) {
            width = textureView.getWidth();
            height = textureView.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return;
        }
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        Camera.Size best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int distance = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
        }
    }
}
