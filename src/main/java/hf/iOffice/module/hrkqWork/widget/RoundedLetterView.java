/*
 * Draws a filled circle with one text label centred inside it, and centres the circle in the view.
 * onMeasure resolves a size from the default of 96 px, takes the smaller side as the circle
 * diameter and derives the text size from that diameter. onDraw places the circle and the text
 * with the two Paint objects that init builds. Each setter stores its value in the public field
 * and then pushes it into the matching Paint through applyBackgroundColor or applyTextStyle. Only
 * setTitleText calls invalidate itself.
 */
package hf.iOffice.module.hrkqWork.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.hf.iOffice.R;

public class RoundedLetterView extends View {

    /**
     * These static defaults are public and not final, except defaultSize. The instance fields copy
     * them when a view is constructed, so changing a default affects only views created
     * afterwards.
     */
    public static int defaultTextColor = 0xFFFFFFFF;
    public static int defaultBackgroundColor = 0xFF00FFFF;
    /**
     * This is the desired side length handed to resolveSize in onMeasure.
     */
    public static final int defaultSize = 96;
    public static float defaultTitleSize = 25;
    public static String defaultTitleText = "A";
    public int textColor = defaultTextColor;
    public int backgroundColor = defaultBackgroundColor;

    public String titleText = defaultTitleText;
    public float titleSize = defaultTitleSize;
    public Typeface textTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

    public TextPaint textPaint;
    public Paint circlePaint;

    public RectF ovalRect;
    /**
     * Set only in onMeasure, so it stays 0 until the first measure pass, and an oval drawn before
     * that has no size.
     */
    public int circleSize;
    public Context context;

    public RoundedLetterView(Context context) {
        super(context);
        this.context = context;
        init(null, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs, 0);
    }

    public RoundedLetterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs, defStyle);
    }

    /**
     * Runs from every constructor after the field initializers, so the paints start from the
     * default colour, title size and typeface.
     */
    public final void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RoundedLetterView, defStyle, 0);
        // The TypedArray is recycled straight after it is obtained. It must not be used after this
        // line.
        a.recycle();

        // Set up a default TextPaint object
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(textTypeface);
        // With centre alignment, the x passed to drawText is the horizontal middle of the text, so
        // the oval's centerX can be used directly.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setLinearText(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(titleSize);

        // Set up the paint for the filled circle
        circlePaint = new Paint();
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(backgroundColor);

        ovalRect = new RectF();
    }

    public final void applyBackgroundColor() {
        this.circlePaint.setColor(this.backgroundColor);
    }

    public final void applyTextStyle() {
        // Apply the current typeface and title size to the text paint
        this.textPaint.setTypeface(this.textTypeface);
        this.textPaint.setTextSize(this.titleSize);
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public float getTitleSize() {
        return this.titleSize;
    }

    public String getTitleText() {
        return this.titleText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.ovalRect.set(0, 0, this.circleSize, this.circleSize);
        // Centres the circle in the view. For example, a 200×120 view gives circleSize 120 and an
        // offset of (40, 0).
        this.ovalRect.offset((getWidth() - this.circleSize) / 2, (getHeight() - this.circleSize) / 2); //offset the oval in view
        float xPos = ovalRect.centerX();
        // The ascent is negative and the descent positive, so subtracting their average moves the
        // baseline down. With an ascent of -40 and a descent of 10, the average is -15 and the
        // baseline sits at centerY + 15, which centres the glyphs vertically.
        float yPos = (int) ((ovalRect.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2)));
        canvas.drawOval(ovalRect, circlePaint);
        canvas.drawText(titleText, (int) xPos, (int) yPos, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // resolveSize returns 96 for UNSPECIFIED, min(96, spec size) for AT_MOST, and the spec
        // size for EXACTLY.
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        this.circleSize = Math.min(width, height);
        // Integer division comes before the +5. A circleSize of 96 gives 48 + 5 = 53, and 121
        // gives 60 + 5 = 65. The text size is therefore tied to the diameter, and each measure
        // pass overwrites any value set through setTitleSize.
        float size = (circleSize / 2) + 5;
        if (this.titleSize != size) {
            this.titleSize = size;
            this.applyTextStyle();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setBackgroundColor(int color){
        this.backgroundColor = color;
        this.applyBackgroundColor();
    }

    public void setTextTypeface(Typeface typeface){
        this.textTypeface = typeface;
        this.applyTextStyle();
    }

    public void setTitleSize(float size){
        this.titleSize = size;
        this.applyTextStyle();
    }

    /**
     * Requests a redraw because onDraw reads titleText directly and no Paint needs updating.
     */
    public void setTitleText(String text) {
        this.titleText = text;
        invalidate();
    }
}
