/*
 * A scroll view that wraps one AlmeTixEditText, passes edit operations to it, and turns its
 * content into a stamped bitmap or an SVG export. Every constructor runs initView, which caches
 * the display metrics, takes the shared StampBitmapUtil instance, adds the editor, and disables
 * the view and its scrollbar. exportRevision renders the editor, scales the result by line count
 * and loadBitmapSize, writes a temporary PNG and builds stamp info. It then reports the preview,
 * reads the PNG back and starts CreateSVGTask, whose listener reports a NavLevel and registers the
 * saved file. Several setters write static fields on AlmeTixEditText, so they affect every editor.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.almetix.kinggridsign.AlmeTixEditText;

import com.almetix.iapprevision_iwebrevision.RevisionRenderer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 编辑视图，封装 AlmeTixEditText，
 * 提供图片插入、撤销、空格、换行和 SVG 导出功能。
 */
public class iAppRevisionEditView extends ScrollView {

    public AlmeTixEditText editText;
    /**
     * Set by insertBitmap; the next onDraw reads it and clears it.
     */
    public boolean needsScroll = false; // 是否需要滚动
    public String editStampText; // 印章文字
    public String userName = ""; // 用户名
    public String timeText = ""; // 时间文字
    /**
     * Line count stored by onDraw when it last scrolled after an insert.
     */
    public int lastLineCount = 1; // 记录最后一行行数
    public DisplayMetrics displayMetrics = new DisplayMetrics(); // 屏幕大小
    public StampBitmapUtil svgHelper;
    /**
     * A value of -1, or anything not positive, means no width limit; exportRevision scales down
     * only when this is positive and the bitmap is wider.
     */
    public float loadBitmapSize = -1;

    public iAppRevisionEditView(Context context) {
        super(context);
        initView(context);
    }

    public iAppRevisionEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public iAppRevisionEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    /**
     * 动态绘制画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBorder(canvas);
        // The flag is cleared first, so each insert scrolls at most once. The scroll distance is
        // (lineCount + 1) * line height; for example, 3 lines of height 40 scroll by 160 px.
        if (needsScroll) { //需要滚动 用于插入图片后自动滚动到指定位置
            needsScroll = false;
            if (editText.getLineCount() + 1 != lastLineCount) { // 行数变化时滚动画布
                lastLineCount = editText.getLineCount();
                scrollBy(0, (editText.getLineCount() + 1) * editText.getLine_height());
            }
        }
    }

    /**
     * 绘制边框
     */
    public final void drawBorder(Canvas canvas) {
        // Uses the canvas clip bounds, so the frame outlines the area being drawn rather than the
        // whole content.
        Rect rect = canvas.getClipBounds();
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.GRAY);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(5.0f);

