/*
 * Stand-in for the handwriting text field of KingGrid's handwriting SDK (KGSign, renamed
 * com.almetix.kinggridsign in this tree), written for this project from the way the tree's copy calls it
 * (no registry here serves the SDK). It is an EditText whose characters are pictures: insertScaleBitmap
 * puts a handwritten character, scaled to the line height (or to fixedWidth), at the cursor as an
 * ImageSpan; spaceEditText puts a blank of blank_size pixels, enterEditText a line break, undoEditText
 * removes the one before the cursor. saveEditText draws the field into a picture, and getSourceRevisionResult
 * lines up the unscaled characters still in the field (or, with isNeedAddManually, those that
 * addInputBitmap handed in).
 */
package com.almetix.kinggridsign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class AlmeTixEditText extends EditText {
    public static boolean isNeedAddManually;
    public static boolean isFixedWidth;
    public static int fixedWidth;
    public static int blank_size = 20;

    static final List<Bitmap> manualBitmaps = new ArrayList<Bitmap>();

    private final Map<ImageSpan, Bitmap> sources = new IdentityHashMap<ImageSpan, Bitmap>();
    private int line_height = 60;

    public AlmeTixEditText(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public static void addInputBitmap(Bitmap bitmap) {
        manualBitmaps.add(bitmap);
    }

    public int getLine_height() {
        return line_height;
    }

    public void setLine_height(int line_height) {
        this.line_height = line_height;
    }

    public boolean isEmpty() {
        return getText().length() == 0;
    }

    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void insertScaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        float scale = isFixedWidth && fixedWidth > 0
                ? (float) fixedWidth / bitmap.getWidth()
                : (float) line_height / bitmap.getHeight();
        sources.put(insertPicture(scaleBitmap(bitmap, scale)), bitmap);
    }

    public void spaceEditText() {
        Bitmap blank = Bitmap.createBitmap(Math.max(1, blank_size), Math.max(1, line_height), Bitmap.Config.ARGB_8888);
        insertPicture(blank);
    }

    public void enterEditText() {
        getText().insert(Math.max(0, getSelectionStart()), "\n");
    }

    public void undoEditText() {
        int end = getSelectionStart();
        if (end > 0) {
            getText().delete(end - 1, end);
        }
    }

    public void clearEditText() {
        setText("");
        sources.clear();
        manualBitmaps.clear();
    }

    public int getCurrentCursorLine() {
        Layout layout = getLayout();
        return layout == null ? 0 : layout.getLineForOffset(Math.max(0, getSelectionStart()));
    }

    public Bitmap saveEditText() {
        if (isEmpty() || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        boolean cursorVisible = isCursorVisible();
        setCursorVisible(false);
        draw(new Canvas(bitmap));
        setCursorVisible(cursorVisible);
        return bitmap;
    }

    public Bitmap getSourceRevisionResult(int spacing) {
        List<Bitmap> bitmaps = isNeedAddManually ? manualBitmaps : typedBitmaps();
        if (bitmaps.isEmpty()) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (Bitmap bitmap : bitmaps) {
            width += bitmap.getWidth() + spacing;
            height = Math.max(height, bitmap.getHeight());
        }
        Bitmap result = Bitmap.createBitmap(Math.max(1, width - spacing), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int left = 0;
        for (Bitmap bitmap : bitmaps) {
            canvas.drawBitmap(bitmap, left, height - bitmap.getHeight(), null);
            left += bitmap.getWidth() + spacing;
        }
        return result;
    }

    private List<Bitmap> typedBitmaps() {
        final Editable text = getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (ImageSpan span : spans) {
            if (sources.containsKey(span)) {
                bitmaps.add(sources.get(span));
            }
        }
        return bitmaps;
    }

    private ImageSpan insertPicture(Bitmap picture) {
        ImageSpan image = new ImageSpan(getContext(), picture);
        SpannableString span = new SpannableString(" ");
        span.setSpan(image, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        getText().insert(Math.max(0, getSelectionStart()), span);
        return image;
    }
}
