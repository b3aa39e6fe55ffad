/*
 * Builds Android bitmaps for revision stamps. It renders stamp text, can place an icon
 * (stampBitmap) beside that text, stacks or overlays bitmaps, and writes and reads PNG files. All
 * style settings are public mutable fields on one lazily created shared instance, and every
 * rendering method reads them. renderTextBitmap also writes textBaseline, which createStampBitmap
 * reads right after it, so those calls must run in that order. buildStampInfo is the main path:
 * the icon path runs drawSvgStamp, makeStampCanvas, createStampBitmap and drawTwoBitmaps; the text
 * path runs drawTextStamp, appendStampText, renderLabelBitmap and stackBitmapsVertically. Several
 * methods recycle the bitmaps passed in, so callers must not reuse those afterwards.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StampBitmapUtil {
    /**
     * Set by getInstance on first use; because it is public, any code can also replace it.
     */
    public static StampBitmapUtil instance;
    public static final String TAG = "iAppRevisionInnerUtil";
    /**
     * Icon drawn next to the stamp text; setStampBitmap keeps isSvgStamp in step with whether this
     * is null.
     */
    public Bitmap stampBitmap;
    /**
     * Reference size for the CENTER layout, which scales the icon offset by textSize /
     * defaultTextSize.
     */
    public float defaultTextSize = 20.0f;
    public float textSize = defaultTextSize;
    public int textColor = Color.BLACK;
    public Paint.Align textAlign = Paint.Align.CENTER;
    /**
     * Lower bound on stamp width; LEFT-aligned icon stamps add the icon width on top of it.
     */
    public int minWidth = 250;
    public int spacing = 15;
    /**
     * Vertical gap between the source image and the stamp row; bottomOffset is the gap left under
     * the stamp text.
     */
    public int topOffset = 2;
    public int bottomOffset = 1;
    /**
     * A value of zero or less makes getIconGap derive the gap from the text size instead.
     */
    public int iconGap = -1;
    public int margin = 10;
    public FontStyle fontConfig = new FontStyle();
    public boolean isSvgStamp = false;
    /**
     * Baseline of the first line from the most recent renderTextBitmap call, read by
     * createStampBitmap to align the title against a shorter icon.
     */
    public int textBaseline;

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static StampBitmapUtil getInstance() {
        if (instance == null) {
            instance = new StampBitmapUtil();
        }
        return instance;
    }

    /**
     * Scales both axes by the same factor; for example, a 200x100 source at 0.5 gives 100x50. The
     * boolean goes to createBitmap's filter parameter, so true turns on bilinear smoothing; src
     * itself is not recycled here.
     */
    public Bitmap scaleBitmap(Bitmap src, float scale, boolean recycle) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, recycle);
    }

    /**
     * Turns on the view's drawing cache, which stays on afterwards, and returns that cache bitmap.
     */
    public Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        return v.getDrawingCache();
    }

    /**
     * One finger drags the image, clamped to the view's bounds; two fingers pinch-zoom only while
     * iAppRevisionView.DRAW_ENABLED is set. All gesture state lives in the listener's own fields,
     * so each ImageView gets separate state.
     */
    public void setupTouchZoom(ImageView imageView) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            public PointF midPoint;
            public float offsetLeft;
            public float offsetTop = 0.0f;
            public float oldDist;
            public float picHeight = 0.0f;
            public float picWidth;
            public float dx;
            public float dy;
            // Filled by Matrix.getValues: entries 0 and 4 are the x and y scale, and entries 2 and
            // 5 are the x and y translation.
            public float[] matrixValues = new float[9];
            public Matrix matrix = new Matrix();
            public Matrix savedMatrix = new Matrix();
            public PointF pointF = new PointF();
            public int mode = 0;
            public static final int NONE = 0;
            public static final int DRAG = 1;
            public static final int ZOOM = 2;

            // Distance between the first two pointers, or 0 with fewer than two; pointers at (0,0)
            // and (30,40) give 50.
            public final float spacing(MotionEvent event) {
                if (event.getPointerCount() < 2) {
                    return 0.0f;
                }
                float x = event.getX(1) - event.getX(0);
                float y = event.getY(1) - event.getY(0);
                return (float) Math.sqrt((x * x) + (y * y));
            }

            // Needs at least two pointers; it is only called after spacing has confirmed more than
            // 10 px between them.
            public final PointF midPoint(MotionEvent event) {
                float x = (event.getX(1) + event.getX(0)) / 2.0f;
                float y = (event.getY(1) + event.getY(0)) / 2.0f;
                return new PointF(x, y);
            }

            // Keeps the dragged picture inside the view; with isUpdate the pending translation is clamped.
            public final boolean checkBounds(View v, boolean isUpdate) {
                // Each edge check compares against the dx or dy left by the checks before it. With
                // offsetLeft 10 and dx -30, dx becomes -10, so the left edge lands at 0. With view
                // width 500, offsetLeft 100, picWidth 450 and dx 0, the right edge would be 550,
                // so dx becomes 500-100-450 = -50. If the picture is wider than the view, the
                // right-edge rule runs last and wins.
                boolean inBounds = true;
                if (this.offsetLeft + this.dx < 0.0f) {
                    inBounds = false;
                    if (isUpdate) {
                        this.dx = -this.offsetLeft;
                    }
                }
                if (this.offsetLeft + this.dx + this.picWidth > v.getWidth()) {
                    inBounds = false;
                    if (isUpdate) {
                        this.dx = (v.getWidth() - this.offsetLeft) - this.picWidth;
                    }
                }
                if (this.offsetTop + this.dy < 0.0f) {
                    inBounds = false;
                    if (isUpdate) {
                        this.dy = -this.offsetTop;
                    }
                }
                if (this.offsetTop + this.dy + this.picHeight > v.getHeight()) {
                    if (isUpdate) {
                        this.dy = (v.getHeight() - this.offsetTop) - this.picHeight;
                    }
                    inBounds = false;
                }
                // The result is true whenever an edge sits exactly at 0, even if another check
                // failed; onTouch discards the result and uses only the clamped dx/dy.
                if (this.offsetLeft + this.dx == 0.0f) {
                    return true;
                }
                if (this.offsetTop + this.dy == 0.0f) {
                    return true;
                }
                return inBounds;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Saves the matrix and start point. Every later MOVE measures from this start
                    // and rebuilds the matrix from savedMatrix, so deltas do not pile up.
                    case MotionEvent.ACTION_DOWN:
                        this.mode = DRAG;
                        this.savedMatrix.set(imageView.getImageMatrix());
                        this.pointF.set(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        this.mode = NONE;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // MATRIX scale type is needed for setImageMatrix to control how the
                        // drawable is placed.
                        imageView.setScaleType(ImageView.ScaleType.MATRIX);
                        if (this.mode == DRAG) {
                            this.matrix.set(this.savedMatrix);
                            this.matrix.getValues(this.matrixValues);
                            this.offsetLeft = this.matrixValues[2];
                            this.offsetTop = this.matrixValues[5];
                            // Displayed size is the scale times the intrinsic size; at scale 2, a
                            // 100 px wide drawable is 200 px wide.
                            this.picWidth = this.matrixValues[0] * ((ImageView) v).getDrawable().getIntrinsicWidth();
                            this.picHeight = this.matrixValues[4] * ((ImageView) v).getDrawable().getIntrinsicHeight();
                            this.dx = event.getX() - this.pointF.x;
                            this.dy = event.getY() - this.pointF.y;
                            checkBounds(v, true);
                            this.matrix.postTranslate(this.dx, this.dy);
                        } else if (this.mode == ZOOM && iAppRevisionView.DRAW_ENABLED) {
                            float newDist = spacing(event);
                            // Small pinch distances are ignored. Scale is the current distance
                            // over the starting one, so 150 / 100 zooms by 1.5 about the midpoint
                            // saved when the second finger went down.
                            if (newDist > 10.0f) {
                                float scale = newDist / this.oldDist;
                                this.matrix.set(this.savedMatrix);
                                this.matrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                                break;
                            }
                        }
                        break;
                    // The second finger starts ZOOM. The midpoint and matrix snapshot are taken
                    // only when the fingers are more than 10 px apart, matching the threshold used
                    // while moving.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        this.mode = ZOOM;
                        this.oldDist = spacing(event);
                        if (this.oldDist > 10.0f) {
                            this.midPoint = midPoint(event);
                            this.savedMatrix.set(imageView.getImageMatrix());
                            break;
                        }
                        break;
                    // Lifting an extra finger ends the gesture; the remaining finger cannot drag
                    // again until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        this.mode = NONE;
                        break;
                }
                // The matrix is applied after every event. Returning true consumes the event, so
                // this listener keeps receiving the rest of the gesture.
                imageView.setImageMatrix(this.matrix);
                return true;
            }
        });
    }

    /**
     * Width is the wider of the two bitmaps. Height is both heights plus both gaps: headGap sits
     * between the bitmaps and headerGap is left below tail. A 300x100 head, a 250x40 tail, headGap
     * 2 and headerGap 1 give 300x143, with tail drawn at y 102. Both inputs are recycled, and
     * unpainted areas stay transparent unless white is set.
     */
    public Bitmap stackBitmapsVertically(Bitmap head, int headGap, Bitmap tail, int headerGap, boolean white) {
        int width = head.getWidth() > tail.getWidth() ? head.getWidth() : tail.getWidth();
        int height = head.getHeight() + tail.getHeight() + headGap + headerGap;
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        if (white) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(head, 0.0f, 0.0f, (Paint) null);
        canvas.drawBitmap(tail, 0.0f, head.getHeight() + headGap, (Paint) null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        head.recycle();
        tail.recycle();
        return merged;
    }

    /**
     * Same as stackBitmapsVertically without gaps; tail starts right at head's height, and both
     * inputs are recycled.
     */
    public Bitmap stackBitmaps(Bitmap topBitmap, Bitmap bottomBitmap, boolean whiteBg) {
        int width = topBitmap.getWidth() > bottomBitmap.getWidth() ? topBitmap.getWidth() : bottomBitmap.getWidth();
        int height = topBitmap.getHeight() + bottomBitmap.getHeight();
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        if (whiteBg) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(topBitmap, 0.0f, 0.0f, (Paint) null);
        canvas.drawBitmap(bottomBitmap, 0.0f, topBitmap.getHeight(), (Paint) null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        topBitmap.recycle();
        bottomBitmap.recycle();
        return merged;
    }

    /**
     * The canvas size is the larger width by the larger height, without taking the offsets into
     * account, so anything drawn past those edges is cut off. Each offset array needs at least an
     * x and a y. Inputs are not recycled.
     */
    public Bitmap drawTwoBitmaps(Bitmap head, Bitmap tail, boolean whiteBg, float[] server, float[] client) {
        int width = head.getWidth() > tail.getWidth() ? head.getWidth() : tail.getWidth();
        int height = head.getHeight() > tail.getHeight() ? head.getHeight() : tail.getHeight();
        Bitmap combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        if (whiteBg) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(head, server[0], server[1], (Paint) null);
        canvas.drawBitmap(tail, client[0], client[1], (Paint) null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return combined;
    }

    /**
     * Writes only when the file is absent, after deleting it if overwrite is set. It returns false
     * when an existing file is kept or when writing throws. The fixed quality 75 matters only for
     * lossy formats; PNG ignores it.
     */
    public boolean saveBitmapToFile(String path, Bitmap bitmap, Bitmap.CompressFormat compress, boolean overwrite) {
        File file = new File(path);
        if (overwrite && file.exists()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(compress, 75, out);
                out.close();
                return true;
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder("saveBitmap2File:");
                sb.append(e.toString());
                return false;
            }
        }
        return false;
    }

    /**
     * Presizes the buffer to the raw ARGB size, so 100x50 reserves 20,000 bytes, then encodes
     * lossless PNG. A null bitmap gives null.
     */
    public byte[] bitmapToPngBytes(Bitmap bm) {
        if (bm != null) {
            int size = (bm.getWidth() * bm.getHeight()) * 4;
            ByteArrayOutputStream out = new ByteArrayOutputStream(size);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
        return null;
    }

    /**
     * Returns null if the asset cannot be opened or decoded.
     */
    public Bitmap loadAssetBitmap(Context ctx, String fileName) {
        AssetManager am = ctx.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * When isStamp is false, the source is returned unchanged with a null rect and empty svgText
     * and stampText. Otherwise the stamp text is chosen, the row size is measured, and the source
     * is stamped through the icon or text path. The returned SvgResult also carries the band below
     * the container where the stamp row lies.
     */
    public SvgResult buildStampInfo(String customStampText, Bitmap srcBitmap, boolean isStamp, String stampName, RectF containerRect) {
        String finalText;
        String stampText;
        String svgText;
        Bitmap reviseBitmap;
        RectF reviseRect;
        if (isStamp) {
            finalText = customStampText;
            if (TextUtils.isEmpty(finalText)) {
                if (!this.isSvgStamp) {
                    // An empty custom text falls back to the stamp name and the current time; icon
                    // stamps get only the time.
                    finalText = String.valueOf(stampName) + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                } else {
                    finalText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                }
            }
            StringBuilder sb = new StringBuilder("iAppRevisionInnerUtil, configStampInfo, isSvgStampBitmap=");
            sb.append(this.isSvgStamp);
            StringBuilder sb2 = new StringBuilder("iAppRevisionInnerUtil, configStampInfo, stampText=");
            sb2.append(finalText);
            if (this.isSvgStamp) {
                // NO_WRAP encodes the stamp PNG as one line with no line breaks.
                svgText = Base64.encodeToString(bitmapToPngBytes(this.stampBitmap), Base64.NO_WRAP);
                stampText = finalText;
            } else {
                // Splits at the first space only, so "stampName rest of text" gives svgText
                // "stampName" and stampText "rest of text". Single-word text becomes stampText
                // with an empty svgText. svgText therefore holds a word here but Base64 PNG data
                // on the icon path.
                String[] temps = finalText.split(" ", 2);
                if (temps.length == 1) {
                    stampText = temps[0];
                    svgText = "";
                } else if (temps.length > 1) {
                    svgText = temps.length > 0 ? temps[0] : "";
                    stampText = temps.length > 1 ? temps[1] : "";
                } else {
                    svgText = "";
                    stampText = "";
                }
            }
            // Starts at minWidth; a LEFT-aligned icon stamp adds the icon width, so 250 with a 40
            // px icon gives 290.
            int width = getMinWidth();
            if (getTextAlign() == Paint.Align.LEFT) {
                containerRect.width();
                if (this.isSvgStamp) {
                    width += this.stampBitmap.getWidth();
                }
            }
            // rowHeight is the text row height from measureTextMetrics. A fixed sample text is
            // measured when stampText is empty, so the row still gets a nonzero height.
            int rowHeight = (int) measureTextMetrics(TextUtils.isEmpty(stampText) ? "admin2017" : stampText, getTextSize(), getTextColor(), width).getWidth();
            // The row must be at least as tall as the icon so the icon fits in the band.
            if (this.isSvgStamp && this.stampBitmap.getHeight() > rowHeight) {
                rowHeight = this.stampBitmap.getHeight();
            }
            if (this.isSvgStamp) {
                // The stamp canvas spans from the top of the container through the row below it;
                // container height 800, top 2, bottom 1 and row 30 give 833.
                float height = containerRect.height() + getTopOffset() + getBottomOffset() + rowHeight;
                RectF rect = new RectF(0.0f, 0.0f, width, height);
                reviseBitmap = drawSvgStamp(srcBitmap, this.stampBitmap, rect, finalText, false);
            } else {
                // The text path draws its own label and does not use width or rowHeight; the
                // srcBitmap passed in is recycled there, unlike on the icon path.
                reviseBitmap = drawTextStamp(srcBitmap, stampName, finalText, false);
            }
            // The band runs from container height + topOffset down by bottomOffset + rowHeight;
            // with the numbers above, that is from 802 to 833.
            reviseRect = new RectF(0.0f, containerRect.height() + getTopOffset(), width, containerRect.height() + getTopOffset() + getBottomOffset() + rowHeight);
        } else {
            finalText = customStampText;
            svgText = "";
            stampText = "";
            reviseBitmap = srcBitmap;
            reviseRect = null;
        }
        return new SvgResult(reviseBitmap, reviseRect, svgText, stampText, finalText, this.isSvgStamp, this.stampBitmap);
    }

    /**
     * Bitmap height comes from the layout and width from the caller; nothing is drawn outside the
     * layout's own lines.
     */
    public Bitmap drawLayoutToBitmap(Layout layout, int width) {
        Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Wraps text at maxWidth. A single-line result is trimmed to that line's actual width;
     * multi-line text keeps the full layout width. As a side effect this sets textBaseline, which
     * createStampBitmap reads after calling it.
     */
    public Bitmap renderTextBitmap(String text, float textSize, int color, int maxWidth) {
        TextPaint tp = new TextPaint();
        tp.setColor(color);
        tp.setTextSize(textSize);
        tp.setAntiAlias(true);
        tp.setTypeface(getFontConfig().getTypeface());
        // Spacing multiplier 1.0, no extra spacing, and includepad true, so the layout height
        // includes font padding.
        Layout layout = new StaticLayout(text, tp, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        this.textBaseline = layout.getLineBaseline(0);
        Bitmap bitmap = Bitmap.createBitmap(layout.getLineCount() > 1 ? layout.getWidth() : (int) layout.getLineWidth(0), layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.save();
        layout.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    /**
     * Renders the text the same way as renderTextBitmap, then records its numbers in the item. X
     * gets the first line's width, Width gets the layout height, Height gets the first-line
     * baseline, LineSpacing gets the text size, and Tag gets the font name. Empty text returns a
     * fresh item with nothing set.
     */
    public RevisionItem measureTextMetrics(String text, float textSize, int color, int maxWidth) {
        RevisionItem revisionItem = new RevisionItem();
        if (!TextUtils.isEmpty(text)) {
            TextPaint tp = new TextPaint();
            tp.setColor(color);
            tp.setTextSize(textSize);
            tp.setAntiAlias(true);
            tp.setTypeface(getFontConfig().getTypeface());
            Layout layout = new StaticLayout(text, tp, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            int baseline = layout.getLineBaseline(0);
            Bitmap bitmap = Bitmap.createBitmap((int) layout.getLineWidth(0), layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            layout.draw(canvas);
            canvas.restore();
            revisionItem.setX(bitmap.getWidth());
            revisionItem.setWidth(bitmap.getHeight());
            revisionItem.setHeight(baseline);
            revisionItem.setColor(color);
            revisionItem.setLineSpacing(textSize);
            revisionItem.setText(text);
            revisionItem.setTag(getFontConfig().getFontName());
        }
        return revisionItem;
    }

    /**
     * eventID is used as a file path. With no file there, the revision bitmap is saved as PNG.
     * Otherwise the revision is drawn at the origin over the stored image on white, and the file
     * is replaced. Only the combined bitmap is recycled here.
     */
    public void overlayOnFile(String eventID, Bitmap revisionBitmap) {
        String path = eventID;
        File file = new File(path);
        if (!file.exists()) {
            saveBitmapToFile(path, revisionBitmap, Bitmap.CompressFormat.PNG, false);
            return;
        }
        Bitmap combined = drawTwoBitmaps(readFileToBitmap(file), revisionBitmap, true, new float[]{0.0f, 0.0f}, new float[]{0.0f, 0.0f});
        file.delete();
        saveBitmapToFile(path, combined, Bitmap.CompressFormat.PNG, false);
        combined.recycle();
    }

    /**
     * With an existing file, the stored image is stacked above the revision with additionalHeight
     * left below, the file is replaced, and the merged bitmap is returned for the caller to own;
     * that path recycles currentRevisionBitmap. Without a file, a positive additionalHeight pads
     * the bottom in an ARGB_4444 copy; otherwise the same bitmap is saved and returned.
     */
    public Bitmap mergeIntoFile(String eventID, Bitmap currentRevisionBitmap, boolean white, int additionalHeight) {
        String path = eventID;
        File file = new File(path);
        if (file.exists()) {
            Bitmap merged = stackBitmapsVertically(readFileToBitmap(file), 0, currentRevisionBitmap, additionalHeight, white);
            file.delete();
            saveBitmapToFile(path, merged, Bitmap.CompressFormat.PNG, false);
            return merged;
        }
        if (additionalHeight > 0) {
            Bitmap b2 = Bitmap.createBitmap(currentRevisionBitmap.getWidth(), currentRevisionBitmap.getHeight() + additionalHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(b2);
            if (white) {
                canvas.drawColor(Color.WHITE);
            }
            canvas.drawBitmap(currentRevisionBitmap, 0.0f, 0.0f, (Paint) null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            saveBitmapToFile(path, b2, Bitmap.CompressFormat.PNG, false);
            return b2;
        }
        saveBitmapToFile(path, currentRevisionBitmap, Bitmap.CompressFormat.PNG, false);
        return currentRevisionBitmap;
    }

    public FontStyle getFontConfig() {
        return this.fontConfig;
    }

    public void setFontConfig(FontStyle mFontConfig) {
        this.fontConfig = mFontConfig;
    }

    /**
     * A positive iconGap wins; otherwise the gap is half the text size, so the default -1 with
     * textSize 30 gives 15.
     */
    public int getIconGap() {
        int gap = this.iconGap;
        return gap > 0 ? gap : (int) (getTextSize() / 2.0f);
    }

    public void setIconGap(int iconGap) {
        this.iconGap = iconGap;
    }

    public int getMargin() {
        return this.margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    /**
     * Passing null switches back to plain text stamps by clearing isSvgStamp.
     */
    public void setStampBitmap(Bitmap stampBitmap) {
        if (stampBitmap != null) {
            this.stampBitmap = stampBitmap;
            this.isSvgStamp = true;
            return;
        }
        this.stampBitmap = null;
        this.isSvgStamp = false;
    }

    public void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    /**
     * Leaves bottomOffset, iconGap and margin unchanged, and keeps the current font when
     * fontConfig is null.
     */
    public void setStampStyle(int minWidth, int spacing, int topOffset, float textSize, int textColor, Paint.Align textAlign, FontStyle fontConfig) {
        this.minWidth = minWidth;
        this.spacing = spacing;
        this.topOffset = topOffset;
        this.textSize = textSize;
        this.textColor = textColor;
        this.textAlign = textAlign;
        if (fontConfig != null) {
            this.fontConfig = fontConfig;
        }
    }

    /**
     * buildStampInfo passes a rect starting at 0,0 that reaches below the container, so the
     * transparent stamp canvas covers the source and its content sits near the bottom. The result
     * is as large as the larger of the two in each direction; the source is not recycled, and a
     * null source gives null.
     */
    public Bitmap drawSvgStamp(Bitmap srcBitmap, Bitmap stampBitmap, RectF stampRect, String stampInfo, boolean whiteBg) {
        if (srcBitmap != null) {
            String stampText = TextUtils.isEmpty(stampInfo) ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : stampInfo;
            Bitmap revisionStamp = makeStampCanvas((int) stampRect.width(), (int) stampRect.height(), stampBitmap, stampText);
            return drawTwoBitmaps(srcBitmap, revisionStamp, whiteBg, new float[]{0.0f, 0.0f}, new float[]{stampRect.left, stampRect.top});
        }
        return null;
    }

    /**
     * Uses the same name-plus-time fallback as buildStampInfo; the source is recycled by
     * appendStampText.
     */
    public Bitmap drawTextStamp(Bitmap srcBitmap, String stampName, String stampText, boolean whiteBg) {
        if (srcBitmap != null) {
            String stampInfo = stampText;
            if (TextUtils.isEmpty(stampInfo)) {
                stampInfo = String.valueOf(stampName) + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            return appendStampText(srcBitmap, stampInfo, whiteBg);
        }
        return null;
    }

    /**
     * Only LEFT alignment widens the canvas, to minWidth plus the icon width when that is larger;
     * width 200, minWidth 250 and a 40 px icon give 290.
     */
    public Bitmap makeStampCanvas(int width, int minHeight, Bitmap watermarkBitmap, String title) {
        if (getTextAlign() == Paint.Align.LEFT) {
            int currentWidth = getMinWidth();
            if (watermarkBitmap != null) {
                currentWidth = currentWidth + watermarkBitmap.getWidth();
            }
            if (currentWidth > width) {
                width = currentWidth;
            }
        }
        return createStampBitmap(width, minHeight, title, watermarkBitmap);
    }

    /**
     * Returns null for a non-positive size. The title is rendered wrapped to the canvas width, and
     * staticOffset puts its bottom bottomOffset px above the canvas bottom; height 833,
     * bottomOffset 1 and a 28 px title give 804.
     */
    public final Bitmap createStampBitmap(int width, int height, String title, Bitmap watermarkBitmap) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap cb = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cb);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize);
        paint.setTextAlign(this.textAlign);
        paint.setTypeface(getFontConfig().getTypeface());
        Bitmap titleBitmap = renderTextBitmap(title, this.textSize, this.textColor, width);
        int staticOffset = (height - this.bottomOffset) - titleBitmap.getHeight();
        // The icon sits at x 0, bottom-aligned, and the title follows after the icon gap. If the
        // title is taller than the icon, its top moves to height - bottomOffset - textBaseline -
        // 5, which depends on the renderTextBitmap call just above.
        if (this.textAlign == Paint.Align.LEFT) {
            if (watermarkBitmap != null) {
                int iconOffset = (height - this.bottomOffset) - watermarkBitmap.getHeight();
                int currentOffset = staticOffset;
                if (titleBitmap.getHeight() > watermarkBitmap.getHeight()) {
                    currentOffset = (height - this.bottomOffset) - this.textBaseline;
                    currentOffset = currentOffset - 5;
                }
                canvas.drawBitmap(watermarkBitmap, 0.0f, iconOffset, paint);
                canvas.drawBitmap(titleBitmap, watermarkBitmap.getWidth() + getIconGap(), currentOffset, paint);
            } else {
                canvas.drawBitmap(titleBitmap, 0.0f, staticOffset, paint);
            }
        } else if (this.textAlign == Paint.Align.CENTER) {
            // The title is not wrapped here; drawText uses the CENTER-aligned paint, centered at
            // centerX plus the icon width with its baseline at mid-icon height. Width 300, a 40 px
            // icon and textSize 30 over 20 give scale 1.5, so the icon is at x 90 and the text is
            // centered at 190.
            if (watermarkBitmap != null) {
                int centerX = width / 2;
                float scale = this.textSize / this.defaultTextSize;
                canvas.drawBitmap(watermarkBitmap, centerX - (watermarkBitmap.getWidth() * scale), (height - this.bottomOffset) - watermarkBitmap.getHeight(), paint);
                canvas.drawText(title, centerX + watermarkBitmap.getWidth(), (height - this.bottomOffset) - (watermarkBitmap.getHeight() / 2), paint);
            } else {
                // Integer division centers the title; odd leftovers round toward the left.
                canvas.drawBitmap(titleBitmap, (width - titleBitmap.getWidth()) / 2, staticOffset, paint);
            }
        } else if (this.textAlign == Paint.Align.RIGHT) {
            // The title is flush with the right edge, and the icon sits left of it by the icon
            // gap. Width 300, a 40 px icon, gap 10 and a 120 px title put the icon at x 130 and
            // the title at 180.
            if (watermarkBitmap != null) {
                int iconOffset = (height - this.bottomOffset) - watermarkBitmap.getHeight();
                int currentOffset = staticOffset;
                if (titleBitmap.getHeight() > watermarkBitmap.getHeight()) {
                    currentOffset = (height - this.bottomOffset) - this.textBaseline;
                    currentOffset = currentOffset - 5;
                }
                canvas.drawBitmap(watermarkBitmap, ((width - watermarkBitmap.getWidth()) - getIconGap()) - titleBitmap.getWidth(), iconOffset, paint);
                canvas.drawBitmap(titleBitmap, width - titleBitmap.getWidth(), currentOffset, paint);
            } else {
                canvas.drawBitmap(titleBitmap, width - titleBitmap.getWidth(), staticOffset, paint);
            }
        }
        return cb;
    }

    /**
     * Wraps at no less than minWidth. RIGHT alignment copies the text right-aligned onto a
     * minWidth-wide ARGB_4444 bitmap; LEFT and CENTER return the rendered text as it is.
     */
    public Bitmap renderLabelBitmap(int width, String title) {
        int actualWidth = this.minWidth > width ? this.minWidth : width;
        Bitmap resultBit = renderTextBitmap(title, this.textSize, this.textColor, actualWidth);
        if (this.textAlign == Paint.Align.LEFT) {
        } else if (this.textAlign == Paint.Align.RIGHT) {
            Bitmap sourceBit = resultBit;
            resultBit = Bitmap.createBitmap(this.minWidth, sourceBit.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas sourceCanvas = new Canvas(resultBit);
            sourceCanvas.drawBitmap(sourceBit, resultBit.getWidth() - sourceBit.getWidth(), 0.0f, (Paint) null);
            sourceCanvas.save(Canvas.ALL_SAVE_FLAG);
            sourceCanvas.restore();
        }
        return resultBit;
    }

    /**
     * The label is wrapped to at least the source width and stacked below it, with topOffset above
     * the label and bottomOffset below. Both the source and the label are recycled.
     */
    public Bitmap appendStampText(Bitmap srcBitmap, String text, boolean whiteBg) {
        if (srcBitmap == null) {
            return null;
        }
        Bitmap labelBitmap = renderLabelBitmap(srcBitmap.getWidth(), text);
        Bitmap stacked = stackBitmapsVertically(srcBitmap, getTopOffset(), labelBitmap, getBottomOffset(), whiteBg);
        srcBitmap.recycle();
        labelBitmap.recycle();
        return stacked;
    }

    // Crops away the fully transparent border columns and rows.
    public Bitmap trimTransparentBorder(Bitmap bitmap, boolean whiteBg) {
        // Only a pixel value of exactly 0 counts as empty. Each side's scan stops at the first
        // column or row holding content, and the index kept is the last empty one seen. With width
        // 10 and content in columns 2 to 6, left ends at 1 and right at 7, so the crop is 6
        // columns starting at column 1.
        if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int right = bitmap.getWidth() - 1;
        int bottom = bitmap.getHeight() - 1;
        int left = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int pixel = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    pixel = bitmap.getPixel(x, y);
                    break;
                }
            }
            if (pixel != 0) {
                break;
            }
            left = x;
        }
        int top = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int pixel = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    pixel = bitmap.getPixel(x, y);
                    break;
                }
            }
            if (pixel != 0) {
                break;
            }
            top = y;
        }
        for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
            int pixel = 0;
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    pixel = bitmap.getPixel(x, y);
                    break;
                }
            }
            if (pixel != 0) {
                break;
            }
            right = x;
        }
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            int pixel = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != 0) {
                    pixel = bitmap.getPixel(x, y);
                    break;
                }
            }
            if (pixel != 0) {
                break;
            }
            bottom = y;
        }
        // A non-positive crop size, such as an all-empty bitmap, falls through to a 1x1 copy of
        // the top-left pixel. The input bitmap is never recycled.
        int cropWidth = right - left;
        if (cropWidth > 0) {
            int cropHeight = bottom - top;
            if (cropHeight > 0) {
                // Draws the cropped region over white in a new bitmap with the same config, then
                // recycles the intermediate crop.
                if (whiteBg) {
                    Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
                    Bitmap result = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), cropped.getConfig());
                    Canvas canvas = new Canvas(result);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(cropped, 0.0f, 0.0f, (Paint) null);
                    cropped.recycle();
                    return result;
                }
                return Bitmap.createBitmap(bitmap, left, top, cropWidth, cropHeight);
            }
        }
        return Bitmap.createBitmap(bitmap, 0, 0, 1, 1);
    }

    /**
     * Uses a 512 KB decode buffer and prefers ARGB_4444 to cut memory per pixel.
     */
    public Bitmap decodeBytesToBitmap(byte[] imgbyte) {
        Bitmap bitmap = null;
        ByteArrayInputStream in = new ByteArrayInputStream(imgbyte, 0, imgbyte.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[524288];
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inPurgeable = true;
        options.inSampleSize = 1;
        options.inInputShareable = true;
        // On out-of-memory the sample size is doubled and decoding retried, up to a sample size of 20.
        boolean retry = true;
        // Sample sizes tried are 1, 2, 4, 8 and 16. A failure at 16 raises it to 32, which stops
        // the loop with a null bitmap; reset moves the stream back to its start before each retry.
        while (retry) {
            try {
                bitmap = BitmapFactory.decodeStream(in, null, options);
                retry = false;
            } catch (OutOfMemoryError e) {
                in.reset();
                options.inSampleSize *= 2;
                retry = true;
            }
            if (options.inSampleSize >= 20) {
                retry = false;
            }
        }
        return bitmap;
    }

    /**
     * Reads the whole file into memory in 1000-byte chunks before decoding. The result is null if
     * the file is missing, a read fails, or the bytes do not decode.
     */
    public Bitmap readFileToBitmap(File file) {
        Bitmap bitmap = null;
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                byte[] b = new byte[1000];
                while (true) {
                    int n = fis.read(b);
                    if (n == -1) {
                        break;
                    }
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.close();
                byte[] imgBytes = bos.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
            } catch (IOException e) {
                StringBuilder sb = new StringBuilder("getBytesFromFile==");
                sb.append(e.toString());
            }
        }
        return bitmap;
    }

    /**
     * Draws the image over white in an ARGB_4444 copy and recycles the input; null input gives
     * null.
     */
    public Bitmap fillWhiteBackground(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, (Paint) null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        bitmap.recycle();
        return result;
    }

    public int getBottomOffset() {
        return this.bottomOffset;
    }

    /**
     * Only returned here; no rendering method in this class reads spacing.
     */
    public int getSpacing() {
        return this.spacing;
    }

    public int getTopOffset() {
        return this.topOffset;
    }

    public int getMinWidth() {
        return this.minWidth;
    }

    public Paint.Align getTextAlign() {
        return this.textAlign;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }
}
