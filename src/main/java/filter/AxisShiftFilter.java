package filter;

import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * GPUImage filter for the two-colour "3D" look: the image sampled shifted by (+horizontal,
 * +vertical) and tinted by the first colour, plus the image shifted the other way and tinted by the
 * second colour. Alpha is the unshifted pixel's.
 */
public class AxisShiftFilter extends GPUImageFilter {
    /**
     * The shared effect: uniforms offset (vec2), firstColor and secondColor (vec3), the varying
     * textureCoordinate, and main(). The shader it is appended to must first set the float
     * precision and define {@code vec4 sampleAt(vec2 coordinate)}, which reads the input image.
     */
    public static final String SHIFT_SHADER_BODY =
            "uniform vec2 offset;\n"
            + "uniform vec3 firstColor;\n"
            + "uniform vec3 secondColor;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    vec4 first = sampleAt(textureCoordinate + offset);\n"
            + "    vec4 second = sampleAt(textureCoordinate - offset);\n"
            + "    float alpha = sampleAt(textureCoordinate).a;\n"
            + "    gl_FragColor = vec4(first.rgb * firstColor + second.rgb * secondColor, alpha);\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "vec4 sampleAt(vec2 coordinate) {\n"
            + "    return texture2D(inputImageTexture, coordinate);\n"
            + "}\n"
            + SHIFT_SHADER_BODY;

    private final float[] offset;
    private final float[] firstColor;
    private final float[] secondColor;
    private int offsetLocation;
    private int firstColorLocation;
    private int secondColorLocation;

    public AxisShiftFilter(float horizontal, float vertical, float r1, float g1, float b1,
            float r2, float g2, float b2) {
        super(NO_FILTER_VERTEX_SHADER, FRAGMENT_SHADER);
        offset = new float[] {horizontal, vertical};
        firstColor = new float[] {r1, g1, b1};
        secondColor = new float[] {r2, g2, b2};
    }

    @Override
    public void onInit() {
        super.onInit();
        offsetLocation = GLES20.glGetUniformLocation(getProgram(), "offset");
        firstColorLocation = GLES20.glGetUniformLocation(getProgram(), "firstColor");
        secondColorLocation = GLES20.glGetUniformLocation(getProgram(), "secondColor");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setFloatVec2(offsetLocation, offset);
        setFloatVec3(firstColorLocation, firstColor);
        setFloatVec3(secondColorLocation, secondColor);
    }
}
