package com.almetix.iapprevision;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.almetix.kinggridsign.Point;

import java.util.List;

/**
 * SVG 文档生成工具类。
 * 提供将位图转为 SVG rect 标签、构造 SVG 文档头尾、&lt;kg&gt; 标签、
 * 笔画路径、实心圆形标记、文本元素等方法。
 */
public class SvgWriter {


    public final String hexColor(int colorInt) {
        String rs = Integer.toHexString(Color.red(colorInt));
        if (rs.length() < 2) {
            rs = '0' + rs;
        }
        String gs = Integer.toHexString(Color.green(colorInt));
        if (gs.length() < 2) {
            gs = '0' + gs;
        }
        String bs = Integer.toHexString(Color.blue(colorInt));
        if (bs.length() < 2) {
            bs = '0' + bs;
        }
        return '#' + rs + gs + bs;
    }

    /**
     * 将位图逐像素转换为 SVG &lt;rect&gt; 像素标签集合。
     * isStamp 为 true 时在 rect 上添加自定义属性 isStamp="true"。
     * 全透明的像素将被跳过。
     * @param bitmap 源位图
     * @param tx      X 偏移
     * @param ty      Y 偏移
     * @param isStamp 是否印章（添加自定义属性）
     * @return SVG rect 字符串
     */
    public StringBuilder bitmapToRects(Bitmap bitmap, float tx, float ty, boolean isStamp) {
        // The output has one rect per visible pixel. For example, a fully opaque 100x50 bitmap
        // yields 5000 rect tags.
        StringBuilder builder = new StringBuilder();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        for (int y = 0; y < bitmapHeight; y++) {
            for (int x = 0; x < bitmapWidth; x++) {
                int pixel = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixel);
                if (alpha != 0) {
                    // The int cast truncates the offsets toward zero. For example, tx 2.7 adds 2
                    // and tx -1.5 adds -1.
                    builder.append(pixelRect(x + (int) tx, y + (int) ty, toRgbString(pixel), alpha, isStamp));
                }
            }
        }
        return builder;
    }

    /**
     * 组装 SVG 文档尾部（kgTag + "&lt;/svg&gt;"）。
     * @param user            修订用户信息
     * @param rectF           修订区域
     * @param platform        平台标识
     * @param text            文本内容
     * @param textUser        文本用户
     * @param textTime        文本时间
     * @param iapp_toolsDensity 设备密度
     * @return SVG 文档尾部字符串
     */
    public StringBuilder svgDocument(String user, RectF rectF, String platform, String text, String textUser, String textTime, String iapp_toolsDensity) {
        // This writes only the kg tag and the closing svg tag. svgHeader output must be written
        // before it to make a complete document.
        StringBuilder svgDoc = new StringBuilder();
        svgDoc.append(kgTag(user, rectF, platform, text, textUser, textTime, iapp_toolsDensity));
        svgDoc.append("</svg>");
        return svgDoc;
    }

    /**
     * 构建 SVG 文档头部（包含 x、y、width、height 属性和 viewBox）。
     * @param rectF 修订区域矩形
     * @return SVG 头部 StringBuilder
     */
    public StringBuilder svgHeader(RectF rectF) {
        StringBuilder svgHeader = new StringBuilder();
        svgHeader.append("<" + "?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
        // The height and the last viewBox value add 1 to bottom. For example, bottom 99.0 is
        // written as 100.0.
        svgHeader.append("<svg version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" ")
                .append("x=\"" + rectF.left + "\" y=\"" + rectF.top + "\" ")
                .append("width=\"" + rectF.right + "\" height=\"" + (rectF.bottom + 1) + "\" ")
                .append("viewBox=\"")
                .append(rectF.left + " ").append(rectF.top + " ")
                .append(rectF.right + " ").append((rectF.bottom + 1) + "\" ")
                .append(">\n");
        return svgHeader;
    }


    /**
     * 将单个像素转换为带 fill 颜色和透明度的 &lt;rect&gt; 标签。
     * isStamp 为 true 时在标签末尾添加 isStamp="true" 自定义属性。
     */
    public final StringBuilder pixelRect(int x, int y, String rgb, int alpha, boolean isStamp) {
        StringBuilder stringBuilder = new StringBuilder();
        //<rect width="1" height="1" x="" y="" style="fill:#233341;fill-opacity:0.33"/>
        stringBuilder.append("<rect ");
        stringBuilder.append("width=\"1\" height=\"1\" ");
        stringBuilder.append("x=\"").append(x).append("\" ");
        stringBuilder.append("y=\"").append(y).append("\" ");
        stringBuilder.append("style=\"fill:#")
                .append(rgb);
        // Fully opaque pixels get no fill-opacity. For example, alpha 128 gives 128/255d, about
        // 0.502.
        if (alpha < 255) {
            stringBuilder.append(";fill-opacity:")
                    .append(alpha / 255d); // 整型会被当做0，所以强制使用浮点型
        }
        stringBuilder.append(";");
        stringBuilder.append("\" ");
        // No space is written before this attribute; it relies on the space written after the
        // style value.
        if (isStamp) {
            // 是否为印章的部分
            stringBuilder.append("isStamp=\"true\"");
        }
        stringBuilder.append(" />\n");
        return stringBuilder;
    }

    /**
     * 构建 &lt;kg&gt; 自定义标签。
     * 包含用户、修订区域、平台、文本、文本用户、时间和设备密度等属性。
     * @param user            用户名
     * @param rectF           修订区域矩形
     * @param platform        平台标识
     * @param text            文本内容
     * @param textUser        文本用户
     * @param textTime        文本时间
     * @param iapp_toolsDensity 设备密度字符串
     * @return kg 标签的 StringBuilder
     */
    public StringBuilder kgTag(String user, RectF rectF, String platform,
                               String text, String textUser, String textTime, String iapp_toolsDensity) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<kg").append(" ");
        // 记录用户
        stringBuilder.append("user=\"").append(escapeXml(user)).append("\" ");
        // 修订区域,左,上,右,下
        stringBuilder.append("areaRect=\"").append(rectF.left).append(",").append(rectF.top).append(",")
                .append(rectF.right).append(",").append((rectF.bottom + 1)).append("\" ");

        // Arguments are appended as given, so a null String is written as the text null.
        stringBuilder.append("platform=\"").append(platform).append("\" ");
        // 加印文字
        stringBuilder.append("text=\"").append(escapeXml(text)).append("\" ");
        // textUser
        stringBuilder.append("textUser=\"").append(textUser).append("\" ");
        //textTime
        stringBuilder.append("textTime=\"").append(textTime).append("\" ");
        // 设备密度
        stringBuilder.append("density=\"").append(iapp_toolsDensity).append("\" ");
        stringBuilder.append("/>\n");
        return stringBuilder;
    }

    /**
     * 将 Point 数组转换为 &lt;path&gt; 标签。
     * state 为 0 或 5 时开始新路径（M 指令），每个点都生成 L 指令；
     * 前一个点的 state 为 -1 时结束当前路径。
     * 每个路径标签记录笔画颜色和宽度。
     * @param points     签名点数组
     * @return SVG path 标签字符串
     */
    public StringBuilder pathsFromPoints(Point[] points) {
        StringBuilder builder = new StringBuilder();
        // 自右至左遍历各点
        for (int i = points.length - 1; i > 0; i--) {
            // Each point is read together with the one before it, so the loop stops at index 1 to
            // keep i - 1 in range.
            Point point = points[i];
            Point prevPoint = points[i - 1];

            // The stroke width is the point's diameter. For example, radius 1.5 gives 3.0.
            float strokeWidth = 2 * point.getRadius() / 1;
            // Dropping the first two hex digits removes the alpha byte. For example, 0xFF112233
            // gives #112233.
            String strokeColor = "#" + Integer.toHexString(point.getColor()).substring(2);
            // States 0 and 5 open a path with M at this point. The same point is then also written
            // as an L segment.
            if (point.getState() == 0 || point.getState() == 5) {// 开始
                builder.append("<path ");
                builder.append("stroke=\"" + strokeColor + "\" ");  // 路径颜色
                builder.append("fill=\"none\" ");
                builder.append("stroke-width = \"" + strokeWidth + "\"").append("\n");
                builder.append(" d=\"");  // 路径标识
                builder.append("M");
                builder.append(point.getX());
                builder.append(",");
                builder.append(point.getY());
            }// end 开始
            builder.append(" ");
            builder.append("L");
            builder.append(point.getX());
            builder.append(",");
            builder.append(point.getY());
            // A previous point with state -1 closes the path. The extra decrement makes the loop
            // skip that point.
            if (prevPoint.getState() == -1) {//结束
                builder.append("\"/>\n");
                i--;
                continue;
            }//end 结束
        }
        return builder;
    }

    /**
     * 将点转换为实心 &lt;circle&gt; 标签。
     * @param points        签名点数组
     * @param adjustedTrans 调整后的平移量
     * @param revisionRect  修订区域
     * @param scale         缩放比例
     * @return SVG circle 标签字符串
     */
    public StringBuilder circlesFromPoints(Point[] points, float[] adjustedTrans, RectF revisionRect, float scale) {
        StringBuilder builder = new StringBuilder();

        //实心圆:点
        for (int i = points.length - 1; i > 0; i--) {
            Point point = points[i];
            String fillColor = "#" + Integer.toHexString(point.getColor()).substring(2);
            builder.append("<circle ");
            // Each coordinate is shifted by the translation, made relative to the rect's top-left,
            // then scaled. For example, x 10, translation 5, left 3 and scale 2 give cx 24.
            builder.append("cx=\"" + ((point.getX() + adjustedTrans[0] - revisionRect.left) * scale) + "\" ");
            builder.append("cy=\"" + ((point.getY() + adjustedTrans[1] - revisionRect.top) * scale) + "\" ");
            builder.append("r=\"" + (point.getRadius() * scale) + "\" ");

            builder.append("fill=\"" + fillColor + "\" ");
            builder.append("/>\n");
        }
        return builder;
    }

    /**
     * 构建 SVG &lt;text&gt; 元素，包含文字的字体、字号、颜色和多行 &lt;tspan&gt;。
     * 从第一条 RevisionItem 取字体和字号，每条 RevisionItem 一行。
     * @param revisionItems 文本行列表
     * @param charOffset    文本的 X 偏移
     * @param topOffset     文本基线的 Y 偏移
     * @param translateX    transform 中 translate 的 X 值
     * @param translateY    transform 中 translate 的 Y 值
     * @return SVG text 元素字符串
     */
    public StringBuilder textElements(List<RevisionItem> revisionItems, float charOffset, float topOffset, float translateX, float translateY) {

        // A null list returns null, while an empty list throws at get(0).
        if (revisionItems == null) {
            return null;
        }
        RevisionItem item = revisionItems.get(0);
        // The first item's line spacing is the font size for every line. Its color and tag also
        // become the fill and font-family for all lines.
        float textSize = item.getLineSpacing();       // 第一行的值作为全局字号
        int textColor = revisionItems.get(0).getColor();
        String fontFamily = escapeXml(revisionItems.get(0).getTag());

        StringBuilder builder = new StringBuilder();
        String colorHex = "#" + Integer.toHexString(textColor).substring(2);
        // Several items become tspans inside one text element. Each tspan's y is topOffset plus
        // that item's height.
        if (revisionItems.size() > 1) {
            // 多行文字
            builder.append("<" + "text ")
                    .append("fill=\"" + colorHex + "\" ")
                    .append("font-family=\"" + fontFamily + "\" ")
                    .append("font-size=\"" + textSize + "\" ")
                    .append("transform=\"translate(" + translateX + "," + translateY + ")\" ")
                    .append("xml:space=\"preserve\" ")
                    .append(">\n");
            for (int i = 0; i < revisionItems.size(); i++) {
                builder.append("<" + "tspan ").append("x=\"" + charOffset + "\" y=\"" + (topOffset + revisionItems.get(i).getHeight()) + "\">");
                builder.append(escapeXml(revisionItems.get(i).getText()));
                builder.append("</tspan>\n");
            }
            builder.append("</text>\n");
        } else if (revisionItems.size() == 1) {

            // A single item puts x and y on the text element itself instead of on a tspan.
            String text = escapeXml(revisionItems.get(0).getText());
            // 单行文字
            builder.append("<" + "text ")
                    .append("fill=\"" + colorHex + "\" ")
                    .append("x=\"" + charOffset + "\" y=\"" + (topOffset + revisionItems.get(0).getHeight()) + "\" ")
                    .append("font-family=\"" + escapeXml(revisionItems.get(0).getTag()) + "\" ")
                    .append("font-size=\"" + textSize + "\" ")
                    .append("transform=\"translate(" + translateX + "," + translateY + ")\" ")
                    .append("xml:space=\"preserve\" ")
                    .append(">");
            builder.append(text);
            builder.append("\n</text>\n");
        }
        return builder;
    }


    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * 将颜色转换为每个分量两位补零的 RGB 十六进制字符串，
     * 如 R:23,G:23,B:1 得到 "171701"。
     */
    public final String toRgbString(int color) {
        // Each component is zero-padded to two digits, so the result is always six hex characters.
        return String.format("%02x%02x%02x",
                Color.red(color), Color.green(color), Color.blue(color));
    }


}
