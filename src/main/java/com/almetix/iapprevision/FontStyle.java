/*
 * Holds a font's display name together with the Typeface used to draw it. The constructors load
 * the Typeface from app assets or from a file path, or take one directly. With no arguments it
 * keeps the default name 宋体 and Typeface.DEFAULT.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;

/**
 * 字体属性
 */
public class FontStyle {
    public String fontName = "宋体"; //字体名
    public Typeface typeface = Typeface.DEFAULT; //字体

    public String getFontName() {
        return fontName;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /**
     * @param context
     * @param fontName 字体名称
     * @param fontPath 字库路径, 示例: fontPath = "fonts/jianweixiaokai.ttf"
     */
    public FontStyle(Context context, String fontName, String fontPath) {
        super();
        this.typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        this.fontName = fontName;
    }

    public FontStyle(String fontName, String fontPath) {
        super();
        this.typeface = Typeface.createFromFile(fontPath);
        this.fontName = fontName;
    }

    public FontStyle(String fontPath) throws IOException {
        super();
        this.typeface = Typeface.createFromFile(fontPath);
        // The name comes from NameTableReader for the same path, not from the caller; the declared
        // IOException belongs to that step.
        this.fontName = new NameTableReader(fontPath).getDisplayName();
    }

    public FontStyle() {
    }
    
    public FontStyle(String fontName, Typeface typeface) {
    	this.fontName 	= fontName;
    	this.typeface 	= typeface;
    }
}
