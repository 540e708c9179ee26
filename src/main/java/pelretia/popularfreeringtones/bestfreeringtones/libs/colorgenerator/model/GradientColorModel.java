/*
 * Holds the two colours of a gradient, fixed when the object is built, and its direction, which is
 * the only value that can change afterwards.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.colorgenerator.model;

import android.graphics.drawable.GradientDrawable;

/**
 * A start and end colour and the direction of the gradient between them.
 */
public class GradientColorModel {
    private final int startColor;
    private final int endColor;
    /**
     * Defaults to top to bottom, so the start colour sits at the top unless setOrientation is
     * called.
     */
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;

    public GradientColorModel(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
    }
}
