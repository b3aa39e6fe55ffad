/*
 * Describes one named field of a revision document in one of two shapes. A Mode.SVG field carries
 * a picture with SVG text, or just a flag and an index. A Mode.EX field carries text with
 * StampInfo items and Properties. For EX fields, getBitmap asks RevisionImageBuilder to build the
 * image from the name and items on every call.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.StampInfo;

import java.util.List;
import java.util.Properties;

public class FieldEntity {

    public enum Mode {
        ORI, EX, SVG;
    }

    public String name;

    public Bitmap bitmap;

    public String svgData;

    public Properties properties;

    public List<StampInfo> items;

    public String text;

    /**
     * Stays -1 until the second constructor or setIndex supplies an index.
     */
    public int index = -1;

    public boolean flagged;

    public boolean visible = true;

    public Mode mode;

    public FieldEntity(String name, Bitmap bitmap, String svgData) {
        this.bitmap = bitmap;
        this.name = name;
        this.svgData = svgData;
        this.mode = Mode.SVG;
    }

    public FieldEntity(String name, boolean flagged, int index) {
        this.name = name;
        this.flagged = flagged;
        this.index = index;
        this.mode = Mode.SVG;
    }

    public FieldEntity(String name, String text, boolean visible,
                       List<StampInfo> items, Properties properties) {
        this.name = name;
        this.text = text;
        this.visible = visible;
        this.properties = properties;
        this.items = items;
        this.mode = Mode.EX;
    }

    public String getSvgData() {
        return svgData;
    }

    public Bitmap getBitmap() {
        if (mode == Mode.EX) {
            // The rebuilt image replaces the stored one, so a bitmap set through setBitmap on an
            // EX field is lost at the next getBitmap call.
            bitmap = RevisionImageBuilder.getInstance().buildRevisionImage(name, items);
        }
        return bitmap;
    }

    public String getName() {
        return name;
    }

    public Properties getProperties() {
        return properties;
    }

    public List<StampInfo> getItems() {
        return items;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    public boolean isBitmapEmpty() {
        // Reads the field without building anything, so an EX field reports empty until getBitmap
        // has stored a non-null image.
        return this.bitmap == null;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setSvgData(String svgData) {
        this.svgData = svgData;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
