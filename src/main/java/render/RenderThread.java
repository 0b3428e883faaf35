package render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import camera.CameraFragment;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL thread that draws the camera preview onto a screen SurfaceTexture. It makes an EGL window
 * surface on that texture, creates the camera SurfaceTexture (over an external OES texture) and
 * draws every camera frame as a full-screen quad with the shader a subclass supplies. Messages to
 * it go through getRenderHandler().
 */
public class RenderThread extends Thread {

    /**
     * Called on the render thread.
     */
    public interface RendererListener {
        /**
         * The camera texture (getTexture()) is ready for the camera.
         */
        void onPreviewUpdate();

        /**
         * No EGL window surface could be made on the screen texture; the thread has ended.
         */
        void onSurfaceRetry();
    }

    /**
     * Start of a fragment shader for the camera texture: sets the float precision and defines
     * {@code vec4 sampleAt(vec2 coordinate)}, which reads the camera image at a screen coordinate
     * (0..1, y up).
     */
    protected static final String CAMERA_SAMPLER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "uniform mat4 textureMatrix;\n"
            + "vec4 sampleAt(vec2 coordinate) {\n"
            + "    return texture2D(inputImageTexture, (textureMatrix * vec4(coordinate, 0.0, 1.0)).xy);\n"
            + "}\n";

    private static final String TAG = "RenderThread";
    private static final int MSG_DRAW = 1;
    private static final int MSG_SHUTDOWN = 2;

    private static final String VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}\n";

    /**
     * Triangle strip over the whole screen: x, y, s, t per corner.
     */
    private static final float[] QUAD = {
        -1f, -1f, 0f, 0f,
        1f, -1f, 1f, 0f,
        -1f, 1f, 0f, 1f,
        1f, 1f, 1f, 1f,
    };

    private final SurfaceTexture surface;
    private final int width;
    private final int height;
    private final Object handlerLock = new Object();
    private final float[] textureMatrix = new float[16];

    private volatile RendererListener listener;
    private volatile CameraFragment cameraFragment;
    private volatile SurfaceTexture cameraTexture;
    private RenderHandler handler;

    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private int program;
    private int textureId;
    private FloatBuffer quad;

    /**
     * @param surface the screen's SurfaceTexture to draw on
     */
    public RenderThread(Context context, SurfaceTexture surface, int width, int height) {
        this.surface = surface;
        this.width = width;
        this.height = height;
    }

    /**
     * Kept for the caller; this thread does not drive the camera.
     */
    public void setCameraFragment(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    /**
     * Set before start().
     */
    public void setListener(RendererListener listener) {
        this.listener = listener;
    }

    /**
     * The camera SurfaceTexture; null until onPreviewUpdate.
     */
    public SurfaceTexture getTexture() {
        return cameraTexture;
    }

    /**
     * Waits, once the thread has started, until its handler exists; null if never started.
     */
    public RenderHandler getRenderHandler() {
        synchronized (handlerLock) {
            while (handler == null && isAlive()) {
                try {
                    handlerLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return handler;
        }
    }

    /**
     * The fragment shader, starting with CAMERA_SAMPLER; it gets the varying vec2
     * textureCoordinate. This one draws the camera image as it is.
     */
    protected String getFragmentShader() {
        return CAMERA_SAMPLER
                + "varying vec2 textureCoordinate;\n"
                + "void main() {\n"
                + "    gl_FragColor = sampleAt(textureCoordinate);\n"
                + "}\n";
    }

    /**
     * Called on the render thread before each draw, with the program in use.
     */
    protected void onSetUniforms(int program) {
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (handlerLock) {
            handler = new RenderHandler(this);
            handlerLock.notifyAll();
        }
        if (!setUpEgl()) {
            Log.w(TAG, "No EGL window surface, error " + EGL14.eglGetError());
            releaseEgl();
            if (listener != null) {
                listener.onSurfaceRetry();
            }
            return;
        }
        setUpGl();
        cameraTexture = new SurfaceTexture(textureId);
        cameraTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture texture) {
                handler.sendEmptyMessage(MSG_DRAW);
            }
        });
        if (listener != null) {
            listener.onPreviewUpdate();
        }
        Looper.loop();
    }

    private boolean setUpEgl() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == null || eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return false;
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            return false;
        }
        int[] configAttributes = {
            EGL14.EGL_RED_SIZE, 8,
            EGL14.EGL_GREEN_SIZE, 8,
            EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, configAttributes, 0, configs, 0, 1, count, 0)
                || count[0] == 0) {
            return false;
        }
        int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                contextAttributes, 0);
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            return false;
        }
        try {
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface,
                    new int[] {EGL14.EGL_NONE}, 0);
        } catch (RuntimeException e) {
            // A released or missing screen texture is rejected with an exception.
            Log.w(TAG, "Cannot make window surface", e);
            return false;
        }
        if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void setUpGl() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, getFragmentShader()));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Cannot link program: " + GLES20.glGetProgramInfoLog(program));
        }

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD);
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "Cannot compile shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private void draw() {
        cameraTexture.updateTexImage();
        cameraTexture.getTransformMatrix(textureMatrix);

        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "textureMatrix"), 1, false,
                textureMatrix, 0);
        onSetUniforms(program);

        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);

        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    private void shutdown() {
        cameraTexture.release();
        cameraTexture = null;
        GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
        GLES20.glDeleteProgram(program);
        releaseEgl();
        Looper.myLooper().quit();
    }

    private void releaseEgl() {
        if (eglDisplay == null || eglDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (eglSurface != null) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
        }
        if (eglContext != null) {
            EGL14.eglDestroyContext(eglDisplay, eglContext);
        }
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(eglDisplay);
        eglDisplay = null;
        eglSurface = null;
        eglContext = null;
    }

    /**
     * Handler on the render thread's Looper.
     */
    public static class RenderHandler extends Handler {
        private final RenderThread thread;

        RenderHandler(RenderThread thread) {
            super(Looper.myLooper());
            this.thread = thread;
        }

        /**
         * Releases the GL objects, the EGL surface and context and the camera texture, then ends
         * the thread. Messages already queued are handled first.
         */
        public void sendShutdown() {
            sendEmptyMessage(MSG_SHUTDOWN);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_DRAW) {
                thread.draw();
            } else if (message.what == MSG_SHUTDOWN) {
                thread.shutdown();
            }
        }
    }
}
