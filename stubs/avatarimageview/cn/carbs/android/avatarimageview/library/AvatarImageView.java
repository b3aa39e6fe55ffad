/*
 * Stand-in for AvatarImageView (cn.carbs.android.avatarimageview.library), written for this project
 * (no registry serves the library). An ImageView that shows its image cropped to a circle, or, after
 * setTextAndColorSeed, the first character of a text in white on a circle whose colour is picked
 * from a fixed palette by the seed, so that one seed always gets the same colour. Setting an image
 * again switches back to the image.
 */
package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AvatarImageView extends ImageView {

    private static final int[] COLORS = {
            Color.rgb(0xe5, 0x73, 0x73), Color.rgb(0xf0, 0x62, 0x92), Color.rgb(0xba, 0x68, 0xc8),
            Color.rgb(0x95, 0x75, 0xcd), Color.rgb(0x79, 0x86, 0xcb), Color.rgb(0x64, 0xb5, 0xf6),
            Color.rgb(0x4f, 0xc3, 0xf7), Color.rgb(0x4d, 0xd0, 0xe1), Color.rgb(0x4d, 0xb6, 0xac),
            Color.rgb(0x81, 0xc7, 0x84), Color.rgb(0xff, 0xb7, 0x4d), Color.rgb(0xff, 0x8a, 0x65)};

    private boolean showText;
    private String text = "";
    private Paint backgroundPaint;
    private Paint textPaint;
    private final Path clipPath = new Path();

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setTextAndColorSeed(String text, String colorSeed) {
        this.text = text == null ? "" : text;
        int seed = colorSeed == null ? 0 : colorSeed.hashCode();
        backgroundPaint.setColor(COLORS[Math.abs(seed % COLORS.length)]);
        showText = true;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        showText = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        showText = false;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + height / 2f;
        if (showText) {
            canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
            if (text.length() > 0) {
                textPaint.setTextSize(radius * 0.9f);
                Paint.FontMetrics metrics = textPaint.getFontMetrics();
                float baseline = centerY - (metrics.ascent + metrics.descent) / 2f;
                canvas.drawText(text.substring(0, text.offsetByCodePoints(0, 1)), centerX, baseline, textPaint);
            }
        } else {
            clipPath.reset();
            clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        }
    }
}
