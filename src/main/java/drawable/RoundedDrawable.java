package drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * A rounded rectangle for the segment control: either an outline (stroke only) or a filled shape,
 * with one radius or a radius per corner.
 */
public class RoundedDrawable extends GradientDrawable {

    public int strokeWidth;
    public int strokeColor;

    public RoundedDrawable(int radius, boolean strokeOnly, int fillColor) {
        setCornerRadius(radius);
        setColor(strokeOnly ? Color.TRANSPARENT : fillColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setStroke(strokeWidth, strokeColor);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setStroke(strokeWidth, strokeColor);
    }

    public void setFillColor(int fillColor) {
        setColor(fillColor);
    }

    public void setRadius(int radius) {
        setCornerRadius(radius);
    }

    public void setCornerRadii(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        setCornerRadii(new float[]{leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom, leftBottom, leftBottom});
    }
}
