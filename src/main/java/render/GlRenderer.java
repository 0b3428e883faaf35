package render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import filter.AxisShiftFilter;

/**
 * Render thread that draws the camera preview with the two-colour shift of AxisShiftFilter.
 */
public class GlRenderer extends RenderThread {
    private final Object paramsLock = new Object();
    private float bottomLeft;
    private float leftRight;
    private final float[] firstColor = new float[3];
    private final float[] secondColor = new float[3];

    public GlRenderer(Context context, SurfaceTexture surface, int width, int height) {
        super(context, surface, width, height);
    }

    /**
     * Sets the vertical offset, the horizontal offset and the two colours; used from the next
     * frame. Safe to call from any thread.
     */
    public void setEffectParams(float bottomLeft, float leftRight, float r1, float g1, float b1,
            float r2, float g2, float b2) {
        synchronized (paramsLock) {
            this.bottomLeft = bottomLeft;
            this.leftRight = leftRight;
            firstColor[0] = r1;
            firstColor[1] = g1;
            firstColor[2] = b1;
            secondColor[0] = r2;
            secondColor[1] = g2;
            secondColor[2] = b2;
        }
    }

    @Override
    protected String getFragmentShader() {
        return CAMERA_SAMPLER + AxisShiftFilter.SHIFT_SHADER_BODY;
    }

    @Override
    protected void onSetUniforms(int program) {
        synchronized (paramsLock) {
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "offset"), leftRight, bottomLeft);
            GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "firstColor"), 1, firstColor, 0);
            GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "secondColor"), 1, secondColor, 0);
        }
    }
}
