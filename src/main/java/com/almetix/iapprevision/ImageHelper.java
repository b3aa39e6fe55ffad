/*
 * Static entry point for stamp image work. Most methods forward to the StampBitmapUtil singleton,
 * so style values passed through setFontConfig, drawText, setFontSizeValue or setBottomOffset go
 * to that one shared instance rather than to any per-call object. A few helpers do their own work
 * here: recursive file deletion, PNG-to-Base64 conversion, screen-size device classification and
 * matrix scaling. Pen and canvas settings live in public static fields of this class, so every
 * caller in the process sees the last values written, with no locking.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageHelper {
    /****************** 可选设置项******************/

    public static boolean enabled = true;

    /**
     * Canvas size and pen values are written together by setPenParams, or directly because they
     * are public.
     */
    public static int svgWidth;
    public static int svgHeight;
    public static int penWidth;
    public static float penTextSize;
    public static int penColor;
    /**
     * Stays true until setPenParams passes false.
     */
    public static boolean antiAlias = true;
    public static int goldenRatioLineWidth;
    public static int goldenRatioDotWidth;

    public static int getSvgWidth() {
        return svgWidth;
    }

    public static int getSvgHeight() {
        return svgHeight;
    }

    public static boolean getAntiAlias() {
        return antiAlias;
    }

    /**
     * 设置画笔属性：画布宽高、笔宽、文字大小、颜色、是否抗锯齿
     */
    public static void setPenParams(int width, int height, int strokeWidth, float textSize, int color, boolean isAntiAlias) {
        // All six values are replaced at once, so a caller changing only the colour must pass the
        // current width, height, stroke, text size and anti-alias setting again.
        svgWidth = width;
        svgHeight = height;
        penWidth = strokeWidth;
        penTextSize = textSize;
        penColor = color;
        antiAlias = isAntiAlias;
    }

    public static void setGoldenRatioLineWidth(int width) {
        goldenRatioLineWidth = width;
    }

    public static void setGoldenRatioDotWidth(int width) {
        goldenRatioDotWidth = width;
    }


    /**
     * 设置文字绘制参数
     */
    public static void drawText(int minWidth, int spacing,
                                int margin, float textSize, int textColor, Paint.Align textAlign) {
        // Passes null for the last setStampStyle argument, so that setting is not supplied by this
        // call.
        StampBitmapUtil stampBitmapUtil = StampBitmapUtil.getInstance();
        stampBitmapUtil.setStampStyle(minWidth,spacing,margin,textSize,textColor,textAlign,null);

    }

    /**
     * 将两张图合成在一起
     *
     * @param first      底图
     * @param second     上图
     * @param hasShowDot 是否显示文字下划线
     * @return
     */
    public static Bitmap blendBitmaps(Bitmap first, Bitmap second, boolean hasShowDot) {
        return StampBitmapUtil.getInstance().stackBitmaps(first, second, hasShowDot);
    }

    /**
     * 递归地删除目录下的所有文件及子目录下所有文件
     *
     * @param filePath 要删除的目录或文件
     */
    public static void deleteRecursively(String filePath) {
        // A path that is neither a file nor a directory, such as one that does not exist, falls
        // through both checks and nothing is deleted.
        File file = new File(filePath);
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles gives null on an I/O error; in that case, or when the directory is empty,
            // the directory itself is deleted straight away.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            // Children go first because File.delete fails on a non-empty directory. Every delete
            // result is ignored, so a child that cannot be removed leaves its parent in place too.
            for (int i = 0; i < childFiles.length; i++) {
                deleteRecursively(childFiles[i].getAbsolutePath());
            }
            file.delete();
        }
    }

    public static Bitmap processBitmap(Bitmap bitmap, boolean isScale) {
        return StampBitmapUtil.getInstance().trimTransparentBorder(bitmap, isScale);

    }


    public static Bitmap decodeBitmap(byte[] data) {
        return StampBitmapUtil.getInstance().decodeBytesToBitmap(data);
    }

    /**
     * 从本地读取文件成Bitmap
     *
     * @param tempFile
     * @return
     */
    public static Bitmap loadBitmap(File tempFile) {
        return StampBitmapUtil.getInstance().readFileToBitmap(tempFile);
    }

    /**
     * 将Bitmap转换成base64
     *
     * @param bitmap
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        StringBuffer result = new StringBuffer();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so compress ignores the quality value 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            baos.flush();
            baos.close();
            byte[] bitmapBytes = baos.toByteArray();
            // NO_WRAP gives a single line with no line breaks, unlike the Base64.DEFAULT used by
            // Base64Util.encodeBase64.
            result.append(Base64.encodeToString(bitmapBytes, Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If an IOException is thrown, nothing has been appended and an empty string is returned.
        return result.toString();
    }

    /**
     * 获取字体配置
     *
     * @return
     */
    public static FontStyle getFontConfig() {
        return StampBitmapUtil.getInstance().getFontConfig();
    }

    /**
     * 获取文字边缘偏移距离
     *
     * @return
     */
    public static int getMargin() {
        return StampBitmapUtil.getInstance().getMargin();
    }

    /**
     * 获取设备类型
     *
     * @return 平板为"2",手机为"3"
     */
    public static String getDeviceType(Context mContext) {
        final WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        String deviceType = "";
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Pixels divided by dots per inch give each side in inches; xdpi is a float, so the
        // division is not integer. Example: 1080x1920 at 400 dpi on both axes gives 2.7 and 4.8
        // inches and a diagonal of about 5.5, so "3" is returned. 1600x2560 at 300 dpi gives about
        // 10.1, so "2" is returned.
        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y); // 屏幕尺寸
        // A diagonal of exactly 7.0 inches counts as a tablet.
        if (screenInches >= 7.0) {
            deviceType = "2";//平板
        } else {
            deviceType = "3";//手机
        }
        return deviceType;
    }

    /**
     * 获取图标和文字间距
     *
     * @return
     */
    public static int getIconGap() {
        return StampBitmapUtil.getInstance().getIconGap();
    }

    /**
     * 生成一张带文字的图片
     *
     * @param width          画布宽度
     * @param height         画布高度
     * @param srcBitmap      要处理的Bitmap
     * @param stampNameValue 需要写在图片上的文字
     * @return 返回完整的带文字的图片
     */
    public static Bitmap makeStampCanvas(int width, int height, Bitmap srcBitmap, String stampNameValue) {
        return StampBitmapUtil.getInstance().makeStampCanvas(width, height, srcBitmap, stampNameValue);

    }

    /**
     * 获取底部偏移
     *
     * @return 偏移像素
     */
    public static int getBottomOffset() {
        return StampBitmapUtil.getInstance().getBottomOffset();
    }

    /**
     * 获取上下边缘空白的宽度
     *
     * @return
     */
    public static int getSpacing() {
        return StampBitmapUtil.getInstance().getSpacing();
    }

    /**
     * 获取顶部偏移
     *
     * @return 偏移像素
     */
    public static int getTopOffset() {
        return StampBitmapUtil.getInstance().getTopOffset();
    }

    /**
     * 获取最小宽度,不包括左右边距
     *
     * @return
     */
    public static int getMinWidth() {
        return StampBitmapUtil.getInstance().getMinWidth();
    }

    /**
     * 获取文字对齐方式
     *
     * @return
     */
    public static Paint.Align getTextAlign() {
        return StampBitmapUtil.getInstance().getTextAlign();
    }

    /**
     * 获取文字颜色
     *
     * @return
     */
    public static int getTextColor() {
        return StampBitmapUtil.getInstance().getTextColor();
    }

    /**
     * 获取字体大小
     *
     * @return
     */
    public static float getTextSize() {
        return StampBitmapUtil.getInstance().getTextSize();
    }

    /**
     * 将视图转换成Bitmap对象
     *
     * @param view
     */
    public static Bitmap captureView(View view) {
        // The view's drawing cache is enabled before StampBitmapUtil.captureView receives the
        // view, and it is not switched off again here.
        view.setDrawingCacheEnabled(true);
        return StampBitmapUtil.getInstance().captureView(view);
    }

    /**
     * 把两个位图覆盖合成为一个位图
     *
     * @param bitmap1 底层位图
     * @param bitmap2 上层位图
     */
    public static Bitmap drawTwoBitmaps(Bitmap bitmap1, Bitmap bitmap2, boolean hasShowDot) {
        // Both the offset pair and the size pair are zeros; StampBitmapUtil.drawTwoBitmaps decides
        // what they mean for placing the upper bitmap.
        float[] offsetArray = {0.0f, 0.0f};
        float[] sizeArray = {0.0f, 0.0f};
        return StampBitmapUtil.getInstance().drawTwoBitmaps(bitmap1, bitmap2, hasShowDot, offsetArray, sizeArray);
    }

    /**
     * 往文件中指定的的位置合并另一个图片
     *
     * @param bitmap2
     */
    public static Bitmap mergeIntoFileDefault(String targetPath, Bitmap bitmap2) {
        // Same as mergeIntoFile with hasShowDot fixed to true.
        return mergeIntoFile(targetPath, bitmap2, true);
    }

    /**
     * 往文件中指定的的位置合并另一个图片
     *
     * @param bitmap2 要合并的Bitmap
     */
    public static Bitmap mergeIntoFile(String targetPath, Bitmap bitmap2, boolean hasShowDot) {
        // The margin is read from the singleton at call time and passed as the last argument.
        return StampBitmapUtil.getInstance().mergeIntoFile(targetPath, bitmap2, hasShowDot, StampBitmapUtil.getInstance().getMargin());
    }

    public static void saveBitmapToFile(String targetPath, Bitmap blendedBitmap, Bitmap.CompressFormat format,
                                        boolean isEnableHatchMark) {
        StampBitmapUtil.getInstance().saveBitmapToFile(targetPath, blendedBitmap, format, isEnableHatchMark);
    }

    /**
     * 对Bitmap缩放
     *
     * @param srcBitmap 源Bitmap
     * @param scale     缩放比例
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap srcBitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The matrix is applied to the whole source with filtering on. A scale of 0.5 turns a
        // 200x100 bitmap into 100x50, and a scale above 1 enlarges it.
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
    }

    /**
     * 设置文字样式
     *
     * @param fontConfig 文字样式
     */
    public static void setFontConfig(FontStyle fontConfig) {
        StampBitmapUtil.getInstance().setFontConfig(fontConfig);
    }

    /**
     * 设置文字边缘的宽度
     */
    public static void setFontSizeValue(int value) {
        // The value is stored through setMargin; this call sets no text size.
        StampBitmapUtil.getInstance().setMargin(value);
    }

    /**
     * 设置底部偏移
     *
     * @param offset
     */
    public static void setBottomOffset(int offset) {
        StampBitmapUtil.getInstance().setBottomOffset(offset);
    }
}
