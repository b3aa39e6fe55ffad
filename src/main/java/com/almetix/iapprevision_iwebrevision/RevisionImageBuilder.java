/*
 * Builds the bitmaps and bound strings used when moving annotations: drawTextBitmap renders
 * wrapped text with a label under it, buildRevisionImage passes each scaled stamp to ImageHelper
 * under one PNG path and reloads that file, and encodeBitmap turns a bitmap into Base64 PNG text.
 * Bounds travel as comma-separated "left,right,top,bottom," strings: computeContentBounds derives
 * them from the non-zero pixels of a bitmap, mergeBounds takes the union of two, and splitIntoRows
 * regroups a flat delimited list into such strings. Layout settings live in public fields of a
 * lazily created shared instance, so setLayout and setLineBreak change every later drawTextBitmap
 * call.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.almetix.iapprevision.ImageHelper;
import com.almetix.iapprevision.StampInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 生成批注图片类,用于建立用于批注转移的批注图片和批注图像
 */
public class RevisionImageBuilder {

    /**
     * Created on the first getInstance call; every caller of that instance shares the layout
     * fields below.
     */
    public static RevisionImageBuilder mInstance;

    /**
     * Text size, color and alignment of the bottom label drawn by drawTextBitmap; setLayout
     * replaces all three together.
     */
    public int label_size = 20;
    public int label_color = Color.BLACK;
    public Paint.Align label_alignment = Paint.Align.CENTER;

    /**
     * Floor on the bitmap width in drawTextBitmap: any requested width at or below it is raised to
     * it, so with the default 250 a request for 100 gives a 250-pixel-wide bitmap.
     */
    public int min_width = 250;
    /**
     * distance and top_margin are both added below the text block to form the label band; the
     * label baseline sits top_margin + distance/2 below the text, which is 10 + 7 = 17 with the
     * defaults.
     */
    public int distance = 15;
    public int top_margin = 10;

    /**
     * Marker in the input text that drawTextBitmap turns into a newline before layout; it is
     * matched literally by String.replace, not as a pattern.
     */
    public String lineBreak = "<br>";

    public static RevisionImageBuilder getInstance() {
        if (mInstance == null) {
            mInstance = new RevisionImageBuilder();
        }
        return mInstance;
    }

    public int  extraOffset = 0;


