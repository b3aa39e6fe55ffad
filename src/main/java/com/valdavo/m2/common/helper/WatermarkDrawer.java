/*
 * Sets a view's background to a drawable that paints one or two text lines in a rotated, repeating
 * grid, redrawn in full on each draw call. The two apply methods differ only in colour choice and
 * in joining the texts on one line; the default colour is black at alpha 40 of 255.
 */
package com.valdavo.m2.common.helper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws the watermark text (name, version) tilted and repeated across a view's background.
 */
public class WatermarkDrawer {

    /** Light grey, used when no colour is given. */
    public static final int DEFAULT_COLOR = Color.argb(40, 0, 0, 0);

    /** Two lines (first, second) repeated over the view; color 0 takes the default. */
    public static void applyWatermark(View view, int color, String first, String second) {
        // A colour of 0 would be fully transparent, so it cannot be requested here; it maps to
        // DEFAULT_COLOR.
        view.setBackground(new WatermarkDrawable(color == 0 ? DEFAULT_COLOR : color, first, second, false));
    }

    /** Both texts on one line, in the default colour. */
    public static void applySingleLineWatermarkDefaultColor(View view, String first, String second) {
        view.setBackground(new WatermarkDrawable(DEFAULT_COLOR, first, second, true));
    }

    public static class WatermarkDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final String first;
        public final String second;
        public final boolean singleLine;

        public WatermarkDrawable(int color, String first, String second, boolean singleLine) {
            // Null texts become empty strings, so draw never shows the word null or passes null to
            // drawText.
            this.first = first == null ? "" : first;
            this.second = second == null ? "" : second;
            this.singleLine = singleLine;
            paint.setColor(color);
            paint.setTextSize(36);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.save();
            canvas.rotate(-30, bounds.centerX(), bounds.centerY());
            float step = paint.getTextSize() * 6;
            // Looping from centre minus to centre plus the diagonal covers a square larger than
            // the view, so after the -30 degree rotation no corner is left bare. For 1080 x 1920
            // bounds the diagonal is 2202, giving 21 rows 216 px apart and 14 columns 324 px
            // apart.
            int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
            for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += step) {
                for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += step * 1.5f) {
                    if (singleLine) {
                        canvas.drawText(first + " " + second, x, y, paint);
                    } else {
                        canvas.drawText(first, x, y, paint);
                        canvas.drawText(second, x, y + paint.getTextSize() * 1.2f, paint);
                    }
                }
            }
            // restore undoes the rotation so it does not carry into later drawing on the same
            // canvas.
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
