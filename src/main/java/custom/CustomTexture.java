package custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The camera preview's TextureView, as declared in layout main; adds nothing to TextureView.
 */
public class CustomTexture extends TextureView {

    public CustomTexture(Context context) {
        super(context);
    }

    public CustomTexture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTexture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
