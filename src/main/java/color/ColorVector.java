package color;

/**
 * One colour as red, green and blue components in 0..1, as the effect shaders take them.
 */
public class ColorVector {
    private final float red;
    private final float green;
    private final float blue;

    public ColorVector(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public float getRed() {
        return red;
    }

    public float getGreen() {
        return green;
    }

    public float getBlue() {
        return blue;
    }
}