    /**
     * 将两个区域（左,右,上,下）合并成一个，如计算两个区域 100,-1,1,120和200,2,3,100合并,即计算最大和最小区域,得出100,2,1,120
     *
     * @param contentBounds1 第一个区域
     * @param contentBounds2 需要合并的区域
     * @return 返回计算后的最大最小区域
     */
    public String mergeBounds(String contentBounds1, String contentBounds2) {
        // Both inputs are read as left,right,top,bottom. Output keeps that order and ends with a
        // trailing comma. If a field is missing or not an integer, the exception is printed and
        // whatever was built so far is returned, for example an empty string when the first field
        // fails.
        String result = "";
        String bounds1[] = contentBounds1.split(",");
        String bounds2[] = contentBounds2.split(",");

        try {
            for (int i = 0; i <= 3; i++) {
                // Left and top take the smaller coordinate, right and bottom the larger, which
                // gives the rectangle enclosing both; on a tie the first input's text is kept.
                if (i == 0 || i == 2) {
                    if (Integer.parseInt(bounds2[i]) < Integer.parseInt(bounds1[i])) {
                        result += bounds2[i] + ",";
                    } else {
                        result += bounds1[i] + ",";
                    }
                } else {
                    if (Integer.parseInt(bounds2[i]) > Integer.parseInt(bounds1[i])) {
                        result += bounds2[i] + ",";
                    } else {
                        result += bounds1[i] + ",";
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 编码图片数据为Base64的字符串
     *
     * @param bitmap 图片句柄
     * @return Base64数据
     */
    public String encodeBitmap(Bitmap bitmap) {
        // PNG is lossless, so the quality value 100 does not change the output; the compressed
        // bytes are then Base64-encoded through Base64Util.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] contentBytes = baos.toByteArray();
        String result = "";
        if (contentBytes != null) result = Base64Util.encodeDefault(contentBytes);
        return result;
    }

    /**
     * 构建所有批注的图片
     *
     * @param id      图片文件名中的标识
     * @param infoArr 批注图信息列表
     * @return 批注转移的图像句柄
     */
    public Bitmap buildRevisionImage(String id, List<StampInfo> infoArr) {
        Bitmap all_user_bitmap = null;
        // The image path is revision_<id>.png in the external storage root, so calls with the same
        // id share one file.
        String originpath = Environment.getExternalStorageDirectory() + "/" + "revision" + "_" + id + ".png";
        // A null or empty list skips all work and returns null.
        if (infoArr != null && infoArr.size() > 0) {

            // Deleting first keeps stamps from an earlier call with the same id out of this
            // result.
            File file = new File(originpath);
            if (file.exists()) {
                file.delete();
            }

            for (StampInfo info : infoArr) {
                new StringBuilder().append("revision bitmap = ").append(info.getStampBitmap().getHeight());
                all_user_bitmap = ImageHelper.processBitmap(info.getStampBitmap(), true);
                new StringBuilder().append("all_user_bitmap = ").append(all_user_bitmap.getHeight());
                // Stamps taller than 100 pixels are scaled so their height becomes 100, e.g. a
                // 250-pixel stamp is scaled by 0.4; shorter ones keep their size.
                if (all_user_bitmap.getHeight() > 100) {
                    all_user_bitmap = ImageHelper.scaleBitmap(all_user_bitmap, (float) 100 / all_user_bitmap.getHeight());
                }
                new StringBuilder().append("all_user_bitmap11 = ").append(all_user_bitmap.getHeight());
                // Every iteration writes through the same path, and the bitmap finally returned is
                // read back from that file rather than kept in memory.
                ImageHelper.mergeIntoFileDefault(originpath, all_user_bitmap);
            }

            // If no file exists after the loop, the last processed stamp bitmap is returned
            // instead of a loaded one.
            if (file.exists()) {
                all_user_bitmap = ImageHelper.loadBitmap(file);
            }
        }
        return all_user_bitmap;
    }

    /**
     * 获取批注图片中的换行标记,默认为&lt;br&gt;
     * 如修改标记应调用setLineBreak函数
     *
     * @return 换行标记字符串
     */
    public String getLineBreak() {
        return lineBreak;
    }


    /**
     * 设置批注图片中的换行标记,默认为&lt;br&gt;
     *
     * @param lineBreak 换行字符
     */
    public void setLineBreak(String lineBreak) {
        this.lineBreak = lineBreak;
    }

    /**
     * 设置批注图片中相应的文字、标签等的排版要求
     *
     * @param min_width 最小宽度
     * @param distance  上部排列的文字和底部标签等的距离
     * @param topMargin 上部排列的文字与底部标签之间的间距
     * @param size      底部标签字号
     * @param color     底部标签颜色
     * @param alignment 底部标签排列方式 LEFT|CENTER|RIGHT
     */
    public void setLayout(int min_width, int distance, int topMargin, int size, int color, Paint.Align alignment) {
        // Values are stored without checks; they take effect on the next drawTextBitmap call, and
        // negative distance or margin values shrink the bitmap height computed there.
        this.min_width = min_width;
        this.distance = distance;
        this.top_margin = topMargin;
        this.label_size = size;
        this.label_color = color;
        this.label_alignment = alignment;
    }


    /**
     * 根据文字和标签数据创建批注图片的句柄
     *
     * @param lText  图片文字内容
     * @param width  图片宽度，小于最小宽度时取最小宽度
     * @param height 图片高度，暂时未用到
     * @param color  图片上方文字对应的颜色
     * @param size   图片上方文字对应的大小
     * @param rText  底部标签文字内容
     * @return 批注转移的图像句柄
     */
    public Bitmap drawTextBitmap(String lText, int width, int height, int color, int size, Paint.Align alignment, String rText, boolean backGroundWhite) {
        Bitmap bitmap = null;
        // lText must not be null; each lineBreak marker becomes a real newline, so "a<br>b" lays
        // out as two lines with the default marker.
        String text = lText.replace(lineBreak, "\n");
        int stringWidth = width;
        if (width <= min_width) {
            stringWidth = min_width;
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);
        textPaint.setTextSize(size);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(alignment);
        Layout.Alignment layoutAligment = Layout.Alignment.ALIGN_NORMAL;

        // Maps the paint alignment to the StaticLayout alignment used for wrapped text;
        // ALIGN_OPPOSITE gives right alignment for left-to-right text.
        if (alignment == Paint.Align.LEFT) {
            layoutAligment = Layout.Alignment.ALIGN_NORMAL;
        } else if (alignment == Paint.Align.CENTER) {
            layoutAligment = Layout.Alignment.ALIGN_CENTER;
        } else if (alignment == Paint.Align.RIGHT) {
            layoutAligment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        // The layout wraps at stringWidth with line spacing multiplier 1 and no extra spacing; its
        // height alone sizes the text region.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, stringWidth, layoutAligment, 1, 0, true);
        int textHeight = staticLayout.getHeight();
        // Height is the text block plus top_margin plus distance, e.g. a 30-pixel text block with
        // the defaults gives 30 + 10 + 15 = 55 pixels.
        bitmap = Bitmap.createBitmap(
                stringWidth,
                textHeight + top_margin + distance,
                Bitmap.Config.ARGB_8888);//生成对应大小的Bitmap

        Canvas canvas = new Canvas(bitmap);
        // A new bitmap starts with every pixel zero and drawing TRANSPARENT over it keeps that, so
        // only drawn pixels count as content for computeContentBounds.
        if (backGroundWhite) canvas.drawColor(Color.WHITE);
        else canvas.drawColor(Color.TRANSPARENT);

        Paint texPaint = new Paint();
        texPaint.setAntiAlias(true);
        texPaint.setColor(color);
        texPaint.setTextSize(size);
        texPaint.setTextAlign(alignment);

        // Text is treated as one line only when it has no newline and the layout did not wrap it;
        // then drawText puts its baseline at textHeight, with x at 0, the middle or the right edge
        // to match the paint alignment.
        boolean newLineChar = text.contains("\n");


        if (alignment == Paint.Align.LEFT) {
            if (!newLineChar && staticLayout.getLineCount() <= 1) {
                canvas.drawText(text, 0, textHeight, texPaint);
            } else {
                // Wrapped or multi-line text is drawn by the layout from the top-left corner,
                // using the layout alignment chosen above.
                canvas.save();
                staticLayout.draw(canvas);
                canvas.restore();
            }

        } else if (alignment == Paint.Align.CENTER) {
            if (!newLineChar && staticLayout.getLineCount() <= 1) {
                canvas.drawText(text, stringWidth / 2, textHeight, texPaint);
            } else {
                canvas.save();
                staticLayout.draw(canvas);
                canvas.restore();
            }
        } else if (alignment == Paint.Align.RIGHT) {
            if (!newLineChar && staticLayout.getLineCount() <= 1) {
                canvas.drawText(text, stringWidth, textHeight, texPaint);
            } else {
                canvas.save();
                staticLayout.draw(canvas);
                canvas.restore();
            }
        }

        texPaint = new Paint();
        texPaint.setAntiAlias(true);
        texPaint.setColor(label_color);
        texPaint.setTextSize(label_size);
        texPaint.setTextAlign(label_alignment);

        // The label uses its own paint built from the label fields; its baseline is textHeight +
        // top_margin + distance/2 with integer division, so a distance of 15 adds 7.
        if (label_alignment == Paint.Align.LEFT) {
            canvas.drawText(rText, 0, textHeight + top_margin + distance / 2, texPaint);
        } else if (label_alignment == Paint.Align.CENTER) {
            canvas.drawText(rText, stringWidth / 2, textHeight + top_margin + distance / 2, texPaint);
        } else if (label_alignment == Paint.Align.RIGHT) {
            canvas.drawText(rText, stringWidth, textHeight + top_margin + distance / 2, texPaint);
        }
        return bitmap;
    }


    /**
     * 将使用MASK进行分割的数据按每count个元素拼接成一组
     *
     * @param contentMulti 使用MASK进行分割的数据
     * @param count        每组包含的元素数目
     * @param MASK         掩码，用于对contentMulti进行切分
     * @return 拼接后的各组数据
     */
    public List<String> splitIntoRows(String contentMulti, int count, String MASK) {
        // Integer division drops a trailing partial group: 10 pieces with count 4 give two groups
        // and ignore the last 2, and a count of 0 throws ArithmeticException.
        List<String> splitter_contentBounds = new ArrayList<String>();
        // MASK is a regular expression for String.split, so characters such as | or . need
        // escaping, and split drops trailing empty pieces.
        String content[] = contentMulti.split(MASK);

        //每count个元素拼接成一组
        for (int i = 0; i < content.length / count; i++) {
            // Each group puts a comma after every piece, e.g. pieces a, b, c, d become "a,b,c,d,".
            String newContent = "";
            for (int j = 0; j < count; j++) {
                newContent += content[i * count + j] + ",";
            }
            splitter_contentBounds.add(newContent);
        }
        return splitter_contentBounds;
    }


    /**
     * 计算图片中有数据的最大矩形框，如去掉图片中四周的透明区域，生成的图片只包含数据周围的矩形框数据，用于区域和用于合成
     *
     * @param b 需要进行分析生成最大矩形区域的图片
     * @return 包含数据的最大矩形区域
     */
    public String computeContentBounds(Bitmap b) {

        int top = 0;
        int left = 0;
        int right = b.getWidth() - 1;
        int bottom = b.getHeight() - 1;
        int pixel = 0;

        // Each scan looks for the first column or row holding a pixel whose value is not 0, so
        // transparent black counts as empty but a transparent non-black pixel counts as content. A
        // bitmap with no such pixel runs every scan to the end, giving left = width-1, top =
        // height-1, right = 0 and bottom = 0; a zero-size bitmap skips the scans and reports right
        // and bottom as -1.
        if (b.getWidth() > 0 && b.getHeight() > 0) {
            for (int i = 0; i < b.getWidth(); i++) {
                boolean findPixel = false;
                for (int j = 0; j < b.getHeight(); j++) {
                    if (b.getPixel(i, j) != 0) {
                        pixel = b.getPixel(i, j);
                        findPixel = true;
                        break;
                    }
                }
                // left keeps the last empty column passed, not the first filled one: with content
                // starting at column 3 it ends at 2, and it stays 0 when column 0 or column 1
                // holds content.
                if (findPixel)
                    break;
                else
                    left = i;
            }

            for (int j = 0; j < b.getHeight(); j++) {
                boolean findPixel = false;
                for (int i = 0; i < b.getWidth(); i++) {
                    if (b.getPixel(i, j) != 0) {
                        pixel = b.getPixel(i, j);
                        findPixel = true;
                        break;
                    }
                }
                if (findPixel)
                    break;
                else
                    top = j;
            }

            for (int i = b.getWidth() - 1; i >= 0; i--) {
                boolean findPixel = false;
                for (int j = 0; j < b.getHeight(); j++) {
                    if (b.getPixel(i, j) != 0) {
                        pixel = b.getPixel(i, j);
                        findPixel = true;
                        break;
                    }
                }
                // right and bottom mirror this from the far edges, so each ends one past the last
                // filled column or row.
                if (findPixel)
                    break;
                else
                    right = i;
            }

            for (int j = b.getHeight() - 1; j >= 0; j--) {
                boolean findPixel = false;
                for (int i = 0; i < b.getWidth(); i++) {
                    if (b.getPixel(i, j) != 0) {
                        pixel = b.getPixel(i, j);
                        findPixel = true;
                        break;
                    }
                }
                if (findPixel)
                    break;
                else
                    bottom = j;
            }

        }

        // Output order is left,right,top,bottom with a trailing comma, the same order mergeBounds
        // reads.
        String result = "";
        result += left + ",";
        result += right + ",";
        result += top + ",";
        result += bottom + ",";

        return result;
    }
}
