/*
 * Compound form-field view that stacks a background image, a guide overlay, a grid image, a pen
 * canvas (gridView) and a text box, and switches between them with showTextMode, showSignMode and
 * showBackgroundImage. The stamping methods (applyBitmapStamp, stampSign, stampText) turn the
 * current content into a bitmap and let StampBitmapUtil build stamp info that overwrites the
 * shared stampText, stampOwner and stampDevice fields. They then report a preview to the
 * RevisionCallback and start a CreateSVGTask whose listener delivers a NavLevel or null.
 * setFieldName sets the per-field temp PNG paths that the save methods and loadMergedBitmap depend
 * on, so it must run first.
 */
package com.almetix.iapprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.almetix.iapprevision_iwebrevision.RevisionRenderer;
import com.almetix.kinggridsign.AlmeTixView;
import com.almetix.kinggridsign.Point;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 实现文字输入,手写签批,加印操作的自定义view
 */
public class iAppRevisionView extends RelativeLayout {

    public static final int MODE_NONE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_ERASE = 2;

    public static final int MODE_TEXT = 3;
    /**
     * 版权日期
     */
    public static final int COPYRIGHT_YEAR = 2015;
    /**
     * 显示签批板
     */
    public static boolean DRAW_ENABLED = true;
    /**
     * 签批文本内容的对齐方式
     */
    public static int HINT_GRAVITY = Gravity.LEFT;
    /**
     * 是否显示提示文本
     */
    public static boolean SHOW_HINT = true;
    /**
     * 提示文本
     */
    public static String HINT_TEXT = "请输入签批意见";
    /**
     * 是否使用空格填充的方式实现文本行数与实际行数一致
     */
    public static boolean USE_PADDING_TEXT = false;
    /**
     * 用于填充行数的字符“\b\t”数量
     */
    public static int PADDING_REPEAT = 500;
    /**
     * 加印时是否把转为透明背景
     */
    public static boolean BG_IS_WHITE = true;
    /**
     * Set in init and used for the files and cache directories and for loading assets.
     */
    public Context context;
    /**
     * 背景图片的缩放类型
     */
    public ScaleType imageScaleType = ScaleType.CENTER;
    /**
     * 是否只用于显示效果
     */
    public boolean onlyRead = false;
    /**
     * 框体布局参数
     */
    public LayoutParams layoutParams;

    /**
     * 手写签批控件
     */
    public AlmeTixView gridView;
    /**
     * 文本输入控件
     */
    public EditText wordEdit;
    /**
     * 框体的背景图
     */
    public ImageView backgroundView;
    /**
     * 签批板上的指引
     */
    public RevisionGuideView guideView;
    /**
     * 显示的签批板的背景图
     */
    public ImageView gridImage;

    /**
     * Shared stamp label. The capture and stamp methods fill it lazily with a timestamp when it is
     * empty, sometimes prefixed by a user mark and a carriage return. After each stamp it is
     * overwritten with the revision id from buildStampInfo, so the next stamp passes that id back
     * in.
     */
    public String stampText;
    /**
     * 控件当前的字段名
     */
    public String fieldName;

    /**
     * Pen color stashed by hidePenColor and restored by applyPenColor; until hidePenColor runs it
     * is 0, which as a color int is transparent.
     */
    public int savedPenColor;

    /**
     * 文本签批文件
     */
    public File wordBitmapFile;
    /**
     * 签批图片文件
     */
    public File signBitmapFile;
    /**
     * 印章图片文件
     */
    public File signatureBitmapFile;
    /**
     * 历史文档图片文件
     */
    public File historyBitmapFile;

    /**
     * 字段图片文件
     */
    public File fieldBitmapFile;

    /**
     * 签批图片存放路径
     */
    public String signBitmapPath;
    /**
     * 印章图片存放路径
     */
    public String signatureBitmapPath;
    /**
     * 文本签字图片存放路径
     */
    public String wordBitmapPath;
    /**
     * 历史文档图片存放路径
     */
    public String historyBitmapPath;
    /**
     * 字段图片存放路径
     */
    public String fieldBitmapPath;
    /**
     * 签批或印章所有者
     */
    public String stampOwner = "";
    /**
     * 签批或印章操作手机系统码
     */
    public String stampDevice = "";
    /**
     * 获取屏幕相关参数信息
     */
    public DisplayMetrics displayMetrics = new DisplayMetrics();

    /**
     * 保存文本签批所有行对象
     */
    public List<RevisionItem> wordLines = null;

    /**
     * SVG文件的保存位置,true=外部存储 false=内部存储(默认)
     */
    public boolean useExternalStorage = false;
    /**
     * 文本签批时是否需要缩进两个字符
     */
    public boolean needRetract = false;

    /**
     * Filled by setRegisterUrl and read by the one-argument setCopyRight; stays empty unless set.
     */
    public String registerUrl = "";

    /**
     * Read only by showSignMode to decide whether guideView appears together with the pen canvas.
     */
    public boolean needRevisionGuide = false;
    /**
     * Obtained from StampBitmapUtil.getInstance(). The stamp style and stamp bitmap setters on
     * this view store their values on this object, and the getters read them back from it.
     */
    public StampBitmapUtil helper;
    /**
     * Device type string from ImageHelper, copied into every WatermarkInfo built for an SVG task.
     */
    public String clientId;

    /**
     * Target bitmap width in pixels, with -1 meaning unset. exportWordBitmap uses it as the output
     * width when it is positive, and stampSign scales down any signature bitmap wider than it.
     */
    public float loadBitmapSize = -1;

    /**
     * Each constructor calls init right after super, so all child views exist as soon as the
     * object is built.
     */
    public iAppRevisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public iAppRevisionView(Context context) {
        super(context);
        init(context);
    }

    public iAppRevisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Static accessors used by SignSaveCallback. They read the fields at call time, so values
     * written by a later stamp are what the callback sees.
     */
    public static String getStampOwner(iAppRevisionView view) {
        return view.stampOwner;
    }

    public static String getStampDevice(iAppRevisionView view) {
        return view.stampDevice;
    }

    /**
     * 初始化这个View,特别是照顾EditText
     *
     * @param cx
     */
    public final void init(Context cx) {

        // Replaces the blank metrics from the field initializer; the density from here scales
        // WatermarkInfo and the auto-save adjustive value.
        this.displayMetrics = cx.getResources().getDisplayMetrics();
        setPadding(0, 0, 0, 0);
        // helper must be set before initBackgroundView runs, because that method calls
        // helper.setupTouchZoom.
        helper = StampBitmapUtil.getInstance();

        // One MATCH_PARENT params object is reused for every child, so each child fills the whole
        // view and they overlap; it must exist before the init calls below.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        this.context = cx;
        // The order of these calls sets the drawing order, since later children draw on top:
        // background, guide, grid image, pen canvas, and finally the text box uppermost.
        initBackgroundView(cx);
        initGuideView(cx);
        initSignViews(cx);
        initEditText(cx);
        clientId = ImageHelper.getDeviceType(cx);


    }

