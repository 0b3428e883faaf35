/*
 * Stand-in for the GPUImage library's GPUImageFilter (android-gpuimage): the real class compiles
 * its shader sources on the library's GL thread and then calls onInit and onInitialized. No GL runs
 * here, so the sources are not kept, the hooks are never called and the uniform setters do nothing.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Base of a shader filter: a vertex and a fragment shader plus hooks for uniforms.
 */
public class GPUImageFilter {
    /**
     * Pass-through vertex shader; gives the fragment shader the varying textureCoordinate.
     */
    public static final String NO_FILTER_VERTEX_SHADER =
            "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    /**
     * A pass-through filter.
     */
    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }

    /**
     * Called once the program is linked; a subclass looks up its uniform locations here.
     */
    public void onInit() {
    }

    /**
     * Called after onInit; a subclass sets its uniform values here.
     */
    public void onInitialized() {
    }

    /**
     * The linked program; always 0 here.
     */
    public int getProgram() {
        return 0;
    }

    protected void setFloatVec2(int location, float[] value) {
    }

    protected void setFloatVec3(int location, float[] value) {
    }
}
