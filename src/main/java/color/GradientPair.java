package color;

/**
 * The two colours of one swatch: the start colour tints one shifted copy of the image and the end
 * colour the other.
 */
public class GradientPair {
    private ColorVector startColor;
    private ColorVector endColor;

    public ColorVector getStartColor() {
        return startColor;
    }

    public void setStartColor(ColorVector startColor) {
        this.startColor = startColor;
    }

    public ColorVector getEndColor() {
        return endColor;
    }

    public void setEndColor(ColorVector endColor) {
        this.endColor = endColor;
    }
}