    /**
     * 初始化图片背景框,用来显示加载到view中显示的签批板图片和滤底文件
     *
     * @param context
     */
    public final void initBackgroundView(Context context) {
        backgroundView = new ImageView(context);

        addView(backgroundView, layoutParams);
        // Touch zoom is attached by the helper. The view starts GONE until showBackgroundImage,
        // setBackgroudImage or setGridStyle reveals it.
        helper.setupTouchZoom(backgroundView);
        backgroundView.setPadding(0, 0, 0, 0);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        backgroundView.setVisibility(View.GONE);
    }

    public final void initGuideView(Context context) {
        // Stays hidden until showSignMode runs with needRevisionGuide set.
        guideView = new RevisionGuideView(context);
        addView(guideView, layoutParams);
        guideView.setVisibility(View.GONE);
    }

    /**
     * 初始化手写签批
     *
     * @param context
     */
    public final void initSignViews(Context context) {
        // Hidden until one of the setGridStyle overloads is called with isShow true.
        gridImage = new ImageView(context);
        addView(gridImage, layoutParams);
        gridImage.setVisibility(View.GONE);

        gridView = new AlmeTixView(context);
        addView(gridView, layoutParams);
        gridView.setBackgroundColor(Color.TRANSPARENT);
        gridView.setVisibility(View.VISIBLE);
        // The canvas is visible from the start, but drawing stays off until setSignEnabled passes
        // true to this same setCanDraw call.
        gridView.setCanDraw(false);

    }

    /**
     * 初始化文本签批的输入框
     */
    public final void initEditText(Context context) {
        wordEdit = new EditText(context);
        addView(wordEdit, layoutParams);
        // In padding mode the box is pre-filled with PADDING_REPEAT pairs of backspace and tab
        // characters, and no gravity or hint is set. With the default of 500 that is 1000
        // characters.
        if (USE_PADDING_TEXT) {
            fillPaddingText();
        } else {
            wordEdit.setGravity(HINT_GRAVITY);
            if (SHOW_HINT) {
                wordEdit.setHint(HINT_TEXT);
            }
        }

        wordEdit.setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden, and showTextMode reveals it. getWord, getWordTotalCount and the export
        // methods check visibility, so they return empty results until then.
        wordEdit.setVisibility(View.GONE);
    }

    /**
     * 判断签批区域是否有书写内容
     */
    public boolean isBlank() {
        // True only when the canvas reports empty and the text is empty; visibility is not
        // checked. In padding mode the filler characters keep the text non-empty, so the result is
        // false.
        return gridView.isEmpty() && TextUtils.isEmpty(wordEdit.getText().toString());
    }

