/*
 * Collects rounding options for images loaded through Picasso: per-corner radii, border width and
 * color, an oval flag and a scale type. The dp variants convert to pixels using the system display
 * metrics, and the fluent setters return the builder for chaining. build() wraps the builder in a
 * Transformation that passes each source bitmap through RoundedDrawable and returns the resulting
 * bitmap. That Transformation reads the builder's fields on every call instead of copying them, so
 * changing the builder after build() changes both later output and the cache key.
 */
package app.image;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.squareup.picasso.Transformation;

import java.util.Arrays;

public final class RoundedTransformBuilder {
    /**
     * Four radii in pixels, passed to RoundedDrawable.setCornerRadius in index order 0 to 3.
     * The per-corner setters accept only those indices.
     */
    public float[] corners = new float[]{0, 0, 0, 0};
    public boolean oval = false;
    public float border = 0;
    public ColorStateList borderColor = ColorStateList.valueOf(Color.BLACK);
    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * Taken from Resources.getSystem(), so dp values are scaled by the default display density; 4
     * dp at density 2.0 becomes 8 px.
     */
    public final DisplayMetrics metrics;

    public RoundedTransformBuilder() {
        metrics = Resources.getSystem().getDisplayMetrics();
    }

    public RoundedTransformBuilder setBorderColor(int borderColor) {
        this.borderColor = ColorStateList.valueOf(borderColor);
        return this;
    }

    public RoundedTransformBuilder setBorderColor(ColorStateList borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public RoundedTransformBuilder setBorder(float border) {
        this.border = border;
        return this;
    }

    public RoundedTransformBuilder setBorderDp(float border) {
        this.border = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, border,
                metrics);
        return this;
    }

    /**
     * Static readers through which the anonymous Transformation in build() reaches this builder
     * via RoundedTransformBuilder.this. getCorners returns the array itself, so writes to it
     * change the builder.
     */
    public static boolean isOval(RoundedTransformBuilder builder) {
        return builder.oval;
    }

    public static ColorStateList getBorderColor(RoundedTransformBuilder builder) {
        return builder.borderColor;
    }

    public static float getBorder(RoundedTransformBuilder builder) {
        return builder.border;
    }

    public static float[] getCorners(RoundedTransformBuilder builder) {
        return builder.corners;
    }

    public static ImageView.ScaleType getScaleType(RoundedTransformBuilder builder) {
        return builder.scaleType;
    }

    public Transformation build() {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                Bitmap output = RoundedDrawable.fromBitmap(source)
                        .setScaleType(RoundedTransformBuilder.getScaleType(RoundedTransformBuilder.this))
                        .setCornerRadius(RoundedTransformBuilder.getCorners(RoundedTransformBuilder.this)[0],
                                RoundedTransformBuilder.getCorners(RoundedTransformBuilder.this)[1],
                                RoundedTransformBuilder.getCorners(RoundedTransformBuilder.this)[2],
                                RoundedTransformBuilder.getCorners(RoundedTransformBuilder.this)[3])
                        .setBorderWidth(RoundedTransformBuilder.getBorder(RoundedTransformBuilder.this))
                        .setBorderColor(RoundedTransformBuilder.getBorderColor(RoundedTransformBuilder.this))
                        .setOval(RoundedTransformBuilder.isOval(RoundedTransformBuilder.this))
                        .toBitmap();

                // Picasso expects a transformation that returns a new bitmap to recycle its input.
                // When RoundedDrawable hands back the source object itself, that bitmap is the
                // result and must stay alive, so it is not recycled.
                if (!source.equals(output)) {
                    source.recycle();
                }
                return output;
            }

            @Override
            public String key() {
                // Picasso caches transformed images under this key, so it must change whenever the
                // output changes. With default settings it reads "r:[0.0, 0.0, 0.0, 0.0]b:0.0c:",
                // then the ColorStateList's own text, then "o:false".
                return "r:" + Arrays.toString(RoundedTransformBuilder.getCorners(RoundedTransformBuilder.this)) +
                        "b:" + RoundedTransformBuilder.getBorder(RoundedTransformBuilder.this) +
                        "c:" + RoundedTransformBuilder.getBorderColor(RoundedTransformBuilder.this) +
                        "o:" + RoundedTransformBuilder.isOval(RoundedTransformBuilder.this);
            }
        };
    }

    /**
     * Writes the same radius into all four slots, so calling this after the per-corner overload
     * overwrites any per-corner values.
     */
    public RoundedTransformBuilder setCornerRadius(float cornerRadius) {
        corners[0] = cornerRadius;
        corners[1] = cornerRadius;
        corners[2] = cornerRadius;
        corners[3] = cornerRadius;
        return this;
    }

    public RoundedTransformBuilder setCornerRadius(int corner, float cornerRadius) {
        corners[corner] = cornerRadius;
        return this;
    }

    public RoundedTransformBuilder setCornerRadiusDp(float cornerRadius) {
        return setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                cornerRadius, metrics));
    }

    /**
     * Converts dp to pixels before storing, so 10 dp at density 1.5 stores 15 px in the chosen
     * slot.
     */
    public RoundedTransformBuilder setCornerRadiusDp(int corner, float cornerRadius) {
        return setCornerRadius(corner, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                cornerRadius, metrics));
    }

    public RoundedTransformBuilder setOval(boolean oval) {
        this.oval = oval;
        return this;
    }

    public RoundedTransformBuilder setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }
}