        canvas.drawRect(rect, p);
    }

    /** 初始化区 */


    public final void initView(Context context) {

        displayMetrics = context.getResources().getDisplayMetrics();
        svgHelper = StampBitmapUtil.getInstance();
        addEditor(context);
        setBackgroundColor(Color.TRANSPARENT); // 默认背景透明
        setEnabled(false); // 默认不可点击
        setVerticalScrollBarEnabled(false);  //不显示滚动条
    }

    public final void addEditor(Context context) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editText = new AlmeTixEditText(context);
        this.addView(editText, lp);
        editText.setFocusable(false);
    }


    /**
     * 获取编辑内容的源位图。
     * @param textSpacing 传给 getSourceRevisionResult 的参数
     * @return 编辑内容的源位图
     */
    public Bitmap getSourceBitmap(int textSpacing) {
        return editText.getSourceRevisionResult(textSpacing);
    }

    /**
     * 去边框后保存核查者信息到图片
     *
     * @param isAddWater 是否给核查者信息添加水印
     * @return bitmap
     */
    public Bitmap saveRevisionCompact(String user, boolean isAddWater) {
        // Works like saveRevisionBitmap but trims the transparent border first; if the trim fails,
        // this returns null instead of the untrimmed bitmap.
        Bitmap editBitmap = editText.saveEditText();
        if (editBitmap != null) {
            //去边框
            editBitmap = svgHelper.trimTransparentBorder(editBitmap, false);
            if (editBitmap == null) {// 去边框失败
                return null;
            }
            if (isAddWater) {
                // With no stamp text set, it defaults to the user, a carriage return and the
                // current time as yyyy-MM-dd HH:mm:ss. The value is stored in editStampText, so
                // later calls reuse that first timestamp.
                if (TextUtils.isEmpty(editStampText)) {
                    editStampText = new StringBuilder().append(user).append("\r")
                            .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).toString();
                }
                return svgHelper.appendStampText(editBitmap, editStampText, true);
            }
            // 无水印
            return Bitmap.createBitmap(editBitmap);
        } else {
            return null;
        }
    }

    /**
     * 导出编辑内容：生成预览位图并异步生成 SVG 文件。
     * 预览位图通过 callback.onBitmapReady 返回，SVG 结果通过 callback.onResult 返回。
     *
     * @param context      上下文
     * @param fontSize     传给 getSourceBitmap 并用于换行计算的参数
     * @param user         用户名
     * @param type         类型
     * @param addWatermark 是否添加水印
     * @param needUndo     传给 CreateSVGTask 的标志
     * @param callback     结果回调
     */
    public void exportRevision(
                               final Context context, int fontSize, final String user, final String type, boolean addWatermark,
                               boolean needUndo, final RevisionCallback callback) {
        // An empty editor returns without any callback, whereas a null scaled bitmap reports
        // onBitmapReady(null).
        if (!editText.isEmpty()) {
            final Context ctx = context;
            Bitmap sourceBitmap = getSourceBitmap(fontSize);
            // fontSize is used here as characters per line when counting lines.
            Bitmap generateBitmap = scaleForLines(sourceBitmap, getTotalCount(), fontSize);
            if (generateBitmap == null) {
                if (callback != null) {
                    callback.onBitmapReady(null);
                }
                return;
            }
            // 前台传入图的大小并大于上传图时 按比例缩放
            if (generateBitmap.getWidth() > loadBitmapSize && loadBitmapSize > 0) {
                float zoomSize = loadBitmapSize / generateBitmap.getWidth();
                generateBitmap = ImageHelper.scaleBitmap(generateBitmap, zoomSize);
            }

            String fileDir = context.getFilesDir() + File.separator + "gridbitmapsvgtemp";
            // fileDir is used as a file path; the PNG written here is read back below, so the SVG
            // task works from the saved image.
            svgHelper.saveBitmapToFile(fileDir, generateBitmap, Bitmap.CompressFormat.PNG, true);
            SvgResult svgBean = svgHelper.buildStampInfo(editStampText, generateBitmap,
                    addWatermark, user, new RectF(0, 0, generateBitmap.getWidth(), generateBitmap.getHeight()));
            // buildStampInfo may fill in stamp text, user and time; storing them here makes the
            // SVG watermark, later exports and the NavLevel use these values.
            editStampText = svgBean.getRevisionId();
            userName = svgBean.getUser();
            timeText = svgBean.getTimeText();
            // 返回图片预览
            if (callback != null) {
                callback.onBitmapReady(svgBean.getPreviewBitmap());
            }

            // 获取svg源bitmap
            final Bitmap sourceBmp = svgHelper.readFileToBitmap(new File(fileDir));

            // 创建svg文件目录及路径
            String buildPath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4";
            File path = new File(buildPath);
            if (!path.exists()) {
                path.mkdirs();
            }
            // The file name is user + type + current milliseconds + ".svg"; for example, user "u"
            // and type "t" give ut<millis>.svg under iAppRevision_V4.
            String outputFile = new StringBuilder().append(buildPath).append(File.separator).append(user)
                    .append(type).append(System.currentTimeMillis()).append(".svg").toString();
            // 异步生成svg文件
            CreateSVGTask createSVGTask = new CreateSVGTask(sourceBmp, ctx, type, outputFile,
                    new RectF(0, 0, sourceBmp.getWidth(), sourceBmp.getHeight()),
                    addWatermark, svgBean.getRect(), getTextParam(svgBean), svgBean.isStamp(),
                    svgBean.getThumbnail(), needUndo,
                    new WatermarkInfo(user, ImageHelper.getDeviceType(ctx), displayMetrics.density, userName, timeText));
            createSVGTask.setListener(new SvgTaskListener() {
                @Override
                public void onSvgGenerated(String rawSvg) {
                }

                @Override
                public void onZipReady(String zipData, RectF fileBounds) {
                    if (callback != null) {
                        NavLevel navLevel = null;
                        // Empty zip data produces onResult(null).
                        if (!TextUtils.isEmpty(zipData)) {
                            // The same Base64 PNG of the reloaded source is passed for two
                            // NavLevel arguments.
                            String originalCombinedBase64 = Base64.encodeToString(StampBitmapUtil.getInstance().bitmapToPngBytes(sourceBmp), Base64.NO_WRAP);
                            // userName and timeText are read from the fields when this listener
                            // fires, so an export started in between would change them.
                            navLevel = new NavLevel(type, zipData, originalCombinedBase64, originalCombinedBase64, "", iAppRevisionEditView.this.userName, iAppRevisionEditView.this.timeText, fileBounds);
                        }
                        callback.onResult(navLevel);
                    }
                }

                @Override
                public void onFileSaved(File file) {
                    // Registers the saved SVG path with the shared RevisionRenderer under this
                    // type.
                    RevisionRenderer.getInstance().addFilePath(type, file.getAbsolutePath());
                }
            }).execute();
        }
    }

    /**
     * Measures editStampText with the helper's current text size and colour, bounded by the width
     * of the result rect, or 0 when the rect is null.
     */
    private RevisionItem getTextParam(SvgResult svgBean) {
        int width = 0;
        if (svgBean.getRect() != null) {
            width = (int) svgBean.getRect().width();
        }
        return svgHelper.measureTextMetrics(editStampText, svgHelper.getTextSize(), svgHelper.getTextColor(), width);
    }

    /**
     * 保存核查者信息到图片
     *
     * @param isAddWater 是否给核查者信息添加水印
     * @return bitmap
     */
    public Bitmap saveRevisionBitmap(String user, boolean isAddWater) {
        Bitmap editBitmap = editText.saveEditText();
        if (editBitmap != null) {
            if (isAddWater) {
                if (TextUtils.isEmpty(editStampText)) {
                    editStampText = new StringBuilder().append(user).append("\r")
                            .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).toString();
                }
                return svgHelper.appendStampText(editBitmap, editStampText, true);
            }
            // 无水印
            return Bitmap.createBitmap(editBitmap);
        }
        return null;
    }

    public void clearEdit() {
        editText.clearEditText();
    }

    /**
     * 缩放位图
     *
     * @param sourceBitmap 需要缩放的位图
     * @return bitmap
     */
    public Bitmap scaleBitmap(Bitmap sourceBitmap, float bitmapScale) {
        return editText.scaleBitmap(sourceBitmap, bitmapScale);
    }

    /** 编辑操作 */

    public void enterEdit() {
        editText.enterEditText();
    }

    public void undoEdit() {
        editText.undoEditText();
    }

    public void insertSpace() {
        editText.spaceEditText();
    }

    /**
     * @param bitmap 图片缩放将至合适大小再插入
     */
    public void insertBitmap(Bitmap bitmap) {
        needsScroll = true; //告诉ondraw需要滚动
        editText.insertScaleBitmap(bitmap);
    }

    public void addManualBitmap(Bitmap bitmap) {
        // isNeedAddManually is static on AlmeTixEditText, so it applies to every editor.
        if (AlmeTixEditText.isNeedAddManually) {
            AlmeTixEditText.addInputBitmap(bitmap);
        }
    }

    /**
     * 判断编辑区是否为空
     */
    public boolean isEditEmpty() {
        return editText.isEmpty();
    }


    /** 获取属性区 */


    public int getEditTime_textColor() {
        return svgHelper.getTextColor();
    }

    public int getEditTimeTextWidth() {
        return svgHelper.getMinWidth();
    }

    public int getEditTimeTextHeight() {
        return svgHelper.getSpacing();
    }

    public int getEditTimeTextSpace() {
        return svgHelper.getTopOffset();
    }

    public float getEditTime_textSize() {
        return svgHelper.getTextSize();
    }

    public Paint.Align getEditTime_textAlign() {
        return svgHelper.getTextAlign();
    }

    public String getEditStampText() {
        return editStampText;
    }

    /**
     * The character count of the editor text, which exportRevision passes as totalCount to
     * scaleForLines.
     */
    public int getTotalCount() {
        return editText.getText().length();
    }

    public int getLineHeight() {
        return editText.getLine_height();
    }

    /** 设置属性 */

    public void setFixedWidth(boolean isFixedWidth, int fixedWidth) {
        // This can only switch fixed width on: false or a non-positive width leaves the previous
        // static values untouched, for every editor.
        if (isFixedWidth) {
            if (fixedWidth > 0) {
                AlmeTixEditText.isFixedWidth = true;
                AlmeTixEditText.fixedWidth = fixedWidth;
            }
        }

    }


    public void setLoadBitmapSize(float loadBitmapSize) {
        this.loadBitmapSize = loadBitmapSize;
    }

    /**
     * This only ever sets the static flag to true; passing false does not clear it.
     */
    public void setAddSourceManually(boolean isNeedManual) {
        if (isNeedManual)
            AlmeTixEditText.isNeedAddManually = true;
    }


    public void setEditTimeTextInfo(int width, int spacing, int textSpace, int textSize, int textColor, Paint.Align textAlign) {
        svgHelper.setStampStyle(width, spacing, textSpace, textSize, textColor, textAlign, null);
    }


    public void setEditStampText(String editStampText) {
        this.editStampText = editStampText;
    }

    public void setEditStampTextBottomSpace(int bottomSpace) {
        svgHelper.setBottomOffset(bottomSpace);
    }

    public void setLineHeight(int line_height) {
        editText.setLine_height(line_height);
    }

    public void setSpaceSize(int blank_size) {
        // Static, so the blank size applies to all editors.
        AlmeTixEditText.blank_size = blank_size;
    }


    /**
     * 计算当核查结果有换行情况下的缩放比例并缩放位图
     *
     * @param sourceBitmap 图片
     * @param totalCount   总字数
     * @param textSpace    每行的字数
     * @return bitmap
     */
    public final Bitmap scaleForLines(Bitmap sourceBitmap, int totalCount, int textSpace) {
        Bitmap bitmap;
        if (sourceBitmap != null) {
            // textSpace must be non-zero, since it divides. For example, 25 characters at 10 per
            // line give 2 full lines plus a remainder of 5, so 3 lines.
            int line = totalCount / textSpace;
            int left = totalCount % textSpace;
            if (left != 0) {
                line = line + 1;
            }
            // Each line allows 110 px of height, so 3 lines cap the height at 330.
            float scale = computeScale(sourceBitmap, line * 110);
            if (scale != 1F) {
                bitmap = StampBitmapUtil.getInstance().scaleBitmap(sourceBitmap, scale, true);
            } else {
                bitmap = sourceBitmap;
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 计算bitmap的缩放比例
     *
     * @param src       位图
     * @param minHeight 最大高度
     * @return float
     */
    public final float computeScale(Bitmap src, float minHeight) {
        // Both factors are at most 1, so the result only shrinks. For example, a 1000x660 source
        // with minHeight 330 gives heightScale 0.5 and a width of 500; on a 480 px screen the
        // width limit is 430, so widthScale is 0.86 and the result is 0.43.
        float heightScale = 1F;
        float widthScale = 1F;
        if (src.getHeight() > minHeight) {
            heightScale = minHeight / src.getHeight();
        }
        final int MIN_WIDTH = displayMetrics.widthPixels - 50;
        float displayWidth = src.getWidth() * heightScale;
        if (displayWidth > MIN_WIDTH) {
            widthScale = MIN_WIDTH / displayWidth;
        }
        return heightScale * widthScale;
    }
}