    /**
     * 恢复上次擦除的笔迹
     */
    public void redo() {
        // Only reaches the canvas while it is visible, so in text or background mode the call does
        // nothing; undo below follows the same rule.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.redo();
        }
    }

    /**
     * 使用空格填充文本输入框
     */
    public final void fillPaddingText() {
        // Clears the box first so that repeated calls from clearText do not stack filler. The loop
        // then appends one pair per pass, giving a length of 2 × PADDING_REPEAT.
        wordEdit.setText("");
        wordEdit.setDrawingCacheEnabled(true);
        for (int i = 0; i < PADDING_REPEAT; i++) {
            wordEdit.append("\b\t");
        }
    }

    /**
     * 首行缩进2个字符
     */
    public final void appendIndent() {
        // Appends four spaces at the end of the text, not at the cursor. showTextMode calls this
        // on every entry when needRetract is set, so entering text mode twice adds eight spaces.
        this.wordEdit.append("    ");
    }

    /**
     * 保存历史文档图片到临时文件
     *
     * @param fieldName
     * @param bitmap
     */
    public void saveHistoryBitmap(String fieldName, Bitmap bitmap) {
        // Writes only when the name matches this view's field. fieldName must already be set by
        // setFieldName, or equals is called on null. The recorded File is the history layer for
        // loadMergedBitmap.
        if (this.fieldName.equals(fieldName)) {
            helper.saveBitmapToFile(historyBitmapPath, bitmap, CompressFormat.PNG, true);
            historyBitmapFile = new File(historyBitmapPath);
        }
    }

    /**
     * 保存签批图片到临时文件
     *
     * @param fieldName
     * @param bitmap
     */
    public void saveSignBitmap(String fieldName, Bitmap bitmap) {
        // Same guard as saveHistoryBitmap; the recorded file becomes the sign layer in
        // loadMergedBitmap.
        if (this.fieldName.equals(fieldName)) {
            helper.saveBitmapToFile(signBitmapPath, bitmap, CompressFormat.PNG, true);
            signBitmapFile = new File(signBitmapPath);
        }
    }

    /**
     * 保存印章图片到临时文件
     *
     * @param fieldName
     * @param bitmap
     */
    public void saveSignatureBitmap(String fieldName, Bitmap bitmap) {
        // Same guard; the recorded file becomes the signature layer that loadMergedBitmap places
        // over the field result.
        if (this.fieldName.equals(fieldName)) {
            helper.saveBitmapToFile(signatureBitmapPath, bitmap, CompressFormat.PNG, true);
            signatureBitmapFile = new File(signatureBitmapPath);
        }
    }

    /**
     * 保存文字图片到临时文件
     *
     * @param fieldName
     * @param bitmap
     */
    public void saveWordBitmap(String fieldName, Bitmap bitmap) {
        // Same guard; the recorded file becomes the word layer, merged with the sign layer in
        // loadMergedBitmap.
        if (this.fieldName.equals(fieldName)) {
            helper.saveBitmapToFile(wordBitmapPath, bitmap, CompressFormat.PNG, true);
            wordBitmapFile = new File(wordBitmapPath);
        }
    }

    /**
     * 将控件的当前画面生成一张Bitmap
     *
     * @param fieldName
     * @param isAntiColor
     * @return
     */
    public Bitmap captureView(String fieldName, boolean isAntiColor) {
        // Returns a copy of the helper's capture of the whole view, or null when the capture
        // yields nothing.
        Bitmap bitmap = helper.captureView(this);
        if (bitmap != null) {
            return Bitmap.createBitmap(bitmap);
        }
        return null;
    }

    /**
     * 将控件的当前画面生成一张Bitmap,生成的Bitmap将附加签批批阅时间
     *
     * @param userMark
     * @param isAntiColor
     * @return
     */
    public Bitmap captureStampedView(String userMark, boolean isAntiColor) {

        Bitmap bitmap = helper.captureView(this);
        if (bitmap != null) {
            // Transparent borders are trimmed, then the original capture is recycled because only
            // the trimmed bitmap is used from here on.
            Bitmap tempBitmap = helper.trimTransparentBorder(bitmap, BG_IS_WHITE);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (tempBitmap != null) {
                Bitmap bm = null;
                // With isAntiColor, a label is drawn onto the trimmed bitmap. stampText is filled
                // only if empty, with userMark, a carriage return and the current time, and is
                // then kept for later calls.
                if (isAntiColor) {
                    if (TextUtils.isEmpty(stampText)) {
                        stampText = userMark + "\r" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    }
                    bm = helper.appendStampText(tempBitmap, stampText, BG_IS_WHITE);
                } else {
                    // Without isAntiColor, a copy is returned and the trimmed bitmap is recycled.
                    bm = Bitmap.createBitmap(tempBitmap);
                    if (!tempBitmap.isRecycled()) {
                        tempBitmap.recycle();
                    }
                }
                return bm;
            }
        }
        return null;
    }

    /**
     * 获取手签区域二进制
     */
    public Bitmap exportSignArea() {
        Bitmap bitmap = null;
        // Exports the full canvas from (0,0) to its width and height, unlike exportSignBitmap,
        // which exports only the adjusted stroke bounds. Returns null when the canvas is hidden or
        // empty.
        if (gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
            bitmap = gridView.exportToBitmapArea(new RectF(0, 0, gridView.getWidth(), gridView.getHeight()));
        }
        return bitmap;
    }

    /**
     * 在指定位置绘制印章的Bitmap
     *
     * @param drawGraphic 印章的图形
     * @param stampArea   印章的实际占用的区域
     * @return 返回绘制结果
     */
    public Bitmap stampBitmap(Bitmap drawGraphic, RectF stampArea) {
        Bitmap viewBitmap = helper.captureView(this);
        if (viewBitmap != null) {
            if (TextUtils.isEmpty(stampText)) {
                // If stampText is empty, only a timestamp is used here, with no user mark.
                stampText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            // The stamp canvas size is truncated to ints, so a 120.7 by 80.2 area gives 120 by 80.
            Bitmap stampedBitmap = helper.makeStampCanvas((int) stampArea.width(), (int) stampArea.height(), drawGraphic, stampText);
            float[] src = new float[]{0, 0};
            float[] dst = new float[]{stampArea.left, stampArea.top};
            // Offset (0,0) of the stamp is paired with the area's top-left on the view capture as
            // the src and dst offsets.
            return helper.drawTwoBitmaps(viewBitmap, stampedBitmap, BG_IS_WHITE, src, dst);
        }
        return null;
    }

    /**
     * 在指定位置绘制印章上的文字用来生成SVG
     *
     * @param userMark
     * @param stampArea 印章的实际占用的区域
     * @return 返回绘制结果
     */
    public Bitmap createStampTextBitmap(String userMark, RectF stampArea) {
        Bitmap drawBitmap = helper.captureView(this);
        if (drawBitmap != null) {
            if (TextUtils.isEmpty(stampText)) {
                stampText = userMark + "\r"
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            // The label is rendered at the area's truncated width and placed at the area's
            // top-left over the capture.
            Bitmap bitmap = helper.renderLabelBitmap((int) stampArea.width(), stampText);
            float[] src = new float[]{0, 0};
            float[] dst = new float[]{stampArea.left, stampArea.top};
            return helper.drawTwoBitmaps(drawBitmap, bitmap, BG_IS_WHITE, src, dst);
        }
        return null;
    }

    /**
     * 获取签批内容的二进制流
     *
     * @return 返回签批二进制流
     */
    public Bitmap exportSignBitmap() {
        Bitmap drawBitmap = null;
        if (gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
            // Uses factor 2, the same value stampSign passes, so this bitmap and stampSign's rect
            // describe the same stroke region.
            drawBitmap = gridView.exportToBitmapArea(gridView.getAdjustiveCoordinatesRect(2f));
        }
        return drawBitmap;
    }

    /**
     * 获取文本内容的二进制流
     *
     * @return 返回文本二进制流
     */
    public Bitmap exportWordBitmap() {
        Bitmap drawBitmap = null;
        if (wordEdit.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(wordEdit.getText().toString())) {
            // Width is loadBitmapSize when positive. Otherwise it is the baseline of the last line
            // item, which getWordTotalLineText sets to the widest line so far. For example, line
            // widths 180, 240, 200 give a width of 240.
            int bitmapWidth = loadBitmapSize > 0 ? (int) loadBitmapSize : (int) getWordLine(getWordTotalCount() - 1).getBaseline();
            // If the laid-out text is wider than the target, the helper re-renders the text at
            // that width; otherwise the existing layout is drawn into a bitmap of that width.
            if (wordEdit.getLayout().getWidth() > bitmapWidth) {
                drawBitmap = helper.renderTextBitmap(wordEdit.getText().toString(), wordEdit.getTextSize(),
                        wordEdit.getCurrentTextColor(), bitmapWidth);
            } else {
                drawBitmap = helper.drawLayoutToBitmap(wordEdit.getLayout(), bitmapWidth);
            }
        }
        return drawBitmap;
    }

    /**
     * 读取文本签批的Bitmap，用来生成SVG
     *
     * @return
     */
    public Bitmap readWordFromEdit() {
        Bitmap wordBitmap = null;
        if (wordEdit.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(wordEdit.getText().toString())) {
            // The cursor is hidden so it does not appear in the capture, and it stays hidden until
            // showTextMode turns it back on.
            wordEdit.setCursorVisible(false);
            wordBitmap = helper.captureView(wordEdit);
            if (wordBitmap != null) {
                // The capture round-trips through temp.png in the cache dir, and the bitmap
                // decoded from that file is returned. Every call overwrites the same file.
                String filePath = context.getCacheDir() + File.separator + "temp.png";
                helper.saveBitmapToFile(filePath, wordBitmap, CompressFormat.PNG, true);
                wordBitmap = helper.readFileToBitmap(new File(filePath));
            }
        }
        return wordBitmap;
    }

    /**
     * 设置当前的签批框体用来显示一张图片，这个图片通常是网络加载的滤底图片
     *
     * @param bmp
     * @param disableImage
     */
    public void showBackgroundImage(Bitmap bmp, boolean disableImage) {

        // Shows only the background layer and hides the text box, canvas, guide and any visible
        // grid image. disableImage can only disable the view; passing false never re-enables it.
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setImageBitmap(bmp);
        backgroundView.setScaleType(imageScaleType);

        if (disableImage) {
            backgroundView.setEnabled(false);
        }

        wordEdit.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        if (gridImage != null && gridImage.getVisibility() == View.VISIBLE) {
            gridImage.setVisibility(View.GONE);
        }

    }

    /**
     * 撤销上一笔
     */
    public void undo() {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.undo();
        }
    }

    /**
     * Hides the canvas, guide, background and grid image, then shows the text box with its cursor.
     * The indent is appended again on every call when needRetract is set.
     */
    public void showTextMode() {

        gridView.setVisibility(View.GONE);
        guideView.setVisibility(View.GONE);
        wordEdit.setVisibility(View.VISIBLE);
        wordEdit.setCursorVisible(true);

        backgroundView.setVisibility(View.GONE);
        if (gridImage != null && gridImage.getVisibility() == View.VISIBLE) {
            gridImage.setVisibility(View.GONE);
        }
        if (needRetract) {
            appendIndent();
        }
    }

    /**
     * 显示绘图板<br/>
     * 隐藏编辑框
     */
    public void showSignMode() {
        // Unlike showTextMode, this leaves gridImage untouched, so a grid set by setGridStyle
        // stays visible beneath the canvas.
        if (needRevisionGuide) {
            guideView.setVisibility(VISIBLE);
        } else {
            guideView.setVisibility(GONE);
        }
        gridView.setVisibility(View.VISIBLE);
        wordEdit.setVisibility(View.GONE);

        backgroundView.setVisibility(View.GONE);

    }

    /**
     * 恢复笔的颜色
     */
    public void applyPenColor() {
        // Restores the color saved by hidePenColor, but only while the canvas is visible.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setPenColor(savedPenColor);
        }
    }

    /**
     * 取消自动保存图片
     */
    public void cancelAutoSave() {
        gridView.cancelAutoSaveContent();
    }

    /**
     * 清除签批笔迹
     */
    public void clearSign() {
        // Only clears strokes while the canvas is visible.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.clear();
        }

    }

    /**
     * 清除文本签批的内容
     */
    public void clearText() {
        // In padding mode, clearing refills the box with filler instead of emptying it. A hidden
        // box is left untouched.
        if (wordEdit.getVisibility() == View.VISIBLE) {
            if (USE_PADDING_TEXT) {
                fillPaddingText();
            } else {
                wordEdit.setText("");
            }
        }

    }

    /**
     * 设置签批笔的颜色，笔宽，类型
     */
    public void setPen(int color, float size, int type) {
        gridView.setPenColor(color);
        gridView.setPenSize(size);
        gridView.setPenType(type);
    }

    /**
     * 获取这个view当前的字段名，每个字段对应一个签批控件对象
     *
     * @return
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 获取重叠间隔
     */
    public int getOverlapSpace() {
        // These getters only forward to helper, so they return whatever setTimeTextInfo and
        // setStampTextBottomSpace last stored there.
        return helper.getMargin();
    }

    /**
     * 获取加盖图片的内部填充间隔
     */
    public int getStampBitmapPadding() {
        return helper.getIconGap();
    }

    public String getStampText() {
        return stampText;
    }

    /**
     * 获取时间的底部间隔
     */
    public int getTimeTextBottomSpace() {
        return helper.getBottomOffset();
    }

    /**
     * 获取时间的高度
     */
    public int getTimeTextHeight() {
        return helper.getSpacing();
    }

    /**
     * 获取时间显示的水平空间
     */
    public int getTimeTextSpace() {
        return helper.getTopOffset();
    }

    /**
     * 获取时间显示的宽度
     */
    public int getTimeTextWidth() {
        return helper.getMinWidth();
    }

    /**
     * 获取时间文本的对齐方式
     */
    public Align getTime_textAlign() {
        return helper.getTextAlign();
    }

    /**
     * 获取时间文本的颜色
     */
    public int getTime_textColor() {
        return helper.getTextColor();
    }

    /**
     * 获取时间文本的大小
     */
    public float getTime_textSize() {
        return helper.getTextSize();
    }

    /**
     * 获取文本签批的内容
     *
     * @return
     */
    public String getWord() {
        // Returns an empty string while the box is hidden, even if text remains in it; stampText
        // depends on this to skip hidden text.
        if (wordEdit.getVisibility() == View.VISIBLE) {
            return wordEdit.getText().toString();
        }
        return "";
    }

    /**
     * 获取内容所占的行数
     *
     * @return
     */
    public int getWordTotalCount() {
        // Returns 0 while the box is hidden. exportWordBitmap subtracts one from this to find the
        // last line.
        if (wordEdit.getVisibility() == View.VISIBLE) {
            return wordEdit.getLineCount();
        }
        return 0;
    }

    /**
     * 获取文本的每一行的内容和底部左边，宽度，高度，内容总宽度，自定义view的总高度
     */
    public List<RevisionItem> getWordTotalLineText() {
        // Builds one RevisionItem per laid-out line and caches the list in wordLines for
        // getWordLine. Returns an empty list while the box is hidden.
        List<RevisionItem> list = new ArrayList<RevisionItem>();
        if (wordEdit.getVisibility() == View.VISIBLE) {

            Layout mLayout = wordEdit.getLayout();
            String string = this.getWord();

            int count = this.getWordTotalCount();
            int contentWidth = 0;
            for (int i = 0; i < count; i++) {
                int start;
                int end;
                // Start and end are character offsets into the whole text, so the substring is
                // that line including any trailing newline.
                start = mLayout.getLineStart(i);
                end = mLayout.getLineEnd(i);
                String line = string.substring(start, end);
                float lineWidth = mLayout.getLineWidth(i);
                float lineHeight = mLayout.getLineBottom(i) - mLayout.getLineTop(i);
                // Values stored per line: type is the line index, x the line width, width the line
                // height, and height the baseline. fontName holds the whole text with line breaks
                // as &#13;&#10;, fontSize the layout height, lineSpacing the text size, and tag
                // the configured font name.
                RevisionItem revisionItem = new RevisionItem();
                revisionItem.setType(i);
                revisionItem.setText(line);
                revisionItem.setX(lineWidth);
                revisionItem.setWidth(lineHeight);
                revisionItem.setHeight(mLayout.getLineBaseline(i));
                revisionItem.setFontName(string.replace("\n", "&#13;&#10;"));
                // contentWidth carries the running maximum line width. Widths 180, 240, 200 store
                // baselines 180, 240, 240, so the last item holds the widest line.
                if (contentWidth > lineWidth) {
                    lineWidth = contentWidth;
                }
                // The int cast truncates, so a width of 240.6 is stored as 240.
                contentWidth = (int) lineWidth;
                revisionItem.setBaseline(contentWidth);
                revisionItem.setFontSize(mLayout.getHeight());
                revisionItem.setColor(wordEdit.getCurrentTextColor());
                revisionItem.setLineSpacing(wordEdit.getTextSize());
                revisionItem.setTag(ImageHelper.getFontConfig().getFontName());
                list.add(revisionItem);
            }

        }
        // The cache is replaced even by an empty list, in which case getWordLine finds nothing to
        // return.
        wordLines = list;
        return list;
    }

    /**
     * 设置文本的大小，颜色和字体
     *
     * @param textColor
     * @param textSize
     * @param typeface
     */
    public void setTextStyle(int textColor, float textSize, Typeface typeface) {
        // Size is applied in raw pixels, so no density scaling happens here.
        wordEdit.setTextColor(textColor);
        wordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        wordEdit.setTypeface(typeface);
    }

    /**
     * 加印
     *
     * @param drawableBitmap
     * @param oIbjectName
     * @param objCode
     * @param autoDrag
     * @param isAntiColor
     * @param handler
     */
    public void applyBitmapStamp(Bitmap drawableBitmap, String oIbjectName,
                                 String objCode, boolean autoDrag, boolean isAntiColor,
                                 RevisionCallback handler) {
        if (drawableBitmap != null) {
            // The bitmap is saved to a fixed file before buildStampInfo and read back afterwards,
            // and the reloaded copy goes to the SVG task. Each call overwrites the same file.
            String filePath = context.getFilesDir() + File.separator + "bitmapsvgtemp";
            helper.saveBitmapToFile(filePath, drawableBitmap, CompressFormat.PNG, true);
            RectF stampArea = new RectF(0, 0, drawableBitmap.getWidth(), drawableBitmap.getHeight());

            // buildStampInfo consumes the current stampText, and its result replaces stampText,
            // stampOwner and stampDevice; the SVG task and its listener read these fields later.
            SvgResult svgResult = helper.buildStampInfo(stampText, drawableBitmap, autoDrag,
                    oIbjectName, stampArea);
            stampText = svgResult.getRevisionId();
            stampOwner = svgResult.getUser();
            stampDevice = svgResult.getTimeText();
            if (handler != null) {
                // The preview reaches the handler before the SVG task starts.
                handler.onBitmapReady(svgResult.getPreviewBitmap());
            }
            drawableBitmap = helper.readFileToBitmap(new File(filePath));

            createSvgAsync(context, drawableBitmap, oIbjectName, objCode, stampArea,
                    svgResult.getRect(), autoDrag, svgResult.isStamp(), svgResult.getThumbnail(),
                    isAntiColor, handler);
        }
    }

    /**
     * 加盖签批图片
     *
     * @param oIbjectName
     * @param objCode
     * @param autoDrag
     * @param isRadical
     * @param handler
     */
    public void stampSign(String oIbjectName, String objCode, boolean autoDrag, boolean isRadical, RevisionCallback handler) {
        if (gridView.getVisibility() == View.VISIBLE && !gridView.isEmpty()) {
            // A fresh RectF is built from the adjusted stroke bounds, using the same factor 2 as
            // exportSignBitmap.
            RectF adjustiveRect = gridView.getAdjustiveCoordinatesRect(2);
            RectF rect = new RectF(adjustiveRect.left, adjustiveRect.top, adjustiveRect.right, adjustiveRect.bottom);
            Bitmap temp = exportSignBitmap();
            // Scaling happens only when a size is set and the bitmap is wider than it; a size of
            // 300 and a width of 600 give a scale of 0.5.
            if (loadBitmapSize != -1 && temp.getWidth() > loadBitmapSize) {
                float scale = loadBitmapSize / temp.getWidth();
                temp = ImageHelper.scaleBitmap(temp, scale);
            }
            String filePath = context.getFilesDir() + File.separator + "bitmapsvgsigntemp";
            helper.saveBitmapToFile(filePath, temp, CompressFormat.PNG, true);

            // Same state update as applyBitmapStamp: stampText becomes the revision id and owner
            // and device are refreshed.
            SvgResult svgResult = helper.buildStampInfo(stampText, temp, autoDrag, oIbjectName, rect);
            stampText = svgResult.getRevisionId();
            stampOwner = svgResult.getUser();
            stampDevice = svgResult.getTimeText();
            if (handler != null) {
                handler.onBitmapReady(svgResult.getPreviewBitmap());
            }
            temp = helper.readFileToBitmap(new File(filePath));
            // isRadical fills the isAntiColor slot of createSvgFromPoints, which hands it on to
            // the task.
            createSvgFromPoints(context, temp, oIbjectName, objCode, rect, svgResult.getRect(),
                    autoDrag, svgResult.isStamp(), svgResult.getThumbnail(), isRadical, handler);
        }
    }

    /**
     * 加盖文字签批
     *
     * @param oIbjectName
     * @param objCode
     * @param autoDrag
     * @param isAntiColor
     * @param handler
     */
    public void stampText(String oIbjectName, String objCode,
                          boolean autoDrag, boolean isAntiColor, RevisionCallback handler) {
        // isBlank passes with strokes alone, but exportWordBitmap needs visible, non-empty text.
        // The text is therefore checked as well.
        if (!isBlank() && !TextUtils.isEmpty(getWord())) {
            String temp = getWord();
            Bitmap tempBitmap = exportWordBitmap();
            // The guard above rules out a hidden or empty box, so exportWordBitmap takes one of
            // its rendering branches.
            RectF stampArea = new RectF(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
            SvgResult svgResult = helper.buildStampInfo(stampText, tempBitmap, autoDrag,
                    oIbjectName, stampArea);
            stampText = svgResult.getRevisionId();
            stampOwner = svgResult.getUser();
            stampDevice = svgResult.getTimeText();
            if (handler != null) {
                handler.onBitmapReady(svgResult.getPreviewBitmap());
            }
            // getWordTotalLineText rebuilds the line list here and also refreshes wordLines; the
            // updated stampText field is passed on.
            createSvgFromLines(context, oIbjectName, objCode, stampArea, getWordTotalLineText(), temp,
                    wordEdit.getCurrentTextColor(), wordEdit.getTextSize(), autoDrag, stampText,
                    svgResult.getRect(), svgResult.isStamp(), svgResult.getThumbnail(), isAntiColor, handler);
        }
    }

    /**
     * 在签批板为空时重绘之前保存的笔迹数组
     *
     * @param pointList
     */
    @SuppressLint("NewApi")
    public void drawPoints(LinkedList<Point> pointList) {
        // Replays points only onto an empty canvas, so it does nothing once strokes exist;
        // invalidate runs once after the loop.
        if (gridView.isEmpty()) {
            for (Point point : pointList) {
                gridView.redrawPoint(point, 1, true, gridView.getY());
            }
            gridView.invalidate();
        }
    }

    /**
     * 关闭笔迹的颜色
     */
    public void hidePenColor() {
        // Saves the current color before making the pen transparent. A second call in a row saves
        // the transparent color itself, so pair each call with applyPenColor.
        if (gridView.getVisibility() == View.VISIBLE) {
            savedPenColor = gridView.getPenColor();
            gridView.setPenColor(Color.TRANSPARENT);
        }
    }

    /**
     * 获取当前保存的笔迹数组
     */
    public LinkedList<Point> getWritePoints() {
        // Returns null rather than an empty list when the canvas is empty.
        LinkedList<Point> pointList = null;
        if (!gridView.isEmpty()) {
            pointList = gridView.getWritePoints();
        }
        return pointList;
    }

    /**
     * 获取笔迹的坐标区域
     */
    public RectF getCoordinatesRect() {
        // Returns null when no strokes exist.
        if (!gridView.isEmpty()) {
            return gridView.getCoordinatesRect();
        }
        return null;
    }

    /**
     * 根据图片创建SVG
     *
     * @param context
     * @param image
     * @param oIbjectName
     * @param objCode
     * @param bounds
     * @param imageRect
     * @param autoDrag
     * @param needGenerateSvg
     * @param previewBitmap
     * @param isAntiColor
     * @param handler
     */
    public final void createSvgAsync(final Context context, final Bitmap image, final String oIbjectName,
                                     final String objCode, final RectF bounds, final RectF imageRect, final boolean autoDrag,
                                     boolean needGenerateSvg, Bitmap previewBitmap, final boolean isAntiColor, final RevisionCallback handler) {
        // Output goes to iAppRevision_V4 under the internal files dir, or under the external
        // storage root when useExternalStorage is set. The directory is created if missing.
        final String folderPath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
        String mPath = folderPath;
        if (useExternalStorage) {
            mPath = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4";
        }
        File mFile = new File(mPath);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        // The name joins the object name, code and current milliseconds, so name A, code 7 at 1000
        // ms gives A71000.svg.
        final String mMarkId = oIbjectName + objCode + System.currentTimeMillis();
        String bmpPath = mPath + File.separator + mMarkId;
        final String svgPath = bmpPath + ".svg";

        // Stamp text is measured at the helper's text size and color, with the image rect's width
        // or 0 when no rect was returned.
        RevisionItem stampInfo = helper.measureTextMetrics(stampText, helper.getTextSize(), helper.getTextColor(), imageRect == null ? 0 : (int) imageRect.width());

        // The watermark takes owner and device as they stand now, just after the stamp method
        // updated them.
        WatermarkInfo info = new WatermarkInfo(oIbjectName, clientId, displayMetrics.density, stampOwner, stampDevice);
        new CreateSVGTask(image, context, objCode, svgPath, bounds, autoDrag, imageRect,
                stampInfo, needGenerateSvg, previewBitmap, isAntiColor, info).setListener(
                new SvgTaskListener() {

                    @Override
                    public void onZipReady(String svgPath, RectF rectf) {
                        // A result is reported only when a handler exists. An empty path gives
                        // null; otherwise the NavLevel carries the image as Base64 PNG in both
                        // image slots and an empty word.
                        if (handler != null) {
                            NavLevel returnValue = null;
                            if (!TextUtils.isEmpty(svgPath)) {
                                byte[] bitmapdata = StampBitmapUtil.getInstance().bitmapToPngBytes(image);
                                String base64Object = Base64.encodeToString(bitmapdata, Base64.NO_WRAP);
                                returnValue = new NavLevel(objCode, svgPath, base64Object, base64Object, "", stampOwner, stampDevice, rectf);
                            }
                            handler.onResult(returnValue);
                        }
                    }

                    @Override
                    public void onSvgGenerated(String svgCache) {

                    }

                    @Override
                    public void onFileSaved(File file) {
                        // The saved file is registered with the renderer under objCode.
                        RevisionRenderer.getInstance().addFilePath(objCode, file.getAbsolutePath());
                    }
                }).execute();
    }

    /**
     * 加载当前字段的合成图片，只读时返回null
     */
    public Bitmap loadMergedBitmap(String filedName) {
        Bitmap curBitmap = null;
        // Merging is skipped in read-only mode or for another field, but the four temp File
        // references are still cleared below.
        if (!onlyRead && this.fieldName.equals(filedName)) {
            float[] src = new float[]{0, 0};
            float[] dst = new float[]{0, 0};
            // First layer: if both sign and word exist they are merged, otherwise whichever one
            // exists is used alone.
            if (signBitmapFile != null && signBitmapFile.exists()
                    && wordBitmapFile != null && wordBitmapFile.exists()) {
                Bitmap signBitmap = helper.readFileToBitmap(signBitmapFile);
                Bitmap wordBitmap = helper.readFileToBitmap(wordBitmapFile);
                curBitmap = helper.drawTwoBitmaps(signBitmap, wordBitmap, BG_IS_WHITE, src, dst);
            } else if (wordBitmapFile != null && wordBitmapFile.exists()) {
                curBitmap = helper.readFileToBitmap(wordBitmapFile);
            } else if (signBitmapFile != null && signBitmapFile.exists()) {
                curBitmap = helper.readFileToBitmap(signBitmapFile);
            }
            // fieldBitmapFile has no null check, so setFieldName must have run. Each later stage
            // (field, signature, history) merges with the current bitmap when both exist, takes
            // the file alone when nothing is built yet, and otherwise keeps the current bitmap.
            if (fieldBitmapFile.exists() && curBitmap != null) {
                Bitmap fieldBtimap = helper.readFileToBitmap(fieldBitmapFile);
                curBitmap = helper.drawTwoBitmaps(fieldBtimap, curBitmap, BG_IS_WHITE, src, dst);
            } else if (fieldBitmapFile.exists()) {
                curBitmap = helper.readFileToBitmap(fieldBitmapFile);
            }
            if (curBitmap != null && signatureBitmapFile != null && signatureBitmapFile.exists()) {
                Bitmap signatureBitmap = helper.readFileToBitmap(signatureBitmapFile);
                curBitmap = helper.drawTwoBitmaps(signatureBitmap, curBitmap, BG_IS_WHITE, src, dst);
            } else if (signatureBitmapFile != null && signatureBitmapFile.exists()) {
                curBitmap = helper.readFileToBitmap(signatureBitmapFile);
            }
            if (curBitmap != null && historyBitmapFile != null && historyBitmapFile.exists()) {
                Bitmap historyBitmap = helper.readFileToBitmap(historyBitmapFile);
                curBitmap = helper.drawTwoBitmaps(historyBitmap, curBitmap, BG_IS_WHITE, src, dst);
            } else if (historyBitmapFile != null && historyBitmapFile.exists()) {
                curBitmap = helper.readFileToBitmap(historyBitmapFile);
            }
            if (curBitmap != null) {
                // The result is saved as the field's final PNG, which is the file fieldBitmapFile
                // points to, so the next call merges it in as the field layer.
                helper.saveBitmapToFile(fieldBitmapPath, curBitmap, CompressFormat.PNG, true);
            }
        }
        // Clearing these makes each temp layer merge at most once; fieldBitmapFile is kept so the
        // accumulated result carries over.
        signBitmapFile = null;
        wordBitmapFile = null;
        signatureBitmapFile = null;
        historyBitmapFile = null;
        return curBitmap;
    }

    /**
     * 根据笔迹点创建SVG
     *
     * @param context
     * @param image
     * @param oIbjectName
     * @param objCode
     * @param bounds
     * @param imageRect
     * @param autoDrag
     * @param needGenerateSvg
     * @param previewBitmap
     * @param isAntiColor
     * @param handler
     */
    public final void createSvgFromPoints(final Context context, final Bitmap image,
                                          final String oIbjectName, final String objCode, RectF bounds,
                                          RectF imageRect, final boolean autoDrag, boolean needGenerateSvg,
                                          Bitmap previewBitmap, final boolean isAntiColor, final RevisionCallback handler) {
        // The task gets its own RectF built from the caller's bounds.
        RectF boundsCopy = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
        final String folderPath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
        String mPath = folderPath;
        if (useExternalStorage) {
            mPath = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4";
        }
        File mFile = new File(mPath);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        final String mMarkId = oIbjectName + objCode + System.currentTimeMillis();
        String bmpPath = mPath + File.separator + mMarkId;
        final String svgPath = bmpPath + ".svg";

        // Points come straight from the canvas. With none, no task starts, the directory has
        // already been created, and the handler is never called.
        LinkedList<Point> pointList = gridView.getWritePoints();

        if (pointList != null && pointList.size() > 0) {
            Point[] pointArry = new Point[pointList.size()];
            pointList.toArray(pointArry);

            RevisionItem stampInfo = helper.measureTextMetrics(stampText, helper.getTextSize(), helper.getTextColor(), imageRect==null?0:(int)imageRect.width());

            WatermarkInfo info = new WatermarkInfo(oIbjectName, clientId, displayMetrics.density, stampOwner, stampDevice);


            CreateSVGTask createSvgTask = new CreateSVGTask(pointArry, context, objCode, svgPath,
                    boundsCopy, autoDrag, imageRect, stampInfo, needGenerateSvg, previewBitmap,
                    isAntiColor, info);
            createSvgTask.setListener(new SvgTaskListener() {

                @Override
                public void onSvgGenerated(String svgCache) {

                }

                @Override
                public void onZipReady(String svgPath, RectF rectf) {
                    // An empty path gives null; otherwise the image is sent as Base64 PNG in both
                    // image slots with an empty word.
                    NavLevel returnValue = null;
                    if (!TextUtils.isEmpty(svgPath)) {
                        byte[] bitmapdata = StampBitmapUtil.getInstance().bitmapToPngBytes(image);
                        String base64Object = Base64.encodeToString(bitmapdata, Base64.NO_WRAP);
                        returnValue = new NavLevel(objCode, svgPath, base64Object, base64Object, "", stampOwner, stampDevice, rectf);
                    }
                    if (handler != null) {
                        handler.onResult(returnValue);
                    }
                }

                @Override
                public void onFileSaved(File file) {
                    RevisionRenderer.getInstance().addFilePath(objCode, file.getAbsolutePath());
                }
            }).execute();
        }
    }

    /**
     * 加印
     *
     * @param image
     * @param drawableBitmap
     * @param rectf
     */
    public Bitmap mergeStamp(Bitmap image, Bitmap drawableBitmap, RectF rectf) {
        // Draws using the current stampText and the shared BG_IS_WHITE flag.
        return helper.drawSvgStamp(image, drawableBitmap, rectf, stampText, BG_IS_WHITE);
    }

    /**
     * 设置签批的背景图片,这个图片会显示到签批框的背后<br />
     * 而且加印的时候必须指定背景图
     *
     * @param bmp
     * @param disableImage
     */
    public void setBackgroudImage(Bitmap bmp, boolean disableImage) {
        // Unlike showBackgroundImage, this leaves the text box, canvas and guide as they are and
        // hides only a visible grid image.
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setImageBitmap(bmp);
        backgroundView.setScaleType(imageScaleType);
        if (disableImage) {
            backgroundView.setEnabled(false);
        }
        if (gridImage != null && gridImage.getVisibility() == View.VISIBLE) {
            gridImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置加印时是否是白底
     */
    public void setBgIsWhite(boolean bgIsWhite) {
        // Writes the static flag, so the change applies to every instance.
        BG_IS_WHITE = bgIsWhite;
    }

    /**
     * 设置常用文本
     *
     * @param commonText
     */
    public void setCommonText(String commonText) {
        // In padding mode the text overwrites filler: as many characters as it contains are
        // deleted at the cursor before it is inserted, keeping the total length. With the cursor
        // at 10 and a 4-character text, characters 10 to 13 are replaced.
        if (USE_PADDING_TEXT) {
            int insertPoint = wordEdit.getSelectionStart();
            Editable mEditable = wordEdit.getText();
            mEditable.delete(insertPoint, insertPoint + commonText.length());
            mEditable.insert(insertPoint, commonText);
        } else {
            wordEdit.append(commonText);
        }
    }

    /**
     * 使用注册地址设置授权信息
     *
     * @param activity
     * @param signerName
     */
    public void setCopyRight(final Activity activity, final String signerName) {
        new StringBuilder("iAppRevisionView2, registUrl:").append(registerUrl);
        // Delegates using the URL stored by setRegisterUrl.
        setCopyRight(activity, signerName, registerUrl);

    }

    /**
     * 设置授权信息
     *
     * @param activity
     * @param signerName
     * @param offLineAuthUrl
     */
    public void setCopyRight(final Activity activity, final String signerName, final String offLineAuthUrl) {
        if (activity != null) {
            new StringBuilder("iAppRevisionView1, offLineAuthUrl:").append(offLineAuthUrl);
            // Nothing happens when activity is null; the activity fills both of the first two
            // arguments.
            gridView.setAuthorization(activity, activity, signerName, "4", "", "", offLineAuthUrl);
        }

    }

    /**
     * 设置签批为擦除模式
     *
     * @param isEarseMode
     */
    public void setEarseMode(boolean isEarseMode) {
        gridView.setErasureMode(isEarseMode);
    }

    /**
     * 设置字段名及对应临时图片的存放位置
     *
     * @param fieldName
     */
    public void setFieldName(String fieldName) {
        // Derives all five per-field paths from the name under the files dir, then deletes any
        // leftover final field image so merging starts fresh; the history file is not deleted.
        this.fieldName = fieldName;
        signBitmapPath = context.getFilesDir() + File.separator + fieldName + "tempSignBitmap.png";
        wordBitmapPath = context.getFilesDir() + File.separator + fieldName + "tempWordBitmap.png";
        signatureBitmapPath = context.getFilesDir() + File.separator + fieldName + "tempSignatureBitmap.png";
        fieldBitmapPath = context.getFilesDir() + File.separator + fieldName + "finalFieldBitmap.png";
        historyBitmapPath = context.getFilesDir() + File.separator + fieldName + "finalHistoryBitmap.png";
        fieldBitmapFile = new File(fieldBitmapPath);
        if (fieldBitmapFile.exists()) {
            fieldBitmapFile.delete();
        }
    }

    /**
     * 显示出指定的图片
     *
     * @param isShow
     */
    public void setGridStyle(boolean isShow) {
        if (isShow) {
            gridImage.setVisibility(View.VISIBLE);
            // Loads the named asset and stretches it to fill the view. Passing false does nothing,
            // so this never hides the grid.
            Bitmap matts = helper.loadAssetBitmap(context, "almetix_matts");
            gridImage.setImageBitmap(matts);
            gridImage.setScaleType(ScaleType.FIT_XY);
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示签批板背景，useDefaultImage为true时加载默认图片
     *
     * @param isShow
     * @param useDefaultImage
     */
    public void setGridStyle(boolean isShow, boolean useDefaultImage) {
        // With useDefaultImage false, only visibility changes, and gridImage shows whatever image
        // it already holds.
        if (useDefaultImage) {
            setGridStyle(isShow);
        } else if (isShow) {
            gridImage.setVisibility(View.VISIBLE);
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 使用指定图片作为签批板背景
     *
     * @param isShow
     * @param bitmap
     */
    public void setGridStyle(boolean isShow, Bitmap bitmap) {
        // Shows the given bitmap in gridImage with its current scale type; false does nothing.
        if (isShow) {
            gridImage.setVisibility(View.VISIBLE);
            gridImage.setImageBitmap(bitmap);
            backgroundView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置自动保存时间
     *
     * @param autoSaveTime
     */
    public void setGridStyleAutoSaveTime(long autoSaveTime) {
        // Like the save-area setters below, this reaches the canvas only while it is visible.
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setAutoSaveTime(autoSaveTime);
        }
    }

    /**
     * 是否在签批板范围之内保存图片
     */
    public void setGridStyleSaveAllArea(boolean isPintInGrid) {
        if (gridView.getVisibility() == View.VISIBLE) {
            // Passes a null rectangle, unlike the two-argument overload.
            gridView.isSaveAllAreaInGrid(isPintInGrid, null);
        }
    }

    /**
     * 设置区域保存图片
     *
     * @param isPintInGrid 是不是在签批板
     * @param rectangle    保存区域
     */
    public void setGridStyleSaveAllArea(boolean isPintInGrid, RectF rectangle) {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.isSaveAllAreaInGrid(isPintInGrid, rectangle);
        }
    }

    /**
     * 是否保存上下两条细边线
     */
    public void setGridStyleSaveTopAndBottom(boolean isSaveTopAndBottom) {
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.isSaveTopAndBottom(isSaveTopAndBottom);
        }
    }

    /**
     * 缩放类型
     *
     * @param imageScaleType
     */
    public void setImageScaleType(ScaleType imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    /**
     * 设置加载的图片的宽度
     */
    public void setLoadBitmapSize(float width) {
        // Use -1 to clear it. exportWordBitmap applies it only when positive, while stampSign only
        // tests it against -1.
        loadBitmapSize = width;
    }

    /**
     * 是否需要缩进
     *
     * @param needRetract
     */
    public void setNeedRetract(boolean needRetract) {
        this.needRetract = needRetract;
    }

    /** 是否需要显示修订指引线
     * @param needRevision
     */
    public void setNeedRevisionGuild(boolean needRevision) {
        needRevisionGuide = needRevision;
    }

    /**
     * 对控件设置是否只用于显示
     *
     * @param onlyRead
     */
    public void setOnlyRead(boolean onlyRead) {
        // Read-only mode also makes loadMergedBitmap skip merging and return null.
        this.onlyRead = onlyRead;
        if (onlyRead) {
            gridView.lockView();
            wordEdit.setEnabled(false);
        } else {
            gridView.unLockView();
            wordEdit.setEnabled(true);
        }
    }

    /**
     * 设置注册地址
     *
     * @param registerUrl
     */
    public void setRegisterUrl(String registerUrl) {
        // A value containing WebAppServer is kept as given; anything else is treated as a host and
        // wrapped with a scheme and server path. registerUrl must not be null.
        if (registerUrl.contains("WebAppServer")) {
            this.registerUrl = registerUrl;
        } else {
            this.registerUrl = "http://" + registerUrl + "/WebAppServer/server.do";
        }
    }

    /**
     * 提供父类指引控制修订线显示
     */
    public void setRevisionHandler(Handler handler) {
        // The adjustive value is 5 dp in pixels, so at density 2 it is 10.
        gridView.setAdjustiveValue(5 * displayMetrics.density);
        gridView.setCanAutoSaveContent(true, handler);
    }

    public void setSVGStampBitmap(Bitmap stampBitmap) {

        // Stored on helper rather than on the view.
        helper.setStampBitmap(stampBitmap);


    }

    /**
     * 设置这个控件的大小
     *
     * @param size
     */
    public void setShowSize(int size) {
        // The view must already have layout params, for example from its parent; width and height
        // both become size.
        ViewGroup.LayoutParams linearParams = this.getLayoutParams();
        linearParams.width = size;
        linearParams.height = size;
        this.setLayoutParams(linearParams);
    }

    /**
     * 设置这个控件的宽高
     *
     * @param width
     * @param height
     */
    public void setShowSize(int width, int height) {
        ViewGroup.LayoutParams linearParams = this.getLayoutParams();
        linearParams.width = width;
        linearParams.height = height;
        this.setLayoutParams(linearParams);
    }

    /**
     * 设置签批模式是否可书写
     *
     * @param isEnabled
     */
    public void setSignEnabled(boolean isEnabled) {
        gridView.setCanDraw(isEnabled);
    }

    /**
     * 是否支持Eben T7模式
     */
    public void setSignSupportEbenMode(boolean supportEbenT7Mode) {
        gridView.setSupportEbenT7Mode(supportEbenT7Mode);
    }

    /**
     * 设置需要加盖时间的文本内容
     *
     * @param stampText
     */
    public void setStampText(String stampText) {
        // The next stamp passes this to buildStampInfo and then replaces it with the returned
        // revision id.
        this.stampText = stampText;
    }

    /**
     * 设置时间文本的底部空间
     */
    public void setStampTextBottomSpace(int space) {
        helper.setBottomOffset(space);
    }

    /**
     * 设置默认加盖图标显示内容和大小
     */
    public void setTimeTextInfo(int iWidth, int space, int textColor, int textSize, int top_space,
                                Align align_cen, FontStyle fontStyle) {
        // All style values are forwarded to helper, where the time-text getters read them back.
        helper.setStampStyle(iWidth, space, textColor, textSize, top_space, align_cen, fontStyle);
    }

    /**
     * 往图片上叠加文字标签
     */
    public Bitmap applyTextWatermark(Bitmap bitmap, String fontName) {
        // Draws the current stampText onto the bitmap using the given font name and the shared
        // BG_IS_WHITE flag.
        return helper.drawTextStamp(bitmap, fontName, stampText, BG_IS_WHITE);
    }

    /**
     * 根据时间文本动态获取日期的宽度，文本色等
     */
    public RevisionItem buildStampInfo(float timeWordWidth, int textColor) {
        // With no stampText, a placeholder made of a fixed user name, a label and today's date is
        // measured instead; stampText itself is not changed. The screen width in pixels is the
        // last argument.
        String text = TextUtils.isEmpty(stampText)
                ? "admin" + "临时" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
                : stampText;

        return helper.measureTextMetrics(text, timeWordWidth, textColor, displayMetrics.widthPixels);
    }

    /**
     * 用于文本签批类型生成svg
     */
    public final void createSvgFromLines(final Context context,
                                         final String oIbjectName, final String objCode, RectF bounds,
                                         List<RevisionItem> lineTextsList, final String text, int textColor,
                                         float textSize, final boolean autoDrag, String stampText, RectF imageRect,
                                         boolean needGenerateSvg, Bitmap previewBitmap, boolean isAntiColor, final RevisionCallback handler) {
        // Same directory and file-name scheme as createSvgAsync.
        final String folderPath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
        String mPath = folderPath;
        if (useExternalStorage) {
            mPath = Environment.getExternalStorageDirectory() + File.separator + "iAppRevision_V4";
        }
        File mFile = new File(mPath);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        final String mMarkId = oIbjectName + objCode + System.currentTimeMillis();
        String bmpPath = mPath + File.separator + mMarkId;
        final String svgPath = bmpPath + ".svg";

        RevisionItem stampInfo = helper.measureTextMetrics(this.stampText, helper.getTextSize(), helper.getTextColor(), imageRect == null ? 0 : (int) imageRect.width());

        WatermarkInfo info = new WatermarkInfo(oIbjectName, clientId, displayMetrics.density, stampOwner, stampDevice);

        CreateSVGTask createSvgTask = new CreateSVGTask(lineTextsList, context, objCode, svgPath,
                bounds, autoDrag, imageRect, stampInfo, needGenerateSvg, previewBitmap,
                isAntiColor, info);
        // SignSaveCallback delivers the result with the text in the word slot, registers the saved
        // file, and on SVG generation renders it and then clears the text box.
        createSvgTask.setListener(new SignSaveCallback(this, objCode, handler, text));
        createSvgTask.execute();
    }

    /**
     * 获取文本的指定行对象
     *
     * @param index
     */
    public RevisionItem getWordLine(int index) {
        if (wordEdit.getVisibility() == VISIBLE) {
            // The cache is rebuilt when missing or when the line count changed; for example, 3
            // cached items with 4 lines triggers a rebuild. index is not range-checked, so a
            // negative or too-large index makes get throw.
            if (wordLines == null || wordLines.size() != wordEdit.getLineCount()) {
                getWordTotalLineText();
            }
            if (wordLines != null && wordLines.size() > 0) {
                return wordLines.get(index);
            }
        }
        return null;
    }

}
