/*
 * Draws a row or column of equal-size text segments on one canvas and lets the user pick one by
 * tapping. The constructor reads the text, size, colours, gaps, corner radius, direction and
 * initial selection from styled attributes, and setters can change them later. onMeasure derives
 * itemWidth, itemHeight and the per-segment rectangles in segmentBounds and textBounds. onDraw and
 * onTouchEvent read that shared state, so drawing and hit-testing depend on a measure pass having
 * run after the text was set. A tap that stays within the touch slop selects the segment under the
 * finger and reports a changed index to OnSegmentClickListener.
 */
package hf.iOffice.widget.calendar.segmentcontrol;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.hf.iOffice.R;

import drawable.RoundedDrawable;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SegmentControl extends View {
    public Paint paint;

    public RoundedDrawable selectedDrawable, backgroundDrawable;

    /**
     * itemWidth and itemHeight are the size of one segment. onMeasure sets them, onDraw reuses
     * them to place text, and onTouchEvent uses them to map a touch to an index. touchSlopSquare
     * holds the system touch slop squared.
     */
    public int textSize, cornerRadius, centerX, centerY, itemWidth, itemHeight, horizonGap, verticalGap, contentWidth, contentHeight, selectedIndex, touchSlopSquare;

    public String[] texts;

    /**
     * Both arrays hold one rectangle per text and are rebuilt in onMeasure. segmentBounds is where
     * each segment sits in the view, and textBounds is the measured extent of its label, used to
     * centre it.
     */
    public Rect[] segmentBounds, textBounds;

    public Direction direction;

    public ColorStateList textColors;

    public float downX, downY, moveX, moveY;

    public OnSegmentClickListener onSegmentControlClickListener;

    /**
     * True from ACTION_DOWN until the finger moves past the slop; only a pending tap selects on
     * ACTION_UP.
     */
    public boolean tapPending;

    public static enum Direction {
        HORIZON(0),
        VERTICAL(1);

        /**
         * The constructor indexes Direction.values() by the attribute value, not by mV, so the
         * declaration order HORIZON then VERTICAL is what maps 0 and 1.
         */
        public int mV;

        private Direction(int mV) {
            this.mV = mV;
        }
    }

    public static interface OnSegmentClickListener {
        void onSegmentSelected(int index);
    }

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentControl);
        // Segment labels arrive as one string split on a literal '|', escaped because split takes
        // a regex; "A|B|C" gives three segments.
        String textStr = typedArray.getString(7);
        if (textStr != null)
            texts = textStr.split("\\|");

        textSize = typedArray.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        textColors = typedArray.getColorStateList(1);
        cornerRadius = typedArray.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics()));
        // An attribute value outside 0..1 makes this array index throw
        // ArrayIndexOutOfBoundsException.
        direction = Direction.values()[typedArray.getInt(3, 0)];
        horizonGap = typedArray.getDimensionPixelSize(5, 0);
        verticalGap = typedArray.getDimensionPixelSize(8, 0);
        selectedIndex = typedArray.getInt(6, 0);

        // Clamps an over-large initial selection to the last segment: with three texts,
        // selectedIndex 5 becomes 2. Negative values, and the case with no texts, are left as
        // read.
        if (texts != null && texts.length > 0 && selectedIndex > texts.length - 1) {
            selectedIndex = texts.length - 1;
        }

        int defGap = typedArray.getDimensionPixelSize(4, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
        // A gap of 0 counts as unset and falls back to the shared default gap, so a gap of exactly
        // 0 cannot be set through attributes.
        horizonGap = horizonGap == 0 ? defGap : horizonGap;
        verticalGap = verticalGap == 0 ? defGap : verticalGap;

        typedArray.recycle();

        // The background drawable carries the outline, with stroke width 2 and the default text
        // colour. selectedDrawable below is filled and painted behind the chosen segment, and
        // setColors later recolours both together.
        backgroundDrawable = new RoundedDrawable(cornerRadius, true, 0);
        backgroundDrawable.setStrokeWidth(2);

        if (textColors != null) {
            backgroundDrawable.setStrokeColor(textColors.getDefaultColor());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(backgroundDrawable);
        } else {
            setBackground(backgroundDrawable);
        }

        if (textColors != null) {
            selectedDrawable = new RoundedDrawable(cornerRadius, false, textColors.getDefaultColor());
        } else {
            selectedDrawable = new RoundedDrawable(cornerRadius, false, Color.BLACK);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        if (textColors != null) {
            paint.setColor(textColors.getDefaultColor());
        } else {
            paint.setColor(Color.BLACK);
        }

        // The scaled slop is squared once so onTouchEvent can compare squared distances without a
        // square root; a slop of 8 gives 64.
        touchSlopSquare = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquare *= touchSlopSquare;
        tapPending = false;
    }

    public void setTextSize(int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * The paint gets the size converted to pixels for the given unit, but textSize keeps the raw
     * number. The relayout check therefore compares raw numbers: the same number in a different
     * unit updates the paint without calling requestLayout.
     */
    public void setTextSize(int unit, int size) {
        paint.setTextSize((int) TypedValue.applyDimension(unit, size, getContext().getResources().getDisplayMetrics()));
        if (size != textSize) {
            textSize = size;
            requestLayout();
        }
    }

    public void setColors(ColorStateList colors) {
        textColors = colors;
        if (backgroundDrawable != null) {
            backgroundDrawable.setStrokeColor(colors.getDefaultColor());
        }
        if (selectedDrawable != null) {
            selectedDrawable.setFillColor(colors.getDefaultColor());
        }
        paint.setColor(colors.getDefaultColor());
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        if (backgroundDrawable != null) {
            backgroundDrawable.setRadius(cornerRadius);
        }
        invalidate();
    }

    /**
     * Neither gap setter requests layout, so a new gap takes effect at the next measure pass.
     */
    public void setVerticalGap(int gap) {
        this.verticalGap = gap;
    }

    public void setHorizonGap(int gap) {
        this.horizonGap = gap;
    }

    /**
     * Only a real change triggers layout and redraw, because onMeasure lays the segment rectangles
     * out along the direction.
     */
    public void setDirection(Direction direction) {
        Direction oldDirection = this.direction;
        this.direction = direction;
        if (oldDirection != direction) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * Unlike a tap, this never calls the segment listener.
     */
    public void setSelectedIndex(int index) {
        // This stores the index and requests a redraw.
        this.selectedIndex = index;
        invalidate();
    }

    /**
     * A null array skips relayout; otherwise onMeasure reallocates the bound arrays when the count
     * changes.
     */
    public void setText(String... texts) {
        this.texts = texts;
        if (this.texts != null) {
            requestLayout();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (texts != null && texts.length > 0) {
            // Each pass draws the separator after segment i (none after the last), then the
            // selected fill if i is selected, then the label.
            for (int i = 0; i < texts.length; i++) {
                if (i < texts.length - 1) {
                    paint.setColor(textColors != null ? textColors.getDefaultColor() : Color.BLACK);
                    paint.setStrokeWidth(2f);
                    // In a horizontal strip, separators are vertical lines at each segment's right
                    // edge spanning the full view height. In a vertical strip, they are horizontal
                    // lines at multiples of itemHeight.
                    if (direction == Direction.HORIZON) {
                        canvas.drawLine(segmentBounds[i].right, 0, segmentBounds[i].right, getHeight(), paint);
                    } else {
                        canvas.drawLine(segmentBounds[i].left, itemHeight * (i + 1), segmentBounds[i].right, itemHeight * (i + 1), paint);
                    }
                }

                if (i == selectedIndex && selectedDrawable != null) {
                    // Only the outer ends of the strip keep rounded corners. In a horizontal strip
                    // of three, selecting index 0 rounds the left corners, index 2 the right ones,
                    // and index 1 none. With a single segment both ends apply, so all four corners
                    // round.
                    int leftTopCornerRadius = 0, rightTopCornerRadius = 0, rightBottomCornerRadius = 0, leftBottomCornerRadius = 0;
                    if (direction == Direction.HORIZON) {
                        if (i == 0) {
                            leftTopCornerRadius = leftBottomCornerRadius = cornerRadius;
                        }
                        if (i == texts.length - 1) {
                            rightTopCornerRadius = rightBottomCornerRadius = cornerRadius;
                        }
                    } else {
                        if (i == 0) {
                            leftTopCornerRadius = rightTopCornerRadius = cornerRadius;
                        }
                        if (i == texts.length - 1) {
                            leftBottomCornerRadius = rightBottomCornerRadius = cornerRadius;
                        }
                    }
                    selectedDrawable.setCornerRadii(leftTopCornerRadius, rightTopCornerRadius, leftBottomCornerRadius, rightBottomCornerRadius);
                    selectedDrawable.setBounds(segmentBounds[i]);
                    selectedDrawable.draw(canvas);

                    // The selected label is white on the fill. Every other label resets to the
                    // default text colour, because the paint is shared across iterations.
                    paint.setColor(Color.WHITE);
                } else {
                    paint.setColor(textColors != null ? textColors.getDefaultColor() : Color.BLACK);
                }

                // The label is centred in its segment: with itemWidth 100 and a text 40 wide, x is
                // left + 30. The baseline sits at the segment midpoint plus half the text height,
                // less 2.
                canvas.drawText(texts[i], segmentBounds[i].left + (itemWidth - textBounds[i].width()) / 2, segmentBounds[i].top + (itemHeight + textBounds[i].height()) / 2 - 2, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (texts != null && texts.length > 0) {
            if (segmentBounds == null || segmentBounds.length != texts.length) {
                segmentBounds = new Rect[texts.length];
            }

            if (textBounds == null || textBounds.length != texts.length) {
                textBounds = new Rect[texts.length];
            }

            // itemWidth and itemHeight grow to fit the widest and tallest label plus a gap on each
            // side, so every segment gets the same size. A label 60 wide with horizonGap 10 needs
            // 80. Null entries are skipped and get no text bounds.
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i];
                if (text != null) {
                    if (textBounds[i] == null) {
                        textBounds[i] = new Rect();
                    }
                    paint.getTextBounds(text, 0, text.length(), textBounds[i]);

                    if (itemWidth < textBounds[i].width() + horizonGap * 2) {
                        itemWidth = textBounds[i].width() + horizonGap * 2;
                    }
                    if (itemHeight < textBounds[i].height() + verticalGap * 2) {
                        itemHeight = textBounds[i].height() + verticalGap * 2;
                    }
                }
            }

            for (int i = 0; i < texts.length; i++) {
                if (segmentBounds[i] == null) {
                    segmentBounds[i] = new Rect();
                }

                if (direction == Direction.HORIZON) {
                    segmentBounds[i].left = itemWidth * i;
                    segmentBounds[i].top = 0;
                } else {
                    segmentBounds[i].left = 0;
                    segmentBounds[i].top = itemHeight * i;
                }

                segmentBounds[i].right = segmentBounds[i].left + itemWidth;
                segmentBounds[i].bottom = segmentBounds[i].top + itemHeight;
            }

            // Under AT_MOST, a horizontal strip that fits shrinks to its content width. One that
            // does not fit shares the limit equally and has its rectangles recomputed: three
            // segments of 120 under a 300 limit become 100 each, at 0, 100 and 200. A vertical
            // strip only caps its width at one segment.
            if (widthMeasureMode == MeasureSpec.AT_MOST) {
                if (direction == Direction.HORIZON) {
                    if (widthSize > texts.length * itemWidth) {
                        widthSize = texts.length * itemWidth;
                    } else {
                        itemWidth = widthSize / texts.length;
                        for (int i = 0; i < texts.length; i++) {
                            segmentBounds[i].left = itemWidth * i;
                            segmentBounds[i].right = segmentBounds[i].left + itemWidth;
                        }
                    }
                } else {
                    if (widthSize > itemWidth) {
                        widthSize = itemWidth;
                    }
                }
            } else if (widthMeasureMode == MeasureSpec.UNSPECIFIED) {
                if (direction == Direction.HORIZON) {
                    widthSize = texts.length * itemWidth;
                } else {
                    widthSize = itemWidth;
                }
            } else if (widthMeasureMode != MeasureSpec.EXACTLY) {
                widthSize = 0;
            }

            if (heightMeasureMode == MeasureSpec.AT_MOST) {
                if (direction == Direction.VERTICAL) {
                    if (heightSize > texts.length * itemHeight) {
                        heightSize = texts.length * itemHeight;
                    } else {
                        // The limit is shared equally among rows: four rows under a 200 limit get
                        // an itemHeight of 50 each.
                        itemHeight = heightSize / texts.length;
                    }
                } else {
                    if (heightSize > itemHeight) {
                        heightSize = itemHeight;
                    }
                }
            } else if (heightMeasureMode == MeasureSpec.UNSPECIFIED) {
                if (direction == Direction.VERTICAL) {
                    heightSize = texts.length * itemHeight;
                } else {
                    heightSize = itemHeight;
                }
            } else if (heightMeasureMode != MeasureSpec.EXACTLY) {
                heightSize = 0;
            }

            // contentWidth and contentHeight record the whole strip size from the final item size,
            // which can differ from the measured view size under EXACTLY.
            contentWidth = direction == Direction.HORIZON ? itemWidth * texts.length : itemWidth;
            contentHeight = direction == Direction.VERTICAL ? itemHeight * texts.length : itemHeight;
        } else {
            // With no texts, the view collapses to zero only when unconstrained; AT_MOST and
            // EXACTLY keep the offered size.
            if (widthMeasureMode == MeasureSpec.UNSPECIFIED) {
                widthSize = 0;
            }

            if (heightMeasureMode == MeasureSpec.UNSPECIFIED) {
                heightSize = 0;
            }
        }

        this.centerX = widthSize / 2;
        this.centerY = heightSize / 2;

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index so the switch sees only the action type.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                tapPending = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                int deltaX = (int) (moveX - downX);
                int deltaY = (int) (moveY - downY);
                // Movement is measured from the down point, not from the previous move. With a
                // squared slop of 64, a drift of (5, 6) gives 61 and still counts as a tap, while
                // (6, 6) gives 72 and cancels it.
                if (deltaX * deltaX + deltaY * deltaY > touchSlopSquare) {
                    tapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tapPending) {
                    int index;
                    if (direction == Direction.HORIZON) {
                        // The hit is taken from the down position: with itemWidth 100, a press at
                        // x 250 selects index 2. An index past the last segment ends the gesture
                        // without a change.
                        index = (int) (downX / itemWidth);
                    } else {
                        index = (int) (downY / itemHeight);
                    }
                    if (texts == null || index >= texts.length) {
                        break;
                    }

                    // The listener hears only a change of selection; tapping the already selected
                    // segment just redraws.
                    if (selectedIndex != index && onSegmentControlClickListener != null) {
                        onSegmentControlClickListener.onSegmentSelected(index);
                    }

                    selectedIndex = index;
                    invalidate();
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        return true;
    }

    /**
     * @return the onSegmentControlClicklistener
     */
    public OnSegmentClickListener getOnSegmentControlClicklistener() {
        return onSegmentControlClickListener;
    }

    /**
     * 设置分段选中监听器
     */
    public void setmOnSegmentControlClickListener(OnSegmentClickListener l) {
        this.onSegmentControlClickListener = l;
    }
}
