/*
 * Works around the missing end ellipsis on Android versions before Ice Cream Sandwich by cutting
 * the text itself at draw time. On such devices, onDraw checks whether the layout has more lines
 * than allowed and, if so, trims the text so the last allowed line plus an ellipsis fits the
 * width. It keeps the untrimmed text in fullText for getText. Changes to size, text, line spacing
 * or padding, setMaxLines above 1 and setEllipsize END clear ellipsisPending, so the next draw
 * trims again. On newer devices legacyEllipsisFix is false, and onDraw only draws.
 */
package hf.iOffice.module.forum.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 此类是用来修改TextView中省略文字末尾无法显示ellipsis的问题。
 */
public class TextViewEllipseEndFixed extends AppCompatTextView {

    public TextViewEllipseEndFixed(Context context) {
        super(context);
    }

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEllipseEndFixed(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
    }

    public static final String ELLIPSIS = "\u2026";
    /**
     * Computed once when the class loads; true only below API level 14.
     */
    public static final boolean legacyEllipsisFix = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * True means no trim is due; on legacy devices it turns false after a relevant change and true
     * again once onDraw has run its check.
     */
    public boolean ellipsisPending;
    /**
     * Null until onDraw first trims; from then on getText returns it instead of the shortened text
     * on screen.
     */
    public CharSequence fullText;
    /**
     * Measured from ELLIPSIS on the first trim and then reused; 0 means not yet measured.
     */
    public int ellipsisWidth;
    public int maxLines;
    public boolean singleLine;

    {
        // Runs before the constructor bodies, so on newer devices nothing starts pending.
        ellipsisPending = !legacyEllipsisFix;
    }

    public CharSequence getText() {
        return fullText != null ? fullText : super.getText();
    }

    /**
     * On pre-ICS devices, truncates the text to the allowed lines and appends an ellipsis.
     */
    public void onDraw(Canvas canvas) {
        // Check whether we're running on pre- or post-ICS device.
        if (legacyEllipsisFix && !ellipsisPending) {
            ellipsisPending = true;

            Layout layout = super.getLayout();
            // A maxLines of 0 or less, which is also the field's default, counts as one line.
            int linesAllowed = maxLines > 0 ? maxLines : 1;

            if (layout.getLineCount() > linesAllowed) { // more lines than allowed

                if (ellipsisWidth == 0) {
                    ellipsisWidth = (int) getPaint().measureText(ELLIPSIS);
                }

                // The full text is saved before setText replaces what is shown.
                fullText = super.getText();

                // compute location and truncate
                int spaceLeft = layout.getWidth();
                int lastLine = linesAllowed - 1;
                int lastLineWidth = (int) layout.getLineWidth(lastLine);
                int lastLineEnd = layout.getLineEnd(lastLine);

                if (lastLineWidth + ellipsisWidth > spaceLeft) {
                    float excess = (lastLineWidth + ellipsisWidth - spaceLeft);
                    int excessChars = (int) (excess / super.getTextSize());
                    lastLineEnd = lastLineEnd
                            - (((excess % super.getTextSize()) != 0) ? (excessChars + 1)
                            : excessChars);
                }
                // house the new truncated text :)
                super.setText(fullText.subSequence(0, lastLineEnd) + ELLIPSIS);

            }
        }

        super.onDraw(canvas);
    }

    /**
     * A size change sets up a new trim on legacy devices, since the line breaks may move.
     */
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        ellipsisPending = !legacyEllipsisFix;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void onTextChanged(CharSequence text, int start,
                              int lengthBefore, int lengthAfter) {
        ellipsisPending = !legacyEllipsisFix;
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // On legacy devices, END is handled by this class's own trim, so super is not told, and
        // single-line mode is turned off; any other mode, and every mode on newer devices, goes to
        // super and leaves nothing pending.
        if (legacyEllipsisFix && where.equals(TextUtils.TruncateAt.END)) {
            ellipsisPending = !legacyEllipsisFix;
            if (singleLine)
                setSingleLine(false); // setting it as a singled line avoids the
            // ellipsis fix :|
        } else {
            super.setEllipsize(where);
            ellipsisPending = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        ellipsisPending = !legacyEllipsisFix;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(int maxlines) {
        this.maxLines = maxlines;
        // On legacy devices, a max of 1 or less leaves nothing pending, so onDraw won't trim; a
        // larger max sets up a new trim.
        ellipsisPending = !legacyEllipsisFix || maxlines <= 1;
        super.setMaxLines(maxlines);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Sets the flag to false on every device, but only legacy devices act on it in onDraw.
        ellipsisPending = false;
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setSingleLine(boolean singlelen) {
        // Remembered so that setEllipsize knows to turn single-line mode off.
        this.singleLine = singlelen;
        super.setSingleLine(singlelen);
    }
}
