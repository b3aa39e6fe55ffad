/*
 * Mutable layout record for one piece of revision text: position, size, color, font and the text
 * itself, read through plain getters and setters. CreateSVGTask passes lists of these to its SVG
 * writer and takes the first item's font name for the watermark document. It also uses width and
 * height to place side text next to an icon.
 */
package com.almetix.iapprevision;

/**
 * 修订文字项的排版属性
 */
public class RevisionItem {
    public float x;
    public float baseline;
    /**
     * CreateSVGTask compares this with the side icon's height to choose the shared bottom line, so
     * it acts as a vertical measure there too.
     */
    public float width;
    public float height;
    public int type;
    public String text;// 修订文案
    public int color;
    public String tag;
    public float lineSpacing;// 行高
    public float fontSize;// 字号大小
    public String fontName;// 字体名称

    public float getHeight() {
        return height;
    }
    public float getWidth() {
        return width;
    }
    public int getType() {
        return type;
    }
    public String getText() {
        return text;
    }
    public int getColor() {
        return color;
    }
    public String getTag() {
        return tag;
    }
    public float getLineSpacing() {
        return lineSpacing;
    }
    public float getFontSize() {
        return fontSize;
    }
    public String getFontName() {
        return fontName;
    }
    public float getBaseline() {
        return baseline;
    }
    public float getX() {
        return x;
    }

    public void setHeight(float height) {
        this.height = height;
    }
    public void setWidth(float width) {
        this.width = width;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setText(String text) {
        this.text = text;
    }
    public void setColor(int color) {
        this.color = color;
    }
    public void setTag(String tag) {
        this.tag = tag;
    }
    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }
    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }
    public void setX(float x) {
        this.x = x;
    }
}
